/*
 * Displays a wide profile row with a cover image, the display name and a second line, and forwards
 * row taps to the inherited onClick. bind stores the ProfileSummary in the inherited profile field
 * and fills all three views. The second line comes from getSecondText, which subclasses can
 * override and which returns the profile name by default.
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

public class ProfileWideCell extends ProfileBaseCell {

    protected ImagePictoView wivProfile;

    protected GalrolixTextView tvMain;

    protected GalrolixTextView tvSecond;

    public ProfileWideCell(final BaseActivity activity, LayoutInflater inflater, ViewGroup parent, ImageModel imageModel, final Bundle parameters) {
        super(activity, R.layout.profile_cell_wide, inflater, parent, imageModel, parameters);

        wivProfile = (ImagePictoView) getCellView().findViewById(R.id.wivProfile);
        tvMain = (GalrolixTextView) getCellView().findViewById(R.id.tvMain);
        tvSecond = (GalrolixTextView) getCellView().findViewById(R.id.tvSecond);

        // This class does not override onClick, so the base class decides what a tap does.
        getCellView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProfileWideCell.this.onClick();
            }
        });
    }

    @Override
    public void bind(ProfileSummary profile) {
        this.profile = profile;

        // The texts are set without null or empty checks, so both views stay visible whatever the
        // values are.
        tvMain.setText(profile.getDisplayName());
        tvSecond.setText(getSecondText(profile));

        // Binds the cover URL, with the picto configuration looked up by profile type in the app
        // configuration.
        imageModel.bind(wivProfile, profile.getCoverUrl(), GalrolixApp.getInstance().getConfiguration().getProfileTypeConfiguration(profile.getType()).getPictoConfiguration());
    }

    /**
     * An overridable hook for the second line; it returns the plain profile name without the
     * parent name.
     */
    protected String getSecondText(ProfileSummary profile) {
        return profile.getProfileName();
    }
}
