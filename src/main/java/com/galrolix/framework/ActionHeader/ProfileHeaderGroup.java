/*
 * Group header that shows a profile thumbnail, display name and public subscriber count. It can
 * also show a click indicator that opens the profile through a ShowProfileTask. bindProperties
 * does nothing for a null profile. Otherwise it uses the given drawable, or loads the thumbnail
 * through the image model with the type's picto configuration. The image view is looked up only
 * inside bindProperties, so setImageDrawable must not run before a non-null profile is bound.
 */
package com.galrolix.framework.ActionHeader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.component.IWebImageControl;
import com.galrolix.framework.component.ImagePictoView;
import com.galrolix.framework.configuration.ProfileTypeConfiguration;
import com.galrolix.framework.controller.ShowProfileTask;
import com.galrolix.framework.fragment.BaseFragment;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.ProfileSummary;

public class ProfileHeaderGroup extends RelativeLayout implements IWebImageControl, IProfileHeader, IActionHeader {

	private ImagePictoView wivProfile;
	private BaseFragment<?> fragment;

	public ProfileHeaderGroup(Context context) {
		this(context, null);
	}

	public ProfileHeaderGroup(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.profile_header_group, this, true);

	}

	@Override
	public void bind(BaseFragment<?> fragment) {
		this.fragment = fragment;
	}

	@Override
	public void bindProperties(final ProfileSummary profile, Drawable image, Boolean displayClick, final ImageModel imageModel) {
		if(profile != null) {
			wivProfile = (ImagePictoView) findViewById(R.id.wivProfile);
			// A supplied drawable takes priority. imageModel is used, and so must be non-null,
			// only when image is null.
			if(image == null) {
				ProfileTypeConfiguration profileTypeConf = GalrolixApp.getInstance().getConfiguration().getProfileTypeConfiguration(profile.getType());
				imageModel.bind(wivProfile, profile.getThumbnailUri(), profileTypeConf.getPictoConfiguration());
			} else {
				wivProfile.setImageDrawable(image);
			}


			final TextView tvDisplayName = (TextView) findViewById(R.id.tvDisplayName);
			tvDisplayName.setText(profile.getDisplayName());
			// displayClick is unboxed here, so it must not be null. The indicator and the click
			// listener are set only when it is true.
			if(displayClick) {
				((ImageView)findViewById(R.id.ivClick)).setVisibility(View.VISIBLE);
				setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							// Passes the profile id twice, with null between, plus the class and
							// activity of the fragment given to bind, which must be set before a
							// click. Any exception is printed and ignored.
							new ShowProfileTask(profile.getProfileId(), null, profile.getProfileId(), fragment.getClass(), fragment.getBaseActivity()).execute();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
			final TextView tvNbMembers = (TextView) findViewById(R.id.tvNbMembers);
			// The subscriber count must be non-null, since toString is called on it.
			tvNbMembers.setText(profile.getPublicSubscribersCount().toString());
		}
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		// Lets the image loader set the thumbnail. wivProfile stays null until bindProperties has
		// run with a profile.
		wivProfile.setImageDrawable(drawable);
	}
}
