/*
 * Renders a video-style profile row with a name, a second line, a cover, function icons, a
 * follower or admin badge and a selection check. bind does all the work: it fills the texts, then
 * displayFunctions and bindFunction show the icons and set hasVisibleFunction. bind then combines
 * that flag with the subscription status and whether the logged-in user owns the profile to decide
 * if the badge and the functions-follow container appear. Subclasses can change the second line by
 * overriding generateSecondText. A tap either starts an asynchronous ShowProfileTask or, in
 * multi-select subscription mode, toggles the check and reports the change to the
 * ProfileListAdapter.
 */
package com.galrolix.framework.adapter.cell;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.adapter.ProfileListAdapter;
import com.galrolix.framework.component.GalrolixTextView;
import com.galrolix.framework.component.CheckPictoView;
import com.galrolix.framework.component.ImagePictoView;
import com.galrolix.framework.component.WebImageView;
import com.galrolix.framework.controller.ShowProfileTask;
import com.galrolix.framework.dao.entity.SubscriptionStatus;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.FunctionSummary;
import com.galrolix.framework.model.vo.ProfileSummary;
import com.galrolix.framework.utils.Resources;

public class ProfileVideoCell extends ProfileBaseCell {

    /**
     * Set once in the constructor. When false, the function strip stays hidden and bindFunction
     * never runs.
     */
    protected boolean functionsEnabled = false;

    protected ImagePictoView wivProfile;

    protected GalrolixTextView tvMain;

    protected CheckPictoView cbSelect;

    protected GalrolixTextView tvSecond;

    protected LinearLayout llFunctionsFollow;

    protected LinearLayout llFunctions;

    protected TextView tvFollower;

    protected WebImageView wivFunction0;

    protected WebImageView wivFunction1;

    protected WebImageView wivFunction2;

    protected WebImageView wivFunction3;

    protected WebImageView wivFunction4;

    /**
     * Written by bindFunction during displayFunctions and read later in the same bind. When
     * functions are disabled it keeps a stale value, but the container check tests
     * !functionsEnabled first, so the stale value is never used.
     */
    protected boolean hasVisibleFunction;

    public ProfileVideoCell(BaseActivity activity, LayoutInflater inflater, ViewGroup parent, ImageModel imageModel, Bundle parameters) {

        // Functions are enabled by default.
        this(activity, inflater, parent, imageModel, parameters, true);
    }

    public ProfileVideoCell(final BaseActivity activity, LayoutInflater inflater, ViewGroup parent, ImageModel imageModel, final Bundle parameters, boolean enableFunctions) {
        super(activity, R.layout.profile_cell_video, inflater, parent, imageModel, parameters);
        this.functionsEnabled = enableFunctions;

        wivProfile = (ImagePictoView) getCellView().findViewById(R.id.wivProfile);
        wivProfile.setRemoveImageWhenViewDetached(false);

        tvMain = (GalrolixTextView) getCellView().findViewById(R.id.tvMain);

        cbSelect = (CheckPictoView) getCellView().findViewById(R.id.cbSelect);

        tvSecond = (GalrolixTextView) getCellView().findViewById(R.id.tvSecond);

        llFunctionsFollow = (LinearLayout) getCellView().findViewById(R.id.llFunctionsFollow);

        llFunctions = (LinearLayout) getCellView().findViewById(R.id.llFunctions);
        tvFollower = (TextView) getCellView().findViewById(R.id.tvFollower);
        wivFunction0 = (WebImageView) getCellView().findViewById(R.id.wivFunction0);
        wivFunction1 = (WebImageView) getCellView().findViewById(R.id.wivFunction1);
        wivFunction2 = (WebImageView) getCellView().findViewById(R.id.wivFunction2);
        wivFunction3 = (WebImageView) getCellView().findViewById(R.id.wivFunction3);
        wivFunction4 = (WebImageView) getCellView().findViewById(R.id.wivFunction4);

        getCellView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProfileVideoCell.this.onClick();
            }
        });
    }


    @Override
    public void bind(ProfileSummary profile) {
        this.profile = profile;

        // A null name and an empty name both hide the main text.
        if (profile.getDisplayName() != null && profile.getDisplayName().length() != 0) {
            tvMain.setVisibility(View.VISIBLE);
            tvMain.setText(profile.getDisplayName());
        } else {
            tvMain.setVisibility(View.GONE);
        }

        // An overridable hook; a null or empty result hides the second line.
        String secondText = generateSecondText(profile);

        if (secondText != null && secondText.length() != 0) {

            tvSecond.setVisibility(View.VISIBLE);
            tvSecond.setText(secondText);

        } else {
            tvSecond.setVisibility(View.GONE);
        }

        if (functionsEnabled) {
            // Made visible here, but displayFunctions hides the strip again if no function was
            // bound.
            llFunctions.setVisibility(View.VISIBLE);
            displayFunctions(profile);
        } else {
            llFunctions.setVisibility(View.GONE);
        }

        // For a subscribed profile the badge is always shown: ADMIN when a logged-in non-guest
        // user owns the profile, FLAG_FOLLOWER otherwise.
        if (this.profile.getSubscriptionStatus() == SubscriptionStatus.YES) {
            this.tvFollower.setVisibility(View.VISIBLE);
            // The guest check comes first, so LoginModel's profile id is parsed only for logged-in
            // users, and Long.parseLong throws NumberFormatException if that id is not numeric.
            // Checking for a null ownerId keeps the Long from being unboxed when it is null.
            if (!LoginModel.getInstance().isGuest() && profile.getOwnerId() != null && profile.getOwnerId() == Long.parseLong(LoginModel.getInstance().getProfileId())) {
                this.tvFollower.setText(Resources.StringResources.ADMIN);
            } else {
                this.tvFollower.setText(Resources.StringResources.FLAG_FOLLOWER);
            }

            this.llFunctionsFollow.setVisibility(View.VISIBLE);
            // If the configured follow text color equals the transparent color, the badge text is
            // forced to white so it can still be read.
            if (Resources.ColorResources.PROFILE_FULL_CELL_FOLLOW_TEXT_COLOR == Resources.ColorResources.TRANSPARENT) {
                this.tvFollower.setTextColor(Resources.ColorResources.WHITE);
            }
        } else {
            // A profile the user owns but is not subscribed to still gets the ADMIN badge.
            if (!LoginModel.getInstance().isGuest() && profile.getOwnerId() != null && profile.getOwnerId() == Long.parseLong(LoginModel.getInstance().getProfileId())) {
                this.tvFollower.setVisibility(View.VISIBLE);
                this.tvFollower.setText(Resources.StringResources.ADMIN);

                this.llFunctionsFollow.setVisibility(View.VISIBLE);
                if (Resources.ColorResources.PROFILE_FULL_CELL_FOLLOW_TEXT_COLOR == Resources.ColorResources.TRANSPARENT) {
                    this.tvFollower.setTextColor(Resources.ColorResources.WHITE);
                }
            } else {
                // With no badge, the container is shown only if functions are enabled and at least
                // one icon was bound. With two functions it is shown; with none it is GONE.
                this.tvFollower.setVisibility(View.GONE);
                if (!functionsEnabled || !hasVisibleFunction) {
                    this.llFunctionsFollow.setVisibility(View.GONE);
                } else {
                    this.llFunctionsFollow.setVisibility(View.VISIBLE);
                }
            }
        }

        // The check is set only in subscription mode for a subscribed profile and is reset
        // otherwise.
        if (subscription && profile.getSubscriptionStatus() == SubscriptionStatus.YES) {
            cbSelect.setChecked(true);
        } else {
            cbSelect.setChecked(false);
        }

        // The cover URL is bound, not the thumbnail, with the picto configuration taken from
        // ProfileModel.
        imageModel.bind(wivProfile, profile.getCoverUrl(), ProfileModel.getInstance().getProfileTypeConfigurationFromProfile(profile).getPictoConfiguration());
        // Only square images get the border drawable. Nothing clears the background when the image
        // is rounded.
        if (!wivProfile.isRounded()) {
            wivProfile.setBackgroundResource(R.drawable.profile_border);
        }
    }

    protected String generateSecondText(ProfileSummary profile) {
        return profile.getProfileNameWithParentName();
    }

    protected void displayFunctions(ProfileSummary profileSummary) {
        // Reset before binding so a reused cell does not carry over true from the previous
        // profile.
        hasVisibleFunction = false;

        bindFunction(wivFunction0, 0, profileSummary);
        bindFunction(wivFunction1, 1, profileSummary);
        bindFunction(wivFunction2, 2, profileSummary);
        bindFunction(wivFunction3, 3, profileSummary);

        // For example, with a list of two functions, slots 0 and 1 are shown, slots 2 and 3 are
        // GONE, the flag is true and the strip is visible. With a null list every slot is GONE and
        // so is the strip.
        if (!functionsEnabled || !hasVisibleFunction) {
            llFunctions.setVisibility(View.GONE);
        } else {
            llFunctions.setVisibility(View.VISIBLE);
        }
    }

    protected void bindFunction(WebImageView wivFunction, int index, ProfileSummary profileSummary) {
        // A null list or an index past the end hides the slot; with three functions, index 3 is
        // hidden.
        if (profileSummary.getFunctions() == null
                || index >= profileSummary.getFunctions().size()) {

            wivFunction.setVisibility(View.GONE);
        } else {
            hasVisibleFunction = true;

            FunctionSummary function = profileSummary.getFunctions().get(index);

            wivFunction.setVisibility(View.VISIBLE);
            // The empty-function drawable is passed as the placeholder for each icon.
            imageModel.bind(wivFunction, function.getThumbnailUrl(), Resources.DrawableResources.ICON_FUNCTION_EMPTY());
        }
    }

    @Override
    protected void onClick() {
        if (getActivity() != null) {
            if (!subscription) {
                // forceTalk comes from the base cell; this call omits the source fragment argument
                // that the single cell passes.
                ShowProfileTask.ShowMode showMode = forceTalk ? ShowProfileTask.ShowMode.FORCE_TALK : ShowProfileTask.ShowMode.DEFAULT;
                ShowProfileTask showProfileTask = new ShowProfileTask(profile.getProfileId(), null, getActivity(), showMode);
                showProfileTask.executeAsync(null);
            } else {
                if (getAdapter() instanceof ProfileListAdapter) {

                    ProfileListAdapter plAdapter = (ProfileListAdapter) getAdapter();

                    if (plAdapter.getSubscriptionMode() == ProfileListAdapter.SubscriptionMode.MULTI) {
                        // The new state is the inverse of the current check. An unchecked row
                        // becomes checked and the adapter records (id, true).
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
