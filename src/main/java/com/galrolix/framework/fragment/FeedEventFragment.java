package com.galrolix.framework.fragment;

import android.widget.LinearLayout;

import com.galrolix.framework.ActionHeader.ProfileFunctionsHeader;
import com.galrolix.framework.ActionHeader.ProfileHeaderCover;
import com.galrolix.framework.ActionHeader.SubscribersHeader;
import com.galrolix.framework.ActionHeader.SubscriptionHeader;
import com.galrolix.framework.component.ProfileInfoView;

/**
 * Event page: the event feed under the event headers (cover, information, functions, subscription).
 * The headers are kept in llAlwaysDisplayed, the first scrollable header, shown even when the feed
 * is empty. Subclasses create them in initInfoHeaders() and add them in bindInfoHeaders().
 */
public abstract class FeedEventFragment extends FeedProfileFragment {

	protected LinearLayout llAlwaysDisplayed;
	protected ProfileHeaderCover profileHeaderCover;
	protected SubscriptionHeader subscriptionHeader;
	protected ProfileInfoView profileInfoView;
	protected ProfileFunctionsHeader profileFunctionsHeader;
	protected SubscribersHeader subscribersHeader;

	@Override
	public void init() {
		super.init();
		llAlwaysDisplayed = new LinearLayout(getActivity());
		llAlwaysDisplayed.setOrientation(LinearLayout.VERTICAL);
		addScrollableHeader(llAlwaysDisplayed);
		initInfoHeaders();
	}

	@Override
	public void bind() {
		super.bind();
		bindInfoHeaders();
	}

	@Override
	protected boolean canBeEmpty() {
		return true;
	}

	protected abstract void initInfoHeaders();

	protected abstract void bindInfoHeaders();

	public void bindProfileHeaderCover() {
		profileHeaderCover.bind(this);
		profileHeaderCover.bindProperties(profile, null, false, getImageModel());
		llAlwaysDisplayed.addView(profileHeaderCover);
	}

	public void bindProfileInfoView() {
		profileInfoView.bind(this);
		profileInfoView.bindProperty(profile);
		llAlwaysDisplayed.addView(profileInfoView);
		bindBlocs();
	}

	public void bindProfileFunctionsHeader() {
		if (profile.getFunctions() != null && !profile.getFunctions().isEmpty()) {
			profileFunctionsHeader.bind(this);
			profileFunctionsHeader.bindProperties(profile);
			llAlwaysDisplayed.addView(profileFunctionsHeader);
		}
	}

	/**
	 * Fills the information view once it is bound; subclasses add their blocs.
	 */
	protected void bindBlocs() {
	}

	public void addBlocPhone() {
		profileInfoView.addBlocItemInSection(ProfileInfoView.BlocItemType.PHONE, profile.getPhone());
	}
}
