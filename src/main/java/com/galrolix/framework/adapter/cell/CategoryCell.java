/*
 * Renders a category row with a text label and an optional profile thumbnail, using the
 * single-profile cell layout. The ProfileSummary bind stores the profile and loads its image with
 * its type's picto settings, while the String bind clears the stored profile and hides the image
 * for a text-only row.
 */
package com.galrolix.framework.adapter.cell;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.component.GalrolixTextView;
import com.galrolix.framework.component.ImagePictoView;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.ProfileSummary;

/**
 * A cell that display a category.
 */
public class CategoryCell extends ProfileBaseCell{

    /** The associated wrapped image view. */
    protected ImagePictoView wivProfile;

    /** The text view containing the primary text. */
    protected GalrolixTextView tvMain;

    public CategoryCell(BaseActivity activity, LayoutInflater inflater, ViewGroup parent, ImageModel imageModel, Bundle parameters) {
        super(activity, R.layout.profile_cell_single, inflater, parent, imageModel, parameters);

        this.wivProfile = (ImagePictoView) this.getCellView().findViewById(R.id.wivProfile);
        this.wivProfile.setRemoveImageWhenViewDetached(false);
        this.tvMain = (GalrolixTextView) this.getCellView().findViewById(R.id.tvMain);
    }

    @Override
    public void bind(ProfileSummary profile) {

        this.profile = profile;

        this.tvMain.setText(profile.getDisplayName());
        this.wivProfile.setVisibility(View.VISIBLE);
        // Clearing the drawable first keeps an image from an earlier bind from showing while the
        // new thumbnail loads.
        this.wivProfile.setImageDrawable(null);
        imageModel.bind(this.wivProfile, profile.getThumbnailUri(), GalrolixApp.getInstance().getConfiguration().getProfileTypeConfiguration(profile.getType()).getPictoConfiguration());
    }

    public void bind(String text) {

        // A null profile marks this row as text-only.
        this.profile = null;

        this.tvMain.setText(text);
        this.wivProfile.setVisibility(View.GONE);
    }
}
