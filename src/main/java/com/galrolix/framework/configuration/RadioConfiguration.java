package com.galrolix.framework.configuration;

/**
 * Web radio settings: audio stream and metadata URLs, images and the banner texts shown while
 * nothing plays.
 */
public class RadioConfiguration {

	/**
	 * Setting (Java system property) that, when set, replaces both URLs for a run, e.g. with a
	 * replacement stream on this machine that carries the audio and its ICY metadata.
	 */
	public static final String URL_PROPERTY = "galrolix.radio.url";

	private String urlAudio;
	private String urlMeta;
	/**
	 * Drawable resource ids; 0 means none.
	 */
	private int imageBackgroundId;
	private int imageLogoRadioId;
	/**
	 * Null leaves the banner's own text in place.
	 */
	private String defaultBannerTitleTop;
	private String defaultBannerTitleBot;

	/**
	 * @param urlAudio	URL of the audio stream played
	 * @param urlMeta	URL read for the ICY metadata (title and artist)
	 */
	public RadioConfiguration(String urlAudio, String urlMeta) {
		this.urlAudio = urlAudio;
		this.urlMeta = urlMeta;
	}

	public String getUrlAudio() {
		return System.getProperty(URL_PROPERTY, urlAudio);
	}

	public String getUrlMeta() {
		return System.getProperty(URL_PROPERTY, urlMeta);
	}

	public void setImageBackgroundId(int imageBackgroundId) {
		this.imageBackgroundId = imageBackgroundId;
	}

	public int getImageLogoRadioId() {
		return imageLogoRadioId;
	}

	public void setImageLogoRadioId(int imageLogoRadioId) {
		this.imageLogoRadioId = imageLogoRadioId;
	}

	public String getDefaultBannerTitleTop() {
		return defaultBannerTitleTop;
	}

	public void setDefaultBannerTitleTop(String defaultBannerTitleTop) {
		this.defaultBannerTitleTop = defaultBannerTitleTop;
	}

	public String getDefaultBannerTitleBot() {
		return defaultBannerTitleBot;
	}

	public void setDefaultBannerTitleBot(String defaultBannerTitleBot) {
		this.defaultBannerTitleBot = defaultBannerTitleBot;
	}
}
