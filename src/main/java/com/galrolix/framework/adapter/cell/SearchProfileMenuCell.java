package com.galrolix.framework.adapter.cell;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.ImageModel;

/**
 * Search result row in the menu style: name, second line and action picto of the base cell.
 */
public class SearchProfileMenuCell extends SearchProfileBaseCell {

	public SearchProfileMenuCell(BaseActivity activity, LayoutInflater layoutInflater, ViewGroup viewGroup, ImageModel im, Bundle params) {
		super(activity, R.layout.search_profile_cell_menu, layoutInflater, viewGroup, im, params);
	}
}
