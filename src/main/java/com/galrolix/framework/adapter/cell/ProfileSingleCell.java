/*
 * Builds a list row that shows one profile's name, an optional thumbnail and a selection check,
 * and handles taps on it. The constructor inflates the layout through the base class, looks up the
 * three views and sends clicks on the whole row to onClick. bind fills the views from a
 * ProfileSummary and stores it in the inherited profile field, which onClick later reads for the
 * profile id, so bind must run before any tap. A tap opens the profile through an asynchronous
 * ShowProfileTask when the inherited subscription flag is off. In multi-select subscription mode a
 * tap instead toggles the check and reports the change to the owning ProfileListAdapter.
 */
package com.galrolix.framework.adapter.cell;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.adapter.ProfileListAdapter;
import com.galrolix.framework.component.GalrolixTextView;
import com.galrolix.framework.component.CheckPictoView;
import com.galrolix.framework.component.ImagePictoView;
import com.galrolix.framework.controller.ShowProfileTask;
import com.galrolix.framework.dao.entity.SubscriptionStatus;
import com.galrolix.framework.fragment.ProfileListFragment;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.ProfileSummary;

public class ProfileSingleCell extends ProfileBaseCell {

    /**
     * Thumbnail view; set to GONE for the cell's whole life when images are disabled.
     */
    protected ImagePictoView wivProfile;

    protected GalrolixTextView tvMain;

    protected CheckPictoView cbSelect;

    /**
     * Copy of the constructor's enableImage flag; bind reads it to decide whether to request an
     * image at all.
     */
    private boolean imageEnabled;

    public ProfileSingleCell(BaseActivity activity, LayoutInflater inflater, ViewGroup parent, ImageModel imageModel, Bundle parameters) {
        // Images are enabled by default.
        this(activity, inflater, parent, imageModel, parameters, true);
    }

    public ProfileSingleCell(final BaseActivity activity, LayoutInflater inflater, ViewGroup parent, ImageModel imageModel, final Bundle parameters, boolean enableImage) {
        super(activity, R.layout.profile_cell_single, inflater, parent, imageModel, parameters);

        wivProfile = (ImagePictoView) getCellView().findViewById(R.id.wivProfile);
        // Turns off removing the image when the view is detached, so the bound picture stays on
        // the view if the row is detached and attached again.
        wivProfile.setRemoveImageWhenViewDetached(false);

        tvMain = (GalrolixTextView) getCellView().findViewById(R.id.tvMain);

        cbSelect = (CheckPictoView) getCellView().findViewById(R.id.cbSelect);

        imageEnabled = enableImage;

        // GONE rather than INVISIBLE, so the hidden thumbnail takes no space and the name can use
        // it.
        if (!enableImage) {
            wivProfile.setVisibility(View.GONE);
        } else {
            wivProfile.setVisibility(View.VISIBLE);
        }

        // The whole row forwards clicks to onClick, so a subclass that overrides onClick changes
        // what a tap does.
        getCellView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProfileSingleCell.this.onClick();
            }
        });
    }

    @Override
    public void bind(ProfileSummary profile) {
        this.profile = profile;
        tvMain.setText(profile.getDisplayName());

        // Cleared on every bind so a reused cell never keeps the previous profile's picture; this
        // matters most when images are disabled and no new image is bound.
        wivProfile.setImageDrawable(null);
        if (imageEnabled) {
            // The picto configuration is looked up by the profile's type in the app configuration.
            imageModel.bind(wivProfile, profile.getThumbnailUri(), GalrolixApp.getInstance().getConfiguration().getProfileTypeConfiguration(profile.getType()).getPictoConfiguration());
        }

        // The check is set only in subscription mode for a subscribed profile; every other case
        // sets it to false so a reused cell is reset.
        if (subscription && profile.getSubscriptionStatus() == SubscriptionStatus.YES) {
            cbSelect.setChecked(true);
        } else {
            cbSelect.setChecked(false);
        }
    }

    @Override
    protected void onClick() {
        if (getActivity() != null) {
            if (!subscription) {
                try {
                    // Passed to ShowProfileTask as the source fragment class. It defaults to
                    // ProfileListFragment, and when the adapter is a ProfileListAdapter the
                    // concrete class of its fragment is used instead.
                    Class<?> sourceFragmentClass = ProfileListFragment.class;

                    if (getAdapter() != null && getAdapter() instanceof ProfileListAdapter) {
                        sourceFragmentClass = ((ProfileListAdapter) getAdapter()).getFragment().getClass();
                    }

                    // forceTalk is inherited from the base cell and selects the FORCE_TALK show
                    // mode.
                    ShowProfileTask.ShowMode showMode = forceTalk ? ShowProfileTask.ShowMode.FORCE_TALK : ShowProfileTask.ShowMode.DEFAULT;
                    ShowProfileTask showProfileTask = new ShowProfileTask(profile.getProfileId(), null, null, sourceFragmentClass, getActivity(), showMode);
                    showProfileTask.executeAsync(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (getAdapter() instanceof ProfileListAdapter) {

                    ProfileListAdapter plAdapter = (ProfileListAdapter) getAdapter();

                    if (plAdapter.getSubscriptionMode() == ProfileListAdapter.SubscriptionMode.MULTI) {
                        // The new state is the inverse of the current check. For example, an
                        // unchecked cell becomes checked and the adapter records (id, true), and a
                        // second tap records (id, false).
                        boolean bWillBeChecked = !cbSelect.isChecked();
                        cbSelect.setChecked(bWillBeChecked);

                        plAdapter.addOrReplaceSubscriptionChanged(profile.getProfileId(), bWillBeChecked);
                    } else if (plAdapter.getSubscriptionMode() == ProfileListAdapter.SubscriptionMode.SINGLE
                            && subscription) {

                    }
                }
            }
        }
    }
}
