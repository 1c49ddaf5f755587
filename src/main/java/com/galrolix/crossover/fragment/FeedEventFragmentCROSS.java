/*
 * Customises the event feed's headers. initInfoHeaders creates the header views, bindInfoHeaders
 * puts three of them into llAlwaysDisplayed, and bindBlocs fills the info view with event details.
 * bind keeps the parent's binding, removes header margins, and shows the parent profile's name as
 * the bar title when there is one.
 */
package com.galrolix.crossover.fragment;

import com.galrolix.framework.ActionHeader.ProfileFunctionsHeader;
import com.galrolix.framework.ActionHeader.ProfileHeaderCover;
import com.galrolix.framework.ActionHeader.SubscribersHeader;
import com.galrolix.framework.ActionHeader.SubscriptionHeader;
import com.galrolix.framework.component.ProfileInfoView;
import com.galrolix.framework.fragment.FeedEventFragment;

public class FeedEventFragmentCROSS extends FeedEventFragment
{
    @Override
    protected void bindInfoHeaders()
    {
        // Cleared first so that binding again does not stack a second copy. Cover, info and
        // functions are added in that order, and the subscription and subscribers headers created
        // in initInfoHeaders are not added here.
        llAlwaysDisplayed.removeAllViews();
        bindProfileHeaderCover();
        bindProfileInfoView();
        bindProfileFunctionsHeader();
    }


    @Override
    public void bind()
    {
        super.bind();

        applyMargin(0);

        // When no parent name exists, the title set during super.bind stays.
        if (profile.getParentName() != null)
        {
            getBaseActivity().setNavigationBarTitle(profile.getParentName());
        }
    }


    @Override
    protected void initInfoHeaders()
    {
        profileHeaderCover = new ProfileHeaderCover(getBaseActivity(),null,0.42f);
        profileHeaderCover.setCanBeFollowed(true);

        subscriptionHeader = new SubscriptionHeader(getBaseActivity());

        profileInfoView = new ProfileInfoView(getBaseActivity(), getImageModel());

        profileFunctionsHeader = new ProfileFunctionsHeader(getBaseActivity());

        subscribersHeader = new SubscribersHeader(getBaseActivity());
    }


    protected void bindBlocs()
    {
        profileInfoView.addBlocInProfile("", true);
        profileInfoView.addBlocDate();

        // Without a location an empty string is passed instead, so a LOCATION item is added either
        // way.
        if (profile.getLocation() != null)
        {
            profileInfoView.addBlocItemInSection(ProfileInfoView.BlocItemType.LOCATION, profile.getLocation().getContent(true));
        }
        else
        {
            profileInfoView.addBlocItemInSection(ProfileInfoView.BlocItemType.LOCATION, "");
        }

        // The separator and linked profiles appear only for a non-empty sectionProfiles list.
        if (sectionProfiles != null && !sectionProfiles.isEmpty())
        {
            profileInfoView.addSeparator();
            profileInfoView.addOtherProfile(sectionProfiles);
        }

        // Values go in as returned, including null, in this fixed order: descriptions, phone,
        // email, website, blog.
        profileInfoView.addBlocItemInSection(ProfileInfoView.BlocItemType.NONE, profile.getDescription());
        profileInfoView.addBlocItemInSection(ProfileInfoView.BlocItemType.NONE, profile.getDescription2());

        addBlocPhone();

        profileInfoView.addBlocItemInSection(ProfileInfoView.BlocItemType.EMAIL, profile.getEmail());
        profileInfoView.addBlocItemInSection(ProfileInfoView.BlocItemType.WEBSITE, profile.getWebsite());
        profileInfoView.addBlocItemInSection(ProfileInfoView.BlocItemType.WEBSITE, profile.getBlog());


        profileInfoView.addBlocInProfile("", true);

        profileInfoView.checkOldBlocEmpty();
    }
}
