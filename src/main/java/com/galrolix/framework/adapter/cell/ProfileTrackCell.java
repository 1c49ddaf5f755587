/*
 * Shows a music-track row with a title, a cover image and a lyrics icon, where taps can open an
 * album dialog. bind stores the ProfileSummary, hides the title when the name is empty, chooses a
 * cover URL and binds it, and shows the lyrics icon only when the profile has a description. The
 * chosen URL is kept in coverUrl because onClick passes it to AlbumDialog along with the profile
 * and the image model. Both bind and onClick look up the full Profile by id through the
 * ProfileModel singleton.
 */
package com.galrolix.framework.adapter.cell;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.component.AlbumDialog;
import com.galrolix.framework.component.ImagePictoView;
import com.galrolix.framework.component.LyricsDialog;
import com.galrolix.framework.component.PictoView;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.model.vo.ProfileSummary;

public class ProfileTrackCell extends ProfileBaseCell {

    protected TextView trackTitle;

    protected ImagePictoView cover;

    protected PictoView showLyrics;

    /**
     * The URL chosen by the most recent bind; onClick reuses it so the dialog shows the same cover
     * as the row.
     */
    private String coverUrl;

    public ProfileTrackCell(BaseActivity activity, LayoutInflater inflater, ViewGroup parent, ImageModel imageModel, Bundle parameters) {

        this(activity, inflater, parent, imageModel, parameters, true);
    }

    public ProfileTrackCell(final BaseActivity activity, LayoutInflater inflater, ViewGroup parent, ImageModel imageModel, final Bundle parameters, boolean enableFunctions) {
        super(activity, R.layout.profile_cell_track, inflater, parent, imageModel, parameters);

        cover = (ImagePictoView) getCellView().findViewById(R.id.coverTrackCell);
        // Turns off removing the image when the view is detached, so the cover stays on the view
        // across detach and reattach.
        cover.setRemoveImageWhenViewDetached(false);

        trackTitle = (TextView) getCellView().findViewById(R.id.textTrackCell);

        showLyrics = (PictoView) getCellView().findViewById(R.id.pictoMicroTrackCell);

        // Row clicks go to onClick, which this class overrides to open the album dialog.
        getCellView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProfileTrackCell.this.onClick();
            }
        });

    }

    /**
     * Attaches a listener to the lyrics icon that opens a LyricsDialog. The listener reads the
     * profile field at click time, so it uses whichever profile was bound last. bind calls this
     * only when there is a description.
     */
    public void bindShowLyrics() {
        showLyrics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fm = getActivity().getSupportFragmentManager();

                LyricsDialog lyricsDialog = new LyricsDialog(profile);
                // The dialog is shown through the activity's support FragmentManager with an empty
                // tag.
                lyricsDialog.show(fm, "");
            }
        });
    }


    @Override
    public void bind(ProfileSummary profile) {
        this.profile = profile;

        // A null name and an empty name both hide the title with GONE.
        if (profile.getDisplayName() != null && profile.getDisplayName().length() != 0) {
            trackTitle.setVisibility(View.VISIBLE);
            trackTitle.setText(profile.getDisplayName());
        } else {
            trackTitle.setVisibility(View.GONE);
        }

        // The full profile is fetched on every bind and is used only for the fallback cover below.
        Profile fullProfile = ProfileModel.getInstance().getProfile(this.profile.getProfileId());
        // The summary's own thumbnail is used when present. Otherwise the cover falls back to the
        // first public subscribed profile's thumbnail. If that list is empty, the expression
        // yields the summary's thumbnail, which is null on this branch, so coverUrl ends up null.
        if (this.profile.getThumbnailUrl() != null) {
            coverUrl = this.profile.getThumbnailUrl();
        } else {
            coverUrl = fullProfile.getPublicSubscribedProfiles().isEmpty() ? this.profile.getThumbnailUrl()
                    : fullProfile.getPublicSubscribedProfiles().get(0).getThumbnailUrl();
        }

        // The picto configuration is chosen from the profile through ProfileModel, not from the
        // app configuration.
        imageModel.bind(cover, coverUrl, ProfileModel.getInstance().getProfileTypeConfigurationFromProfile(profile).getPictoConfiguration());

        // A null or empty description hides the icon. The lyrics listener is attached only when
        // the icon is visible.
        if (profile.getDescription() == null || profile.getDescription().isEmpty()) {
            showLyrics.setVisibility(View.GONE);
        } else {
            showLyrics.setVisibility(View.VISIBLE);
            bindShowLyrics();
        }
    }

    @Override
    public void onClick() {
        // The dialog opens only when the full profile has at least one function; otherwise a tap
        // does nothing.
        if (!ProfileModel.getInstance().getProfile(profile.getProfileId()).getProfileFunctions().isEmpty()) {
            FragmentManager fm = getActivity().getSupportFragmentManager();

            AlbumDialog albumDialog = new AlbumDialog(profile, imageModel, coverUrl);
            albumDialog.show(fm, "");
        }
    }
}
