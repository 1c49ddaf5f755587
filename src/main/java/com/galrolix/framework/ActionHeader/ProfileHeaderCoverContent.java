/*
 * Cover header variant whose bind only hides ivCoverAlpha and binds the video badge and cover
 * image. It skips the heart, both text lines and coverOnClickListener, so setCanBeFollowed and
 * setCoverOnClickListener have no effect on it.
 */
package com.galrolix.framework.ActionHeader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.ProfileSummary;

public class ProfileHeaderCoverContent extends ProfileHeaderCover {

	public ProfileHeaderCoverContent(Context context) {
		super(context);
	}

	public ProfileHeaderCoverContent(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void bindProperties(ProfileSummary profile, Drawable image, Boolean displayClick, ImageModel imageModel) {
		ivCoverAlpha.setVisibility(View.GONE);
		// The cover keeps the listener from bindUrlVideo: it plays the video when there is one and
		// does nothing otherwise.
		boolean hasVideo = bindUrlVideo(profile);
		imageModel.bind(ivCover, profile.getCoverUrl(), !hasVideo ? getPictoConfigurationForCover(profile) : null);
	}

}
