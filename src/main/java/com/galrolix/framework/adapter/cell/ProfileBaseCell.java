/*
 * Base class for profile list cells. It reads the forceTalk and subscription flags from an
 * optional parameter Bundle once, at construction. Subclasses implement bind, which must store the
 * profile. onClick then opens that profile through ShowProfileTask, taking the show mode and the
 * target fragment class from the adapter when it is a ProfileListAdapter.
 */
package com.galrolix.framework.adapter.cell;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.adapter.ProfileListAdapter;
import com.galrolix.framework.controller.ShowProfileTask;
import com.galrolix.framework.controller.ShowProfileTask.ShowMode;
import com.galrolix.framework.fragment.ProfileListFragment;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.ProfileSummary;
import com.google.analytics.tracking.android.Log;

public abstract  class ProfileBaseCell extends BaseCell<ProfileSummary> {

	protected ProfileSummary profile;
	/**
	 * Bundle keys that callers use to pass options to cells. Only KEY_FORCETALK and
	 * KEY_SUBSCRIPTION are read in this class.
	 */
	public static final String KEY_SelectedId = "selectedDisplayName";
	public static final String KEY_FORCETALK ="forceTalk";
	protected boolean forceTalk = false;
	public static final String KEY_SUBSCRIPTION = "subcription";
	protected boolean subscription = false;
	private Bundle parameters;
	public Bundle getParameters() {
		return parameters;
	}

	public void setParameters(Bundle parameters) {
		this.parameters = parameters;
	}

	public ProfileBaseCell(BaseActivity activity, int layoutId, LayoutInflater inflater,
			ViewGroup parent, ImageModel imageModel, Bundle parameters) {
		super(activity, layoutId, inflater, parent, imageModel);
		this.parameters = parameters;
		// With a null bundle, or when a key is missing, both flags stay false.
		if (parameters != null) {
			if (parameters.containsKey(KEY_FORCETALK))
				this.forceTalk = parameters.getBoolean(KEY_FORCETALK, false);
			if (parameters.containsKey(KEY_SUBSCRIPTION))
				this.subscription = parameters.getBoolean(KEY_SUBSCRIPTION, false);
		}

	}

	public abstract void bind(ProfileSummary profile);

	protected void onClick() {
		// A null profile is only logged here. The later getProfileId call then throws, and the
		// catch below prints the stack trace.
		if (profile == null)
			Log.e("profile is null, do you have setted it in ProfileBaseCell.bind() implementation?");
		try {
			ShowMode m = null;
			// forceTalk fixes the mode at FORCE_TALK. Otherwise the mode starts as DEFAULT, and a
			// ProfileListAdapter may replace it with its own show mode.
			if (forceTalk) {
				m = ShowMode.FORCE_TALK;				
			} else {
				m = ShowMode.DEFAULT;
			}
                Class fragClass;
                // The opened profile uses the adapter's fragment class when the adapter is a
                // ProfileListAdapter, and ProfileListFragment in every other case, including a
                // null adapter.
                if (getAdapter() != null) {
	                if ((getAdapter() != null) && (getAdapter() instanceof ProfileListAdapter)) {
	                	if (m == ShowMode.DEFAULT) {
	                		m = ((ProfileListAdapter)getAdapter()).getShowMode();
	                	}                
	                	fragClass = ((ProfileListAdapter)getAdapter()).getFragment().getClass();
	                } else {
	                	fragClass = ProfileListFragment.class;
	                }
                } else {
                	fragClass = ProfileListFragment.class;
                }
                		
			// No second or third argument is passed, and executeAsync gets null.
			new ShowProfileTask(profile.getProfileId(), null, null, fragClass, getActivity(), m)
							.executeAsync(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
