package com.galrolix.framework.adapter.cell;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.ProfileSummary;

/**
 * Cell of a resource profile (a ticketing or lodging link): its picture, name and description.
 * A tap goes through ShowProfileTask, which runs the resource's function, phone or website.
 */
public class ProfileResourceCell extends ProfileProductCell {

	public ProfileResourceCell(BaseActivity activity, LayoutInflater layoutInflater, ViewGroup parent,
			ImageModel imageModel, Bundle parameters) {
		super(activity, layoutInflater, parent, imageModel, parameters);
	}

	@Override
	protected String generateSecondText(ProfileSummary profile) {
		return profile.getDescription();
	}
}
