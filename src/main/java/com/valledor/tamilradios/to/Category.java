/*
 * Holds a category's title and station count, as read from the stored catalog and shown in the
 * category list.
 */
package com.valledor.tamilradios.to;

public class Category {
	private String title;
	// Number of stations in the category
	private int count;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
