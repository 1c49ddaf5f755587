/*
 * A profile header view: the constructor inflates its layout and looks up the child views, bind
 * supplies the hosting fragment, and bindProperties fills the views from a ProfileSummary and
 * attaches the click handlers. Every navigation handler opens screens through
 * fragment.getBaseActivity(), so bind must run before the user can click. Whether the profile is
 * the current user's (itsMe) decides which screens open and which buttons stay visible. Following
 * runs through a SetFriendshipTask whose listener flips the local subscription state and relabels
 * the follow button when the task succeeds.
 */
package com.galrolix.crossover.ActionHeader;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrolix.crossover.R;
import com.galrolix.framework.ActionHeader.IActionHeader;
import com.galrolix.framework.ActionHeader.IProfileHeader;
import com.galrolix.framework.activity.PhotosViewerActivity;
import com.galrolix.framework.component.IWebImageControl;
import com.galrolix.framework.component.ImagePictoView;
import com.galrolix.framework.component.PictoCollection;
import com.galrolix.framework.component.PictoView;
import com.galrolix.framework.configuration.ProfileTypeConfiguration;
import com.galrolix.framework.controller.SetFriendshipTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.dao.entity.SubscriptionStatus;
import com.galrolix.framework.fragment.AlbumFragment;
import com.galrolix.framework.fragment.BaseFragment;
import com.galrolix.framework.fragment.FeedProfileFragment;
import com.galrolix.framework.fragment.MyFunctionsFragment;
import com.galrolix.framework.fragment.MyInformationFragment;
import com.galrolix.framework.fragment.SettingsFragment;
import com.galrolix.framework.fragment.TalkBookFragment;
import com.galrolix.framework.fragment.TalkFragment;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.model.vo.ProfileSummary;
import com.galrolix.framework.service.ro.FriendshipRO;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

public class ProfileHeaderCCI extends RelativeLayout implements IWebImageControl, IProfileHeader, IActionHeader {

    private TextView tvDisplayName;

    private ImagePictoView wivProfile;

    private TextView tvProfileName;

    private TextView tvParentDisplayName;

    private LinearLayout llMessage;

    private TextView tvFollow;

    private PictoView ivFollow;

    private LinearLayout llFollow;

    private LinearLayout rlBtSettings;

    private PictoView pvBtSettings;

    private TextView tvBtSettings;

    private LinearLayout rlBtCall;

    private PictoView pvBtCall;

    private TextView tvBtCall;

    /**
     * Recomputed by every bindProperties call; the click listeners read it when a click happens,
     * not when they are created.
     */
    private boolean itsMe = false;

    /**
     * Set only through bind; every click handler that opens a screen dereferences it.
     */
    private BaseFragment<?> fragment;

    /**
     * Inflating with attachToRoot true makes the layout's children direct children of this
     * RelativeLayout, so findViewById can find them on this view right after.
     */
    public ProfileHeaderCCI(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.profile_header_cci, this, true);

        tvDisplayName = (TextView) findViewById(R.id.tvDisplayName);
        wivProfile = (ImagePictoView) findViewById(R.id.wivProfile);
        tvProfileName = (TextView) findViewById(R.id.tvProfileName);
        tvParentDisplayName = (TextView) findViewById(R.id.tvParentDisplayName);

        llMessage = (LinearLayout) findViewById(R.id.llMessage);

        tvFollow = (TextView) findViewById(R.id.tvFollow);
        ivFollow = (PictoView) findViewById(R.id.ivFollow);
        llFollow = (LinearLayout) findViewById(R.id.llFollow);

        rlBtSettings = (LinearLayout) findViewById(R.id.rlBtSettings);
        pvBtSettings = (PictoView) findViewById(R.id.pvBtSettings);
        tvBtSettings = (TextView) findViewById(R.id.tvBtSettings);

        rlBtCall = (LinearLayout) findViewById(R.id.rlBtCall);
        pvBtCall = (PictoView) findViewById(R.id.pvBtCall);
        tvBtCall = (TextView) findViewById(R.id.tvBtCall);
    }

    /**
     * Delegates with null attributes, for creating the header in code rather than from XML.
     */
    public ProfileHeaderCCI(Context context) {
        this(context, null);
    }

    /**
     * Does nothing when profile is null, so every view keeps its previous state; displayClick has
     * no effect, and imageModel is used only when image is null.
     */
    @Override
    public void bindProperties(final ProfileSummary profile, Drawable image, Boolean displayClick,
                               ImageModel imageModel) {
        if (profile != null) {
            itsMe = ProfileModel.getInstance().isMe(profile.getProfileId());
            // With no ready drawable, the thumbnail is loaded through imageModel using the picto
            // configuration of the profile's type; otherwise the given drawable is shown directly.
            if (image == null) {
                ProfileTypeConfiguration profileTypeConf =
                        GalrolixApp.getInstance().getConfiguration()
                                .getProfileTypeConfiguration(profile.getType());
                imageModel.bind(wivProfile, profile.getThumbnailUri(),
                        profileTypeConf.getPictoConfiguration());
            } else {
                wivProfile.setImageDrawable(image);
            }

            // Only square avatars get the border drawable as background.
            if (!wivProfile.isRounded()) {
                wivProfile.setBackgroundResource(R.drawable.profile_border);
            }

            tvDisplayName.setText(profile.getDisplayName());

            // Each optional text is shown or hidden explicitly, so a value left over from an
            // earlier bind does not stay on screen.
            if (profile.getParent() != null) {
                tvParentDisplayName.setText(profile.getParent().getDisplayName());
                tvParentDisplayName.setVisibility(View.VISIBLE);
            } else {
                tvParentDisplayName.setVisibility(View.GONE);
            }

            if (profile.getProfileName() != null) {
                tvProfileName.setText(profile.getProfileName());
                tvProfileName.setVisibility(View.VISIBLE);
            } else {
                tvProfileName.setVisibility(View.GONE);
            }

            if (displayClick) {
            }
            // A profile without a talk id gets no message row; with one, the user's own header
            // opens the talk book and another profile's header opens a talk with that profile's
            // id.
            if (profile.getTalkId() == null) {
                llMessage.setVisibility(View.GONE);
            } else {
                llMessage.setVisibility(View.VISIBLE);
                llMessage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itsMe) {
                            TalkBookFragment tbfragment = new TalkBookFragment();
                            fragment.getBaseActivity().showFragment(tbfragment, true, true);
                        } else {
                            TalkFragment tfragment = new TalkFragment();
                            tfragment.setParameter(profile.getProfileId());
                            fragment.getBaseActivity().showFragment(tfragment, true, true);
                        }
                    }
                });
            }

            // onSuccess flips the local state: any status other than YES becomes YES and YES
            // becomes NO. For example, with status NO a click asks for YES, and on success the
            // status is YES and the label reads UNFOLLOW. onError and onCancel do nothing, so a
            // failed request leaves status and label unchanged.
            final Task.ITaskListener<Void> listenerFollow = new Task.ITaskListener<Void>() {
                @Override
                public void onStart() { }

                @Override
                public void onCancel() { }

                @Override
                public void onSuccess(Void result) {
                    if (profile.getSubscriptionStatus() != SubscriptionStatus.YES) {
                        profile.setSubscribed(true);
                        profile.setSubscriptionStatus(SubscriptionStatus.YES);
                    } else {
                        profile.setSubscribed(false);
                        profile.setSubscriptionStatus(SubscriptionStatus.NO);
                    }

                    ProfileHeaderCCI.this
                            .setFollowState(profile.getSubscriptionStatus());

                    // A FeedProfileFragment host is told to rebind its subscription headers, so
                    // other views of the same status are refreshed too.
                    if (fragment instanceof FeedProfileFragment) {
                        ((FeedProfileFragment) fragment)
                                .rebindSubscriptionStatusHeaders();
                    }
                }

                @Override
                public void onError(Exception e) { }
            };

            // The avatar opens the user's own information screen; for another profile it opens the
            // photo viewer only if the full profile is already in ProfileModel and has a non-empty
            // original URL.
            wivProfile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itsMe) {
                        MyInformationFragment infoFrag = new MyInformationFragment();
                        fragment.getBaseActivity().showFragment(infoFrag, true, true);
                    } else {
                        Profile profileFull = ProfileModel.getInstance()
                                .getProfile(profile.getProfileId());
                        if (profileFull != null
                                && !TextUtils.isEmpty(profileFull.getOriginalUrl())) {
                            PhotosViewerActivity.openPhotosViewerActivity(
                                    profileFull.getOriginalUrl(), Util.getCurrentActivity());
                        }
                    }
                }
            });

            // Asks the server for the opposite of the current status; the local status is changed
            // only later, in listenerFollow.onSuccess.
            llFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (profile.getSubscriptionStatus() != SubscriptionStatus.YES) {
                        new SetFriendshipTask(profile.getProfileId(),
                                FriendshipRO.SubscriptionStatusRO.YES, true, fragment.getBaseActivity())
                                .executeAsync(listenerFollow);
                    } else {
                        new SetFriendshipTask(profile.getProfileId(),
                                FriendshipRO.SubscriptionStatusRO.NO, false, fragment.getBaseActivity())
                                .executeAsync(listenerFollow);
                    }
                    // Redraws the label from the status as it is now, before the task has
                    // finished, so the label does not change at this point.
                    ProfileHeaderCCI.this.setFollowState(
                            profile.getSubscriptionStatus() == SubscriptionStatus.YES);
                }
            });
            // Sets the initial label, FOLLOW or UNFOLLOW, from the bound status.
            this.setFollowState(profile.getSubscriptionStatus());

            // The user's own header shows a settings pictogram and label; other profiles get an
            // envelope pictogram and a message label.
            pvBtSettings.setChar(itsMe
                    ? PictoCollection.SETTINGS : PictoCollection.ENVELOPE);
            tvBtSettings.setText(itsMe
                    ? Resources.StringResources.SETTINGS : Resources.StringResources.MESSAGE);
            rlBtSettings.setVisibility(View.VISIBLE);
            rlBtSettings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The switch below goes by position in this array, so reordering these entries
                    // means reordering its cases as well.
                    String[] options = new String[] {
                            Resources.StringResources.MODIFY_MY_PROFILE,
                            Resources.StringResources.GALERY,
                            Resources.StringResources.MENU_MY_FUNCTIONS,
                            Resources.StringResources.SETTINGS
                    };

                    Util.createListDialog(getContext(), options,
                            new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case 0:
                                    MyInformationFragment infoFrag
                                            = new MyInformationFragment();
                                    fragment.getBaseActivity()
                                            .showFragment(infoFrag, true, true);
                                    break;
                                case 1: {
                                    AlbumFragment albumFrag = AlbumFragment
                                            .createFragment(profile.getProfileId());
                                    fragment.getBaseActivity()
                                            .showFragment(albumFrag, true, true);
                                } break;
                                case 2: {
                                    MyFunctionsFragment functionsFrag
                                            = new MyFunctionsFragment();
                                    fragment.getBaseActivity()
                                            .showFragment(functionsFrag, true, true);
                                }   break;
                                case 3:{
                                    SettingsFragment settingsFrag = new SettingsFragment();
                                    fragment.getBaseActivity()
                                            .showFragment(settingsFrag, true, true);
                                } break;
                            }
                        }
                    }).show();


                }
            });

            // The call button appears only for other profiles that have a phone number. The number
            // is read from the full profile at click time, so that profile must be in ProfileModel
            // by then.
            if (profile.hasPhone() && !itsMe) {
                rlBtCall.setVisibility(View.VISIBLE);
                rlBtCall.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Util.makePhoneDial(ProfileModel.getInstance()
                                .getProfile(profile.getProfileId()).getPhone());
                    }
                });
            } else {
                rlBtCall.setVisibility(View.GONE);
                // Clearing the listener keeps a handler from an earlier bind from surviving on a
                // hidden button.
                rlBtCall.setOnClickListener(null);
            }

            // After the branches above, the follow and message rows end hidden in both cases; for
            // other profiles the settings button is hidden too.
            if (itsMe) {
                llFollow.setVisibility(View.GONE);
                llMessage.setVisibility(View.GONE);
            } else {
                llFollow.setVisibility(View.GONE);
                llMessage.setVisibility(View.GONE);
                rlBtSettings.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Any status other than YES, null included, shows the FOLLOW label.
     */
    public void setFollowState(SubscriptionStatus subscriptionStatus) {
        if (subscriptionStatus == SubscriptionStatus.YES) {
            setFollowState(true);
        } else {
            setFollowState(false);
        }
    }

    /**
     * True means the user already follows, so the button offers UNFOLLOW.
     */
    public void setFollowState(boolean following) {
        if (following) {
            tvFollow.setText(Resources.StringResources.UNFOLLOW);
        } else {
            tvFollow.setText(Resources.StringResources.FOLLOW);
        }
    }

    /**
     * Forwards to the avatar view, letting image loaders that work through IWebImageControl set
     * the header's picture.
     */
    @Override
    public void setImageDrawable(Drawable d) {
        wivProfile.setImageDrawable(d);
    }

    @Override
    public void bind(BaseFragment<?> fragment) {
        this.fragment = fragment;
    }
}
