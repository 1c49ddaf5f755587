/*
 * Shows a profile list inside a dialog fragment, either as a vertical list or as a grid, depending
 * on a display type that setParameters takes from getDefaultDisplayType. newInstance stores the
 * activity, list and image model on the instance and puts only the title into the arguments
 * bundle. onCreateView inflates the matching stub and creates a ProfileListDialogAdapter unless
 * one was set with setAdapter. A tap goes through onItemClick to performItemClick, which either
 * hands it to a custom listener or starts a ShowProfileTask for the tapped profile.
 */
package com.galrolix.framework.component;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.adapter.GalrolixListAdapter;
import com.galrolix.framework.adapter.ProfileListDialogAdapter;
import com.galrolix.framework.controller.ShowProfileTask;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.IProfileListElement;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.model.vo.ProfileListItem;

public class ProfileListDialog extends DialogFragment {

	public enum ProfileListDisplay {
		List,
		Grid
	}

	protected static final String KEY_TITLE = "title";
	protected static final String KEY_DISPLAY_TYPE = "displayType";

	protected BaseActivity activity;
	protected ProfileListDisplay displayType;
	protected AbsListView listV;
	protected ProfileList profileList;
	protected GalrolixListAdapter<IProfileListElement> adapter;
	protected ImageModel imageModel;
	protected AdapterView.OnItemClickListener customListener;

	public ProfileListDialog() {
		super();
	}

	/**
	 * Must run before onCreateView, which reads every field set here. It also clears any custom
	 * listener and resets the display type, so a subclass changes the layout by overriding
	 * getDefaultDisplayType.
	 */
	public void setParameters(final BaseActivity activity, ProfileList profileList,
								 final ImageModel imageModel) {
		this.activity = activity;
		this.imageModel = imageModel;
		this.profileList = profileList;
		this.customListener = null;
		this.displayType = getDefaultDisplayType();
	}

	public static ProfileListDialog newInstance(final BaseActivity activity, ProfileList profileList,
												String title, ImageModel imageModel) {

		ProfileListDialog dialog = new ProfileListDialog();
		dialog.setParameters(activity, profileList, imageModel);
		dialog.setArguments(generateParameters(title));
		return dialog;
	}

	/**
	 * Only the title travels in the bundle. The activity, list and image model live in fields.
	 */
	protected static Bundle generateParameters(String title) {
		Bundle args = new Bundle();
		args.putString(KEY_TITLE, title);
		return args;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.profile_list_dialog, container, false);
		switch(displayType){
			case List:
				ViewStub stubList = (ViewStub) v.findViewById(R.id.stubList);
				listV = (AbsListView) stubList.inflate();
				break;
			case Grid:
				ViewStub stubGrid = (ViewStub) v.findViewById(R.id.stubGrid);
				listV = (AbsListView) stubGrid.inflate();
				break;
			default:
				break;
		}

		listV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ProfileListDialog.this.onItemClick(position);
			}
		});

		// An adapter injected through setAdapter takes priority. Without a custom listener its
		// items must be ProfileListItem, because performItemClick casts them to that type.
		if(this.adapter == null) {
			this.adapter = new ProfileListDialogAdapter(activity, profileList, imageModel, this.displayType);
		}

		if(listV instanceof GridView) {
			((GridView) listV).setAdapter(adapter);
		} else {
			((ListView) listV).setAdapter(adapter);
		}

		getDialog().setTitle(getArguments().getString(KEY_TITLE));
		return v;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener customListener) {
		this.customListener = customListener;
	}

	protected void onItemClick(int position) {
		// Parent, view and id are not known here, so a custom listener receives null, null and 0
		// together with the position.
		performItemClick(null, null, position, 0);
	}

	protected void performItemClick(AdapterView<?> parent, View view, int position, long id) {
		// With no custom listener, the tapped item's profile is opened asynchronously and no
		// result listener is given.
		if(this.customListener == null) {
			new ShowProfileTask(((ProfileListItem)adapter.getItem(position)).getProfileId(), null, activity).executeAsync(null);
		} else {
			this.customListener.onItemClick(parent, view, position, id);
		}
	}

	protected ProfileListDisplay getDefaultDisplayType() {
		return ProfileListDisplay.List;
	}

	public GalrolixListAdapter<IProfileListElement> getAdapter() {
		return adapter;
	}

	public void setAdapter(GalrolixListAdapter<IProfileListElement> adapter) {
		this.adapter = adapter;
	}
}
