package com.valledor.tamilradios.utilities;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.valledor.tamilradios.to.Category;
import com.valledor.tamilradios.to.RadioStation;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SharedPreference extends Application {

	public static final String PREFS_NAME = "RadioApp";

	public static final String PROPERTY_REG_ID = "registration_id";
	private static final String PROPERTY_APP_VERSION = "appVersion";
	

	 /**
     * Gets the current registration id for application on GCM service.
     * <p>
     * If result is empty, the app is not registered or was updated since.
     *
     * @return registration id, or empty string if the registration is not
     *         complete.
     */
    public String getRegistrationId(Context context) {
        final SharedPreferences prefs = context.getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        String registrationId = prefs.getString(PROPERTY_REG_ID, "");
        if (registrationId.equals("")) {
            return "";
        }
        // check if app was updated; if so, the stored registration id is not used
        int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
        int currentVersion = getAppVersion(context);
        if (registeredVersion != currentVersion) {
            return "";
        }
        return registrationId;
    }
    
    /**
     * Stores the registration id and app versionCode in the application's
     * {@code SharedPreferences}.
     *
     * @param context application's context.
     * @param regId registration id
     */
    public void storeRegistrationId(Context context, String regId) {
        final SharedPreferences prefs = context.getSharedPreferences(
                PREFS_NAME, Context.MODE_PRIVATE);
        int appVersion = getAppVersion(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PROPERTY_REG_ID, regId);
        // The version code is saved beside the id so getRegistrationId can reject the id after an
        // app update.
        editor.putInt(PROPERTY_APP_VERSION, appVersion);
        editor.commit();
    }
    
    /**
     * @return Application's version code from the {@code PackageManager}.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // should never happen
            throw new RuntimeException("Could not get package name: " + e);
        }
    }
    
	/**
	 * Returns null when nothing is stored or the category has no array; otherwise one station per
	 * element, in array order.
	 */
	public ArrayList<RadioStation> getSharedPreference(Context context,String category) {
		ArrayList<RadioStation> radioStations = null;
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		String jsonString = settings.getString("radioStationJSONString", null);
		if(jsonString != null){
			try {
				JSONObject jsonObj = new JSONObject(jsonString);
				JSONArray jRadioStationsArray = jsonObj.optJSONArray(category); 
				if(jRadioStationsArray != null){
					radioStations = new ArrayList<RadioStation>();
					for (int i = 0; i < jRadioStationsArray.length(); i++) {
						RadioStation radioStation = new RadioStation();
						JSONObject radioNode = jRadioStationsArray.getJSONObject(i);
						// All four keys are required; getString throws JSONException for a station
						// missing any of them.
						radioStation.setName(radioNode.getString(TagName.TAG_FM));
						radioStation.setUrl(radioNode.getString(TagName.TAG_STATION));
						radioStation.setFrequency(radioNode.getString(TagName.TAG_FREQUENCY));
						radioStation.setImageUrl(radioNode.getString(TagName.TAG_IMAGE));
						radioStations.add(radioStation);
					}
					return radioStations;
				}				
			} catch (JSONException e) {
				// A JSON error returns what was parsed so far: null if the document failed, or the
				// stations before the bad element.
				return radioStations;
			}	
		}
		return radioStations;

	}

	// Put value into the shared preference
	public void putSharedPreference(Context context, JSONObject JSONObj) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// Replaces the whole stored document; its top-level keys become the categories read by
		// getCategories.
		editor.putString("radioStationJSONString", JSONObj.toString());
		editor.commit();
	}
	
	// Each top-level key of the stored JSON is a category; its array length is the station count
	public ArrayList<Category> getCategories(Context context) {
		ArrayList<Category> categories = new ArrayList<Category>();
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		String jsonString = settings.getString("radioStationJSONString", null);
		if(jsonString != null){
			JSONObject jRadioObject;
			try {
				jRadioObject = new JSONObject(jsonString);
			}catch (JSONException e) {
				// Unparseable stored JSON yields an empty list, whereas getSharedPreference
				// returns null there.
				return categories;
			}
				Category category;
				for(Iterator<String> iter = jRadioObject.keys(); iter.hasNext();) {
					category = new Category();
					category.setTitle(iter.next());
					category.setCount(jRadioObject.optJSONArray(category.getTitle()).length());
					categories.add(category);
				}
				return categories;
			
		}
		return categories;

	}
	//Clear the shared preference
	public void clearSharedPreference(Context context) {
		SharedPreferences settings = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// Removes every key under PREFS_NAME, including the registration id, so getRegistrationId
		// then returns empty.
		editor.clear();
		editor.commit();
	}

}
