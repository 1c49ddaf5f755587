/*
 * Describes a picto as either a text glyph or a Drawable, together with text and background colors
 * and a rounded flag. Constructors chain down to the four-argument one, which replaces a null text
 * or background color with the defaults from Resources. The copy constructor instead copies every
 * field as it is.
 */
package com.galrolix.framework.configuration;

import android.graphics.drawable.Drawable;

import com.galrolix.framework.utils.Resources;

public class PictoConfiguration {
	private String pictoChar;
	private Drawable pictoDrawable;
	private Integer pictoBackgroundColor;
	private Integer pictoTextColor;
	private boolean rounded;

	/**
	 * pictoConf must be non-null. The copy is shallow: the new configuration refers to the same
	 * Drawable instance.
	 */
	public PictoConfiguration(PictoConfiguration pictoConf) {
		this.pictoChar = pictoConf.getPictoChar();
		this.pictoBackgroundColor = pictoConf.getPictoBackgroundColor();
		this.pictoDrawable = pictoConf.getPictoDrawable();
		this.pictoTextColor = pictoConf.getPictoTextColor();
		this.rounded = pictoConf.isRounded();
	}

	/**
	 * Empty glyph, not rounded, with both colors at their defaults.
	 */
	public PictoConfiguration() {
		this("");
	}

	public PictoConfiguration(String pictoChar) {
		this(pictoChar, null);
	}

	public PictoConfiguration(String pictoChar, Integer pictoTextColor) {
		this(pictoChar, pictoTextColor, null);
	}

	public PictoConfiguration(String pictoChar, boolean rounded) {
		this(pictoChar, null, rounded);
	}

	public PictoConfiguration(String pictoChar, Integer pictoTextColor, boolean rounded) {
		this(pictoChar, pictoTextColor, null, rounded);
	}

	public PictoConfiguration(String pictoChar, Integer pictoTextColor, Integer backgroundColor) {
		this(pictoChar, pictoTextColor, backgroundColor, false);
	}

	public PictoConfiguration(String pictoChar, Integer pictoTextColor, Integer backgroundColor, boolean rounded) {
		setPictoChar(pictoChar);
		this.rounded = rounded;
		this.pictoTextColor = pictoTextColor == null ? Resources.ColorResources.PICTO_DEFAULT_COLOR : pictoTextColor;
		this.pictoBackgroundColor = backgroundColor == null ? Resources.ColorResources.PICTO_DEFAULT_BACKGROUND_COLOR : backgroundColor;
	}

	public PictoConfiguration(Drawable pictoDrawable) {
		this(pictoDrawable, null);
	}

	/**
	 * Sets an empty glyph and the default text color, then attaches the drawable; a null
	 * backgroundColor falls back to the default.
	 */
	public PictoConfiguration(Drawable pictoDrawable, Integer backgroundColor) {
		this("", null, backgroundColor, false);
		this.pictoDrawable = pictoDrawable;
	}

	public String getPictoChar() {
		return pictoChar;
	}

	public void setPictoChar(String pictoChar) {
		this.pictoChar = pictoChar;
	}

	public Drawable getPictoDrawable() {
		return pictoDrawable;
	}

	public void setPictoDrawable(Drawable pictoDrawable) {
		this.pictoDrawable = pictoDrawable;
	}

	public Integer getPictoBackgroundColor() {
		return pictoBackgroundColor;
	}

	public void setPictoBackgroundColor(Integer pictoBackgroundColor) {
		this.pictoBackgroundColor = pictoBackgroundColor;
	}

	public Integer getPictoTextColor() {
		return pictoTextColor;
	}

	/**
	 * Unlike the constructors, setters store null exactly as given, with no fallback to the
	 * defaults.
	 */
	public void setPictoTextColor(Integer pictoTextColor) {
		this.pictoTextColor = pictoTextColor;
	}

	public boolean isRounded() {
		return rounded;
	}

	public void setRounded(boolean rounded) {
		this.rounded = rounded;
	}
}
