/*
 * Holds one station's name, stream URL, frequency and image URL from the catalog, plus a display
 * flag for its row in the station list.
 */
package com.valledor.tamilradios.to;

public class RadioStation {
	private String name;
	/**
	 * Passed to MediaPlayer.setDataSource as the stream to play.
	 */
	private String url;
	private String frequency;
	private String imageUrl;
	// Shows the speaker icon on this station's row in the station list
	private boolean speakerVisible;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getFrequency() {
		return frequency;
	}

	public void setFrequency(String frequency) {
		this.frequency = frequency;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public boolean isSpeakerVisible() {
		return speakerVisible;
	}

	public void setSpeakerVisible(boolean speakerVisible) {
		this.speakerVisible = speakerVisible;
	}
}
