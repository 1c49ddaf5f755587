/*
 * Shows one profile's feed under a stack of scrollable headers. A ProfileHeaderCCI is always
 * shown; an album slider, info view and functions header appear only when the profile has data for
 * them; an error view comes last for the empty case. init creates the views once, bind decides
 * which to add and binds them, and applyMargin spaces them. Updating or refreshing fetches the
 * profile again and rebinds the headers. On the signed-in user's own profile the right navigation
 * button starts a publish task.
 */
package com.galrolix.crossover.fragment;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galrolix.crossover.ActionHeader.ProfileHeaderCCI;
import com.galrolix.crossover.R;
import com.galrolix.crossover.controller.PublishTaskCROSS;
import com.galrolix.crossover.utils.CROSSResources;
import com.galrolix.framework.ActionHeader.AlbumSliderHeader;
import com.galrolix.framework.ActionHeader.IProfileHeader;
import com.galrolix.framework.ActionHeader.ProfileFunctionsHeader;
import com.galrolix.framework.component.ErrorMessageView;
import com.galrolix.framework.component.ProfileInfoView;
import com.galrolix.framework.configuration.ActionHeaderView;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.controller.GetProfileFromIdTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.dao.entity.ProfileEntity;
import com.galrolix.framework.fragment.FeedFragmentBase;
import com.galrolix.framework.fragment.FeedProfileFragment;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileModel;

import java.util.List;

public class FeedProfileFragmentCROSS extends FeedProfileFragment
{

    private ProfileHeaderCCI profileHeaderCCI;

    protected ProfileInfoView profileInfoView;

    private ProfileFunctionsHeader profileFunctionsHeader;

    private AlbumSliderHeader albumSliderHeader;

    /**
     * Set at each bind; showProfileInfoView counts a phone number only when this is the user's own
     * profile.
     */
    private boolean itsMe = false;


    @Override protected int getLayoutId()
    {
        return R.layout.feeds_profile;
    }

    @Override protected boolean canBeEmpty()
    {
        return true;
    }

    @Override
    protected void initSource()
    {
        // The source name is built from profileId, so each profile has its own feed source, and
        // profileId must be non-null when this runs.
        super.initSource("v2-feed-profile-" + profileId.toString(), false, false, false, false, null, null, null, null, false, null, FeedFragmentBase.Type.FEEDS);
    }


    @Override
    protected void initNavigation()
    {
        // Only the signed-in user's own profile; after a log out no profile is the user's.
        if (!LoginModel.getInstance().isGuest() && ProfileModel.getInstance().isMe(profileId))
        {
            rightButtonAction = new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    new PublishTaskCROSS(getBaseActivity(), (Long) null).executeAsync(null);
                }
            };

            // NavigationBuilder registers MY_PROFILE with a publish icon on the right.
            getBaseActivity().setTypeNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration.MY_PROFILE);
        }
        else
        {
            getBaseActivity().setTypeNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration.STANDARD);
        }
    }

    @Override
    public void init()
    {
        super.init();

        bindFunctions = true;

        // Set before the ErrorMessageView is built, since its constructor receives the text.
        empty_text = CROSSResources.StringResources.NO_CONTENT_USER;

        profileHeaderCCI = new ProfileHeaderCCI(getBaseActivity());

        profileFunctionsHeader = new ProfileFunctionsHeader(getBaseActivity());

        albumSliderHeader = new AlbumSliderHeader(getBaseActivity());

        profileInfoView = new ProfileInfoView(getBaseActivity(), getImageModel());

        errorMessageView = new ErrorMessageView(getBaseActivity(), empty_text);
        errorMessageView.setVisibility(View.GONE);
    }


    @Override
    public void bind()
    {
        // Computed before the show checks below because showProfileInfoView reads it.
        itsMe = ProfileModel.getInstance().isMe(profile.getProfileId());

        // Headers are added in this order before super.bind, and which optional ones appear is
        // decided here from the current profile; after a reload, bindInfosHeaders only binds
        // headers and adds none.
        addScrollableHeader(profileHeaderCCI);
        if (showAlbumSliderHeader())
        {
            addScrollableHeader(albumSliderHeader);
        }

        if (showProfileInfoView())
        {
            addScrollableHeader(profileInfoView);
        }
        if (showProfileFunctionsHeader())
        {
            addScrollableHeader(profileFunctionsHeader);
        }

        addScrollableHeader(errorMessageView);

        super.bind();

        bindInfosHeaders();

        // getDimension returns pixels as a float and the cast drops the fraction, so 12.6 becomes
        // a 12 pixel margin.
        float marginVal = getBaseActivity().getResources().getDimension(R.dimen.feed_place_margined);
        applyMargin((int) marginVal);
    }


    public void bindInfosHeaders()
    {
        // The CCI header is bound on every call; the others are bound only when their show check
        // passes, using the same checks as bind.
        profileHeaderCCI.bind(this);
        profileHeaderCCI.bindProperties(profile, null, true, getImageModel());

        if (showAlbumSliderHeader())
        {
            albumSliderHeader.bind(this);
            albumSliderHeader.bindProperties(profile, getImageModel());
        }

        if (showProfileInfoView())
        {
            profileInfoView.bind(this);
            profileInfoView.bindProperty(profile);

            bindProfileInfoBloc();
        }

        if (showProfileFunctionsHeader())
        {
            profileFunctionsHeader.bind(this);
            profileFunctionsHeader.bindProperties(profile);
        }
    }


    /**
     * Old blocks are cleared first so repeated calls from each reload don't pile up entries; the
     * result is one bloc holding only the description.
     */
    protected void bindProfileInfoBloc()
    {
        profileInfoView.clearBlocks();
        profileInfoView.addBlocInProfile("", false);
        profileInfoView.addBlocItemInSection(ProfileInfoView.BlocItemType.NONE, profile.getDescription());
    }


    @Override protected void setProfileHeader()
    {
        super.setProfileHeader();

        // Headers configured for FEEDS_PROFILE are added, and only those implementing
        // IProfileHeader are also tracked in profileHeaders.
        List<View> views = addHeaders(ActionHeaderView.Type.FEEDS_PROFILE);

        for (View view : views)
        {
            if (view instanceof IProfileHeader)
            {
                profileHeaders.add((IProfileHeader) view);
            }
        }
    }


    @Override
    public void updateData()
    {
        super.updateData();
        reloadProfileAndHeaders();
    }


    @Override
    public void refreshData()
    {
        super.refreshData();
        reloadProfileAndHeaders();
    }

    private void reloadProfileAndHeaders()
    {
        // Fetches the profile by id asynchronously. On success the profile is rebuilt from the
        // entity and the headers are rebound; start, cancel and errors are ignored and leave the
        // old profile in place.
        GetProfileFromIdTask task = new GetProfileFromIdTask(profileId, getBaseActivity());
        task.executeAsync(new Task.ITaskListener<ProfileEntity>()
        {
            @Override
            public void onStart()
            {

            }

            @Override
            public void onCancel()
            {
            }

            @Override
            public void onSuccess(ProfileEntity result)
            {
                // bindFunctions is set to true in init and is passed for both flags.
                profile = ProfileModel.getInstance().getProfileFromEntity(result, bindFunctions, bindFunctions);
                bindInfosHeaders();
            }

            @Override
            public void onError(Exception e)
            {
            }
        });
    }


    @Override
    public void rebindSubscriptionStatusHeaders()
    {
        // Only reloads profile from ProfileModel by its id; no header is rebound here.
        profile = ProfileModel.getInstance().getProfile(profile.getProfileId());
    }


    @Override
    protected void applyMargin(int margin)
    {
        // The first pass finds the last visible header, starting at the final index so that index
        // is used when none is visible. With five headers visible at 0, 1 and 3, lastViewIndex
        // ends as 3.
        int size = scrollableHeaders.size();
        int lastViewIndex = size - 1;
        for (int i = 0; i < size; i++)
        {
            View view = scrollableHeaders.get(i);
            if (view.getVisibility() == View.VISIBLE)
            {
                lastViewIndex = i;
            }
        }

        for (int i = 0; i < size; i++)
        {
            View view = scrollableHeaders.get(i);

            // Every header gets the top margin, and only the last visible one also gets it at the
            // bottom. Views with other layout param types keep their margins.
            boolean isLastView = i == lastViewIndex;

            ViewGroup.LayoutParams vlp = view.getLayoutParams();
            if (vlp instanceof LinearLayout.LayoutParams)
            {
                ((LinearLayout.LayoutParams) vlp).setMargins(0, margin, 0, isLastView ? margin : 0);
                view.setLayoutParams(vlp);
            }
            else if (vlp instanceof RelativeLayout.LayoutParams)
            {
                ((RelativeLayout.LayoutParams) vlp).setMargins(0, margin, 0, isLastView ? margin : 0);
                view.setLayoutParams(vlp);
            }
        }
    }

    private boolean showProfileInfoView() {
        // True when description, fax or website is non-empty, or when a phone is set on the user's
        // own profile; bindProfileInfoBloc itself adds only the description.
        return profile != null &&
                (!TextUtils.isEmpty(profile.getDescription())
                        || !TextUtils.isEmpty(profile.getFax())
                        || !TextUtils.isEmpty(profile.getWebsite())
                        || (itsMe && !TextUtils.isEmpty(profile.getPhone())));
    }

    private boolean showAlbumSliderHeader() {
        return profile != null && profile.getMedias() != null && !profile.getMedias().isEmpty();
    }

    private boolean showProfileFunctionsHeader() {
        return profile != null && profile.getFunctions() != null && !profile.getFunctions().isEmpty();
    }
}
