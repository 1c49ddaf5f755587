package com.galrolix.framework.adapter;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.ProfileSummary;

import java.util.List;

/**
 * Grid of the friends of a profile (ProfileInfoView): the name and thumbnail cells of
 * ProfileGridAdapter.
 */
public class FriendsProfileAdapter extends ProfileGridAdapter {

	public FriendsProfileAdapter(BaseActivity context, List<ProfileSummary> friends, ImageModel imageModel) {
		super(context, friends, imageModel);
	}
}
