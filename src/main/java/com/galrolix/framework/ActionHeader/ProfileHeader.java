/*
 * Fills a profile header from a ProfileSummary: the avatar, display name, parent name, secondary
 * name and click behaviour. The avatar comes from a given drawable or is downloaded through
 * ImageModel with the profile type's picto as placeholder. Event profiles show a created-by line
 * that opens the owner's user profile, and when displayClick is set the whole header starts a
 * ShowProfileTask. Tapping the avatar opens MyInformationFragment for the logged-in user's own
 * profile, or the original photo in the viewer for any other profile. Click handlers read the
 * bound fragment at tap time, so bind must precede any tap.
 */
package com.galrolix.framework.ActionHeader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.PhotosViewerActivity;
import com.galrolix.framework.component.IWebImageControl;
import com.galrolix.framework.component.ImagePictoView;
import com.galrolix.framework.configuration.ProfileTypeConfiguration;
import com.galrolix.framework.controller.ShowProfileTask;
import com.galrolix.framework.fragment.BaseFragment;
import com.galrolix.framework.fragment.MyInformationFragment;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.model.vo.ProfileSummary;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

public class ProfileHeader extends RelativeLayout implements IWebImageControl, IProfileHeader {

    private BaseFragment<?> fragment;
    /**
     * Refreshed from LoginModel on every bindProperties call, and set to -1 when no profile is
     * logged in.
     */
    protected Long myProfileId;
    protected TextView tvDisplayName;


    public ProfileHeader(Context context) {
        this(context, null);
    }

    public ProfileHeader(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.profile_header, this, true);
    }

    /**
     * Looked up in bindProperties, so setImageDrawable needs an earlier bindProperties call with a
     * non-null profile.
     */
    protected ImagePictoView wivProfile;

    @Override
    public void bindProperties(final ProfileSummary profile, final Drawable image, Boolean displayClick,
                               final ImageModel imageModel) {

        // myProfileId is set even when profile is null, before any view work.
        if (LoginModel.getInstance().getMyProfile() != null) {
            myProfileId = LoginModel.getInstance().getMyProfile().getProfileId();
        } else {
            myProfileId = -1L;
        }

        if (profile != null) {
            TextView tvModifyProfile = (TextView) findViewById(R.id.tvModifyProfile);
            wivProfile = (ImagePictoView) findViewById(R.id.wivProfile);

            if (image == null) {
                // Download the image, get a placeholder as a Picto
                ProfileTypeConfiguration profileTypeConf =
                        GalrolixApp.getInstance().getConfiguration().getProfileTypeConfiguration(profile.getType());
                // profileTypeConf is null for a type with no configuration, and then no
                // placeholder picto is passed.
                imageModel.bind(wivProfile, profile.getThumbnailUri(),
                        profileTypeConf == null ? null : profileTypeConf.getPictoConfiguration());
            } else {
                // The image is known, we don't download it
                wivProfile.setImageDrawable(image);
            }

            tvDisplayName = (TextView) findViewById(R.id.tvDisplayName);
            tvDisplayName.setText(profile.getDisplayName());

            TextView tvParentDisplayName = (TextView) findViewById(R.id.tvParentDisplayName);
            tvParentDisplayName.setText(profile.getProfileName());

            // The view is only made visible here; its text was already set above, possibly to
            // null.
            if (profile.getProfileName() != null && profile.getProfileName().length() > 0) {
                tvParentDisplayName.setVisibility(VISIBLE);
            }

            // For events the parent line is replaced by the created-by text built from the profile
            // name, and it becomes a link to the owner.
            if (profile.getType() != null && profile.getType().equals(GalrolixApp.PROFILE_TYPE_EVENT)) {
                tvParentDisplayName.setText(Resources.StringResources.EVENT_USER_CREATED(profile.getProfileName()));
                tvParentDisplayName.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            // The user profile fragment class comes from the app configuration and
                            // is created by reflection with the owner id as its parameter;
                            // reflection failures are only printed.
                            BaseFragment<Object> nfrag = GalrolixApp.getInstance().getConfiguration()
                                    .getProfileTypeConfiguration(GalrolixApp.PROFILE_TYPE_USER)
                                    .getProfileFragment().newInstance();
                            nfrag.setParameter(profile.getOwnerId());
                            fragment.getBaseActivity().showFragment(nfrag, true, true);
                        } catch (InstantiationException e) {
                            e.printStackTrace();
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            // The click indicator is shown and the whole header becomes clickable only when
            // displayClick is true.
            if (displayClick) {
                ((ImageView) findViewById(R.id.ivClick)).setVisibility(VISIBLE);
                setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // For events, a task is first started for the owner with this profile id.
                        // Only that task starts; the task below runs for other profile types.
                        // getType() must be non-null here.
                        if (profile.getType().equals(GalrolixApp.PROFILE_TYPE_EVENT)) {

                            try {

                                // The owner id leads and the event's own id is passed as the third
                                // argument; exceptions are printed, not rethrown.
                                new ShowProfileTask(profile.getOwnerId(), null, profile.getProfileId(),
                                        fragment.getClass(), fragment.getBaseActivity()).executeAsync(null);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return;
                        }

                        try {
                            // Non-event profiles pass only their own id.
                            new ShowProfileTask(profile.getProfileId(), null, null,
                                    fragment.getClass(), fragment
                                    .getBaseActivity()).executeAsync(null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            TextView tvProfileName = (TextView) findViewById(R.id.tvProfileName);

            // The secondary name line is shown whenever getProfileName2 is non-null, even when it
            // is empty.
            if (profile.getProfileName2() != null) {
                tvProfileName.setText(profile.getProfileName2());
                tvProfileName.setVisibility(VISIBLE);
            } else {
                tvProfileName.setVisibility(GONE);
            }

            // The own-profile branch is taken only when the ids match; with nobody logged in, that
            // requires a profile id of -1.
            if (profile.getProfileId() != null && profile.getProfileId().longValue() == myProfileId.longValue()) {
                tvModifyProfile.setVisibility(VISIBLE);
                wivProfile.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        MyInformationFragment infoFrag = new MyInformationFragment();
                        fragment.getBaseActivity().showFragment(infoFrag, true, true);
                    }
                });
            } else {

                wivProfile.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // The full profile is fetched from ProfileModel at tap time, and a missing
                        // profile or an empty original URL makes the tap do nothing.
                        Profile profileFull = ProfileModel.getInstance().getProfile(profile.getProfileId());
                        if (profileFull != null && profileFull.getOriginalUrl() != null
                                && profileFull.getOriginalUrl().length() > 0) {
                            PhotosViewerActivity.openPhotosViewerActivity(profileFull.getOriginalUrl(),
                                    Util.getCurrentActivity());
                        }
                    }
                });
            }
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Implements IWebImageControl by forwarding the drawable to the avatar view.
        wivProfile.setImageDrawable(drawable);
    }

    @Override
    public void bind(BaseFragment<?> fragment) {
        this.fragment = fragment;
    }
}
