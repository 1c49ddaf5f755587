/*
 * Shows one profile summary in a title-less dialog: its cover, album and track titles, group name
 * and a list of its profile functions. onCreateView inflates the layout and keeps the inflater's
 * context, onViewCreated looks up the child views, and onStart fills them, so every view field is
 * set before any bind method runs. The track title, album title and function list come from the
 * full profile that ProfileModel's singleton returns for the summary's id.
 */
package com.galrolix.framework.component;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.adapter.ListPlayerAdapter;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.model.vo.ProfileSummary;

/**
 * Dialog showing a profile's cover, titles, group name and a list of its profile functions. The
 * profile and image model come only from the constructors; the no-argument constructor leaves them
 * null, and such a dialog closes when it starts.
 */
public class AlbumDialog extends DialogFragment {

    private ImageView cover;
    private TextView titleAlbum;
    private TextView titleTrack;
    private TextView group;
    private ListView listPlayer;

    private ProfileSummary profileSummary;
    private ImageModel imageModel;
    private Context context;
    private String coverImage;

    public AlbumDialog() { }

    public AlbumDialog(ProfileSummary profileSummary, ImageModel imageModel) {
        this(profileSummary, imageModel, null);
    }

    public AlbumDialog(ProfileSummary profileSummary, ImageModel imageModel, String cover) {
        this.imageModel = imageModel;
        this.profileSummary = profileSummary;
        this.coverImage = cover;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Asks for the no-title window feature here, before the fragment's view is placed in the
        // dialog window.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Kept so bindListPlayer can build its adapter with the same context the layout was
        // inflated with.
        context = inflater.getContext();
        return inflater.inflate(R.layout.album_dialog_fragment, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        cover = (ImageView) view.findViewById(R.id.albumDialogCover);
        titleAlbum = (TextView) view.findViewById(R.id.titleAlbumDialog);
        titleTrack = (TextView) view.findViewById(R.id.titleTrackDialog);
        group = (TextView) view.findViewById(R.id.groupAlbumDialog);
        listPlayer = (ListView)  view.findViewById(R.id.listAlbumDialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Recreated by the system (after a rotation) through the no-argument constructor, the
        // dialog has no profile to show and closes.
        if (profileSummary == null) {
            dismiss();
            return;
        }
        // The three-argument constructor with a non-null cover string wins over the profile
        // thumbnail; the other constructors leave it null, so the thumbnail URI is used.
        if(coverImage == null) {
            bindCover(profileSummary, imageModel);
        } else {
            bindCover(profileSummary, imageModel, coverImage);
        }
        // The titles, group name and list are bound after the cover, all using the same summary.
        bindTitle(profileSummary);
        bindGroupName(profileSummary);
        bindListPlayer(profileSummary, imageModel);
    }

    private void bindCover(ProfileSummary profile, ImageModel imageModel) {
        imageModel.bind(this.cover, profile.getThumbnailUri(), null);
    }

    /**
     * Binds the given cover string instead of the profile's thumbnail URI.
     */
    private void bindCover(ProfileSummary profile, ImageModel imageModel, String coverImage) {
        imageModel.bind(this.cover, coverImage, null);
    }

    private void bindTitle(ProfileSummary profile) {
        // Track profiles show two lines: the album line comes from the first public subscribed
        // profile of the full profile, and the track line is the summary's display name. Any other
        // type shows only the display name on the album line and hides the track line.
        if(profile.getType().equalsIgnoreCase(GalrolixApp.PROFILE_TYPE_TRACK)) {
            Profile fullProfile = ProfileModel.getInstance().getProfile(profile.getProfileId());
            // With no subscribed profiles, the album line is hidden and only the track title stays
            // visible.
            if(fullProfile.getPublicSubscribedProfiles().isEmpty()) {
                titleAlbum.setVisibility(View.GONE);
            } else {
                titleAlbum.setText(fullProfile.getPublicSubscribedProfiles().get(0).getDisplayName());
            }
            titleTrack.setText(profile.getDisplayName());
            // For tracks the album line is styled as a medium-size subtitle in the menu section
            // colour.
            titleAlbum.setTextAppearance(getActivity(), android.R.style.TextAppearance_Medium);
            titleAlbum.setTextColor(getResources().getColor(R.color.menu_section_text_color));
        } else {
            titleAlbum.setText(profile.getDisplayName());
            titleTrack.setVisibility(View.GONE);
        }
    }

    private void bindGroupName(ProfileSummary profile) {
        String name = profile.getProfileName();
        // The name must be non-null; an empty name falls back to the group_name string resource.
        if(!name.isEmpty()){
            group.setText(name);
        } else {
            group.setText(R.string.group_name);
        }
    }

    private void bindListPlayer(ProfileSummary profile, ImageModel imageModel){
        // The function list is read from the full profile looked up by id, not from the summary.
        Profile current = ProfileModel.getInstance().getProfile(profile.getProfileId());
        ListPlayerAdapter adapter = new ListPlayerAdapter(context, current.getProfileFunctions(), imageModel);
        listPlayer.setAdapter(adapter);
    }

}
