/*
 * Cover header variant with a 0.45 cover ratio and left-aligned text. The profile name is a
 * one-line ellipsized title, and the description is a gray subtitle of up to two lines. The cover
 * is center-cropped at 70% opacity and is loaded without a picto configuration before the base
 * cover binding runs.
 */
package com.galrolix.framework.ActionHeader;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.galrolix.framework.configuration.PictoConfiguration;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.ProfileSummary;
import com.galrolix.framework.utils.Resources;

public class ProfileHeaderCoverTheme extends ProfileHeaderCover {


	public ProfileHeaderCoverTheme(Context context) {
		this(context, null);
	}
	
	public ProfileHeaderCoverTheme(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Replaces the ratio that the parent constructor already set from COVER_RATIO.
		ivCover.setRatio(0.45f);
		llTextview.setGravity(Gravity.LEFT);
	}
	
	
	@Override
	protected void bindFirstLine(ProfileSummary profile) {
		tvDisplayName.setText(profile.getProfileName());
		tvDisplayName.setEllipsize(TextUtils.TruncateAt.END);
		tvDisplayName.setMaxLines(1);
		tvDisplayName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
		tvDisplayName.setGravity(Gravity.LEFT);
	}
	
	@Override
	protected void bindSecondLine(ProfileSummary profile) {
		// Unlike the base version, this never hides the line or adds an owner link, so an empty
		// description leaves an empty, visible view.
		tvProfileName.setText(profile.getDescription());
		tvProfileName.setEllipsize(TextUtils.TruncateAt.END);
		tvProfileName.setMaxLines(2);
		tvProfileName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		tvProfileName.setTextColor(Resources.ColorResources.GRAY);
		tvProfileName.setGravity(Gravity.LEFT);
	}
	
	@Override
	protected void bindCoverImage(ProfileSummary profile, ImageModel imageModel) {
		// Set before delegating, so these settings are in place when the base method starts
		// loading the image.
		ivCover.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
		ivCover.setVisibility(View.VISIBLE);
		ivCover.setAlpha(0.7f);
		Log.d("TEST", "processBitmap bindCover");
		super.bindCoverImage(profile, imageModel);
	}
	
	@Override
	protected PictoConfiguration getPictoConfigurationForCover(ProfileSummary profile) {
		// Returning null loads the cover with no picto configuration, whether or not there is a
		// video.
		return null;
	}
}
