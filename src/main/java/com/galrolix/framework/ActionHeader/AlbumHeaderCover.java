/*
 * Inflates the album cover layout and, on bindProperties, fills it from a profile summary: the
 * group name (or a default string when it is empty), the album display name, and the profile
 * thumbnail, loaded through the ImageModel into both the blurred background and the foreground
 * cover. A picto view is shown only when the full profile held by ProfileModel lists functions.
 * Tapping that picto opens an AlbumDialog on the bound fragment's activity, so bind(fragment) has
 * to run before the picto can be tapped, while bindProperties may run either before or after bind.
 */
package com.galrolix.framework.ActionHeader;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.component.AlbumDialog;
import com.galrolix.framework.component.GalrolixBlurImageView;
import com.galrolix.framework.component.ImagePictoView;
import com.galrolix.framework.component.PictoCollection;
import com.galrolix.framework.component.PictoView;
import com.galrolix.framework.configuration.PictoConfiguration;
import com.galrolix.framework.fragment.BaseFragment;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.ProfileSummary;
import com.galrolix.framework.v2.imageloader.ImageLoader;

public class AlbumHeaderCover extends RelativeLayout implements IActionHeader, IProfileHeader {

    /**
     * Default ratio passed to the four-argument constructor by the constructors that take no
     * ratio.
     */
    protected static final float COVER_RATIO = 0.59f;

    protected TextView groupName;
    protected TextView albumName;

    protected ImageView ivCover;
    protected ImagePictoView ivCoverBackground;
    protected GalrolixBlurImageView albumBackground;
    protected ProfileSummary profile;

    /**
     * Set by bind and read only when the picto is tapped, so it may still be null while
     * bindProperties runs.
     */
    BaseFragment<?> fragment;
    private ImageLoader.ImageLoaderListener listener;
    private PictoView pictoVideo;

    public AlbumHeaderCover(Context context) {
        this(context, null);
    }

    public AlbumHeaderCover(Context context, float ratio) {
        this(context, null, ratio);
    }

    public AlbumHeaderCover(Context context, AttributeSet attrs) {
        this(context, attrs, COVER_RATIO);
    }

    /**
     * Each view is looked up once after inflating into this layout, and the bind steps write to
     * these fields assuming the layout contains every id.
     */
    public AlbumHeaderCover(Context context, AttributeSet attrs, float ratio) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.profile_album_cover, this, true);

        ivCoverBackground = (ImagePictoView) findViewById(R.id.ivCoverBackground);
        ivCover = (ImageView) findViewById(R.id.ivCover);

        groupName = (TextView) findViewById(R.id.groupName);
        albumName = (TextView) findViewById(R.id.albumName);

        albumBackground = (GalrolixBlurImageView) findViewById(R.id.ivBackgroundCover);

        pictoVideo = (PictoView) findViewById(R.id.pictoVideo);
    }

    @Override
    public void bindProperties(ProfileSummary profile, final Drawable image, Boolean displayClick,
                               ImageModel imageModel) {
        // Stored before the bind steps run, and each step is also handed the profile directly.
        this.profile = profile;

        bindCoverImage(profile, imageModel);
        bindGroupName(profile);
        bindAlbumName(profile);
    }

    protected void bindGroupName(ProfileSummary profile) {
        String name = profile.getProfileName();
        // An empty profile name falls back to the group_name string resource, so the label shows
        // that default instead of a blank.
        if (!name.isEmpty()) {
            groupName.setText(name);
        } else {
            groupName.setText(R.string.group_name);
        }
    }

    protected void bindAlbumName(ProfileSummary profile) {
        albumName.setText(profile.getDisplayName());
    }

    protected void bindCoverImage(final ProfileSummary profile, final ImageModel imageModel) {
        Uri imageURI = profile.getThumbnailUri();
        // The compact-disc picto configuration is applied to the background view first, and
        // getPictoConfigurationForCover builds a new instance on every call.
        ivCoverBackground.applyPictoConf(getPictoConfigurationForCover());
        imageModel.bind(albumBackground, imageURI, null);
        imageModel.bind(ivCover, imageURI, null);

       // Visibility is decided from the full profile looked up by id in ProfileModel, not from the
       // summary: with no functions the picto is hidden, otherwise it is shown.
       if ( ProfileModel.getInstance().getProfile(profile.getProfileId()).getProfileFunctions().isEmpty()){
           pictoVideo.setVisibility(GONE);
       } else {
           pictoVideo.setVisibility(VISIBLE);
       }

        pictoVideo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment manager is fetched at tap time, so the fragment and its activity
                // must exist then; the dialog receives the same profile and image model that were
                // bound.
                FragmentManager fm = fragment.getActivity().getSupportFragmentManager();
                AlbumDialog albumDialog = new AlbumDialog(profile, imageModel);

                albumDialog.show(fm, "");
            }
        });
    }

    /**
     * Protected, so subclasses may override it; the default is the compact-disc picto with white
     * text on a black background.
     */
    protected PictoConfiguration getPictoConfigurationForCover() {
        PictoConfiguration pictoConf = new PictoConfiguration(PictoCollection.COMPACT_DISC);
        pictoConf.setPictoTextColor(Color.WHITE);
        pictoConf.setPictoBackgroundColor(Color.BLACK);
        return pictoConf;
    }

    @Override
    public void bind(BaseFragment<?> fragment) {
        this.fragment = fragment;
    }

}
