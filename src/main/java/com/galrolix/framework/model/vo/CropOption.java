package com.galrolix.framework.model.vo;

import android.content.Intent;
import android.graphics.drawable.Drawable;

/**
 * One application able to crop a picture, as offered in SelectPicture's chooser.
 */
public class CropOption {
	public CharSequence title;
	public Drawable icon;
	public Intent appIntent;
}
