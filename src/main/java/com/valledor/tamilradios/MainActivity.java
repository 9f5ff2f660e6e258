package com.valledor.tamilradios;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

public class MainActivity extends Activity {
	private Thread splashThread;
	private volatile boolean destroyed;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Waits about 3 seconds in 100 ms steps (30 sleeps) before opening the category list.
		splashThread = new Thread() {
			@Override
			public void run() {
				try {
					int waited = 0;
					while (waited < 3000) {
						sleep(100);
						waited += 100;
					}
					moveActivity();

				} catch (InterruptedException e) {
					// A tap interrupts the sleep, which cuts the wait short, and the category list
					// still opens; leaving the splash interrupts it too, and then nothing opens.
					moveActivity();
				}
			}
		};
		splashThread.start();
		View v = findViewById(R.id.main_screen);
		
		// Tapping the splash screen skips the wait
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				splashThread.interrupt();
			}
		});
	}

	public void moveActivity() {
		// A splash that was left (back) or destroyed (rotation) opens nothing.
		if (destroyed || isFinishing()) {
			return;
		}
		// Finishing the splash keeps it off the back stack.
		finish();
		Intent intent = new Intent(this, CategoryListActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		// Stops the wait; a splash recreated after rotation starts its own.
		destroyed = true;
		splashThread.interrupt();
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}
}
