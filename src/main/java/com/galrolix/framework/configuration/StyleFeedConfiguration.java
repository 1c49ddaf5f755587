package com.galrolix.framework.configuration;

/**
 * Feed style switches. All start off.
 */
public class StyleFeedConfiguration {

	/**
	 * Pictures and post images use the full width of the feed.
	 */
	private boolean pictureWide;
	private boolean postImageWide;
	/**
	 * Footer button labels in upper case.
	 */
	private boolean footerUppercaseButton;
	/**
	 * Footer counts shown as bare numbers, apart from their labels.
	 */
	private boolean footerSplittedText;

	public void setPictureWide(boolean pictureWide) {
		this.pictureWide = pictureWide;
	}

	public boolean isPostImageWide() {
		return postImageWide;
	}

	public void setPostImageWide(boolean postImageWide) {
		this.postImageWide = postImageWide;
	}

	public boolean isFooterUppercaseButton() {
		return footerUppercaseButton;
	}

	public boolean isFooterSplittedText() {
		return footerSplittedText;
	}
}
