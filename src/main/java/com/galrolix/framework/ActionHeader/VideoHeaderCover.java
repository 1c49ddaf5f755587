/*
 * A profile header that shows the profile's cover image at a fixed ratio, with its display and
 * profile names. Tapping the cover opens the profile's video. The constructors chain down to the
 * four-argument one, which inflates the layout and applies the ratio. bindProperties fills in the
 * names and then calls bindVideoCover, which loads the image and wires the tap.
 */
package com.galrolix.framework.ActionHeader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.galrolix.framework.R;
import com.galrolix.framework.component.GalrolixTextView;
import com.galrolix.framework.component.ImagePictoView;
import com.galrolix.framework.component.PictoView;
import com.galrolix.framework.fragment.BaseFragment;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.model.vo.ProfileSummary;
import com.galrolix.framework.utils.Util;

public class VideoHeaderCover extends RelativeLayout implements IActionHeader, IProfileHeader {

	/**
	 * Ratio passed to setRatio by the constructors that take none.
	 */
	protected static final float COVER_RATIO = 0.59f;
	protected ImagePictoView ivCover;
	protected GalrolixTextView tvDisplayName;
	protected GalrolixTextView tvProfileName;

	protected ProfileSummary profile;
	private PictoView pictoVideo;
	/**
	 * Kept by bind; no other code in this class reads it.
	 */
	BaseFragment<?> fragment;
	
	public VideoHeaderCover(Context context) {
		this(context, null);
	}
	
	public VideoHeaderCover(Context context, float coverRatio) {
		this(context, null, coverRatio);
	}

	public VideoHeaderCover(Context context, AttributeSet attrs) {
		this(context, attrs, COVER_RATIO);
	}
	
	public VideoHeaderCover(Context context, AttributeSet attrs, float coverRatio) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.profile_header_cover, this, true);

		ivCover = (ImagePictoView) findViewById(R.id.ivCover);
		// The Ratio render type makes the cover's size follow coverRatio rather than the layout.
		ivCover.setViewRendertype(PictoView.ViewRenderType.Ratio);
		ivCover.setRatio(coverRatio);

		pictoVideo = (PictoView) findViewById(R.id.pictoVideo);
		tvDisplayName = (GalrolixTextView) findViewById(R.id.tvDisplayName);
		// The profile name is shown in the view with id tvLocation.
		tvProfileName = (GalrolixTextView) findViewById(R.id.tvLocation);
	}

	@Override
	public void bindProperties(ProfileSummary profile, Drawable image, Boolean displayClick, ImageModel imageModel) {
		this.profile = profile;
		tvDisplayName.setText(profile.getDisplayName());
		tvProfileName.setText(profile.getProfileName());
		this.bindVideoCover(profile, imageModel);
	}

	protected void bindVideoCover(ProfileSummary profile, ImageModel imageModel) {
		imageModel.bind(ivCover, profile.getCoverUrl(), null);


		// The full Profile is looked up by id when binding, not when tapped, and the handler below
		// takes its video URL from it.
		final Profile proTemp = ProfileModel.getInstance().getProfile(profile.getProfileId());

		ivCover.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// open the profile's video
				Util.openVideo(proTemp.getVideoUrl() ,getContext()) ;
			}
		});

		// The video picto is shown once a cover is bound, marking the cover as playable.
		pictoVideo.setVisibility(VISIBLE);
	}

	@Override
	public void bind(BaseFragment<?> fragment) {
		this.fragment = fragment;
	}
}
