/*
 * Binds a plain String to a one-label cell inflated from profile_list_section. The label is looked
 * up once in the constructor and reused on each bind.
 */
package com.galrolix.framework.adapter.cell;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.ImageModel;

/**
 * Section header row of a profile list: the section name.
 */
public class ProfileListSectionCell extends BaseCell<String> {

	private TextView tvSection;

	public ProfileListSectionCell(BaseActivity activity, LayoutInflater inflater, ViewGroup parent,
			ImageModel imageModel) {
		super(activity, R.layout.profile_list_section, inflater, parent, imageModel);
		tvSection = (TextView) getCellView().findViewById(R.id.tvSection);
	}

	@Override
	public void bind(String sectionName) {
		// Kept as the cell's data object, as FeedItemCell.bind does for feed items.
		setDataObject(sectionName);
		tvSection.setText(sectionName);
	}
}
