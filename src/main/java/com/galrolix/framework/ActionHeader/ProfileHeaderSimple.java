/*
 * Renders a compact header for one profile summary: avatar, display name, optional parent name and
 * profile name, and a settings button shown only on the viewer's own profile. The constructor
 * inflates the layout and caches the child views. bindProperties then does all the per-profile
 * work, and does nothing at all for a null summary, which leaves earlier text, listeners and
 * visibility in place. The profile click, the settings menu and every menu entry reach screens
 * through the fragment stored by bind, so bind must run before any tap.
 */
package com.galrolix.framework.ActionHeader;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.PhotosViewerActivity;
import com.galrolix.framework.component.GalrolixTextView;
import com.galrolix.framework.component.IWebImageControl;
import com.galrolix.framework.component.ImagePictoView;
import com.galrolix.framework.configuration.ProfileTypeConfiguration;
import com.galrolix.framework.controller.ShowProfileTask;
import com.galrolix.framework.fragment.AlbumFragment;
import com.galrolix.framework.fragment.BaseFragment;
import com.galrolix.framework.fragment.MyFunctionsFragment;
import com.galrolix.framework.fragment.MyInformationFragment;
import com.galrolix.framework.fragment.SettingsFragment;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.model.vo.ProfileSummary;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

public class ProfileHeaderSimple extends RelativeLayout implements IWebImageControl, IProfileHeader,
    IActionHeader {

    private RelativeLayout rlMain;
    private GalrolixTextView tvDisplayName;
    private GalrolixTextView tvProfileName;
    private GalrolixTextView tvParentDisplayName;

    private ImagePictoView wivProfile;

    private LinearLayout rlBtSettings;

    /**
     * Host fragment. The click listeners read it only when tapped, so it must be set before a tap,
     * not necessarily before bindProperties.
     */
    private BaseFragment<?> fragment;
    /**
     * Recomputed on every non-null bindProperties. It drives both header clickability and
     * settings-button visibility.
     */
    private boolean itsMe = false;

    public ProfileHeaderSimple(Context context) {
        this(context, null);
    }

    public ProfileHeaderSimple(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with attachToRoot true makes this view the parent, so the findViewById calls
        // below search the inflated children.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.profile_header_simple, this, true);
        rlMain = (RelativeLayout) findViewById(R.id.rl_main);
        tvDisplayName = (GalrolixTextView) findViewById(R.id.tvDisplayName);
        wivProfile = (ImagePictoView) findViewById(R.id.wivProfile);
        tvProfileName = (GalrolixTextView) findViewById(R.id.tvProfileName);
        tvParentDisplayName = (GalrolixTextView) findViewById(R.id.tvParentDisplayName);
        rlBtSettings = (LinearLayout) findViewById(R.id.rlBtSettings);
    }

    @Override
    public void bindProperties(final ProfileSummary profile, Drawable image, Boolean displayClick,
                               ImageModel imageModel) {
        if (profile != null) {
            itsMe = ProfileModel.getInstance().isMe(profile.getProfileId());

            if (!itsMe) {
                // Someone else's header opens that profile through ShowProfileTask, passing the
                // same profile id as both first and third argument, along with the host fragment's
                // class and activity.
                rlMain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            new ShowProfileTask(profile.getProfileId(), null, profile.getProfileId(), fragment
                                .getClass(), fragment.getBaseActivity()).execute();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            } else {
                // Clearing the listener is not enough on its own, because setOnClickListener marks
                // a view clickable even for null. The flag is reset explicitly so the user's own
                // header gives no click feedback.
                rlMain.setOnClickListener(null);
                rlMain.setClickable(false);
            }

            // A drawable supplied by the caller wins. Otherwise the image model loads the
            // thumbnail URI with the pictogram configuration of the profile's type, so imageModel
            // may be null only when image is given.
            if (image == null) {
                ProfileTypeConfiguration profileTypeConf = GalrolixApp.getInstance().getConfiguration()
                    .getProfileTypeConfiguration(profile.getType());
                imageModel.bind(wivProfile, profile.getThumbnailUri(), profileTypeConf.getPictoConfiguration());
            } else {
                wivProfile.setImageDrawable(image);
            }

            tvDisplayName.setText(profile.getDisplayName());

            // Both optional lines use GONE rather than INVISIBLE, so a missing parent or profile
            // name takes up no space.
            if (profile.getParent() != null) {
                tvParentDisplayName.setText(profile.getParent().getDisplayName());
                tvParentDisplayName.setVisibility(View.VISIBLE);
            } else {
                tvParentDisplayName.setVisibility(View.GONE);
            }

            if (profile.getProfileName() != null) {
                tvProfileName.setText(profile.getProfileName());
                tvProfileName.setVisibility(View.VISIBLE);
            } else
                tvProfileName.setVisibility(View.GONE);

            // For anyone but the user, the settings button is hidden. For the own profile it is
            // shown.
            if (!itsMe) {
                rlBtSettings.setVisibility(View.GONE);
            } else {
                rlBtSettings.setVisibility(View.VISIBLE);
            }

            // The avatar opens the photo viewer only when a thumbnail URI exists. It then fetches
            // the full Profile from ProfileModel to get the original-size URL, so that lookup must
            // return a profile for this id.
            wivProfile.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (profile.getThumbnailUri() != null) {
                        Profile profileFull = ProfileModel.getInstance().getProfile(profile.getProfileId());
                        PhotosViewerActivity.openPhotosViewerActivity(profileFull.getOriginalUrl(),
                                Util.getCurrentActivity());
                    }
                }

            });

            rlBtSettings.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The array order fixes the which indexes handled below: 0 edits my
                    // information, 1 opens this profile's album, 2 opens my functions, 3 opens
                    // settings. Reordering the labels must be mirrored in the switch cases.
                    Util.createListDialog(
                            getContext(),
                            new String[]{Resources.StringResources.MODIFY_MY_PROFILE, Resources.StringResources.GALERY,
                                    Resources.StringResources.MENU_MY_FUNCTIONS, Resources.StringResources.SETTINGS},
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    switch (which) {
                                    // Every entry pushes its fragment onto the host activity with
                                    // the same showFragment(fragment, true, true) flags.
                                    case 0:
                                        MyInformationFragment infoFrag = new MyInformationFragment();
                                        fragment.getBaseActivity().showFragment(infoFrag, true, true);
                                        break;
                                    case 1:
                                        // The album entry is the only one that depends on the
                                        // bound profile. Its id is unboxed here, so it must be
                                        // non-null.
                                        AlbumFragment albumFrag = AlbumFragment.createFragment(profile.getProfileId()
                                                .longValue());
                                        fragment.getBaseActivity().showFragment(albumFrag, true, true);
                                        break;
                                    case 2:
                                        MyFunctionsFragment functionsFrag = new MyFunctionsFragment();
                                        fragment.getBaseActivity().showFragment(functionsFrag, true, true);
                                        break;
                                    case 3:
                                        SettingsFragment settingsFrag = new SettingsFragment();
                                        fragment.getBaseActivity().showFragment(settingsFrag, true, true);
                                        break;
                                    default:
                                        break;
                                    }

                                }
                            }).show();
                }
            });
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Web-image callback: writes straight to the avatar, bypassing the image-model path used
        // in bindProperties.
        wivProfile.setImageDrawable(drawable);
    }

    @Override
    public void bind(BaseFragment<?> fragment) {
        this.fragment = fragment;
    }

}
