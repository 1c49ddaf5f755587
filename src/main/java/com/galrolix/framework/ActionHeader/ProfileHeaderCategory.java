/*
 * Inflates a header that holds one text view and sets its title. The title is the given profile's
 * display name, or the all-zones string when the profile is null. When a zone id is set, the
 * display name of that zone is added after it. bind only stores the host fragment.
 */
package com.galrolix.framework.ActionHeader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.galrolix.framework.R;
import com.galrolix.framework.component.GalrolixTextView;
import com.galrolix.framework.component.ImagePictoView;
import com.galrolix.framework.fragment.BaseFragment;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.ProfileSummary;
import com.galrolix.framework.utils.Resources;

public class ProfileHeaderCategory extends RelativeLayout implements IActionHeader, IProfileHeader {

	private ImagePictoView ipvSelectCategory;
	private GalrolixTextView tvDisplayName;
	private BaseFragment<?> fragment;

	public ProfileHeaderCategory(Context context) {
		this(context, null);
	}

	public ProfileHeaderCategory(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// attachToRoot is true, so the inflated children become children of this layout and can be
		// found later with findViewById on it.
		inflater.inflate(R.layout.profile_header_category, this, true);

	}

	public void bindProperties(ProfileSummary profile) {
		// Passes nulls for the image, click flag and image model, since the four-argument version
		// reads none of them.
		bindProperties(profile, null, null, null);
	}

	@Override
	public void bind(BaseFragment<?> fragment) {
		this.fragment = fragment;
	}

	@Override
	public void bindProperties(final ProfileSummary profile, Drawable image, Boolean displayClick, final ImageModel imageModel) {
		// The view is looked up on each bind. This works because the constructor has already
		// inflated the layout.
		tvDisplayName = (GalrolixTextView) findViewById(R.id.tvDisplayName);

		StringBuilder text = new StringBuilder(profile == null ? Resources.StringResources.ALL_ZONES : profile.getDisplayName());
		// The zone's summary is dereferenced without a null check, so the zone id must resolve to
		// a profile. Example: profile "Paris" and zone "North" give "Paris - North". A zone whose
		// name is null leaves "Paris".
		if(LoginModel.getInstance().getZoneId() != null) {
			String zone = ProfileModel.getInstance().getProfileSummary(LoginModel.getInstance().getZoneId()).getDisplayName();
			text.append(zone == null ? "" : " - " + zone);
		}
		tvDisplayName.setText(text.toString());
	}
}
