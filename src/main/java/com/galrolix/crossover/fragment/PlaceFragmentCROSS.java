/*
 * Customizes the place profile screen with a share action on the right navigation button, a
 * quick-access bar for call, map and mail, a functions header, and an extra info view for related
 * section profiles. initPlaceHeader creates these header views, and bindPlaceHeader then adds only
 * those that have data to the scrollable headers. bindBlocs fills the profile info view with
 * description, contact and web entries. applyMargin gives the bottom margin to the last scrollable
 * header only.
 */
package com.galrolix.crossover.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galrolix.crossover.component.quickaccess.QuickItemAccessMailCROSS;
import com.galrolix.framework.ActionHeader.ProfileFunctionsHeader;
import com.galrolix.framework.ActionHeader.ProfileHeaderCover;
import com.galrolix.framework.adapter.FeedItemAdapter;
import com.galrolix.framework.component.ProfileInfoView;
import com.galrolix.framework.component.quickaccess.QuickAccessBar;
import com.galrolix.framework.component.quickaccess.QuickItemAccessCall;
import com.galrolix.framework.component.quickaccess.QuickItemAccessLocation;
import com.galrolix.framework.controller.ShareTask;
import com.galrolix.framework.fragment.PlaceFragment;
import com.galrolix.framework.utils.Resources;

public class PlaceFragmentCROSS extends PlaceFragment {
    /**
     * These three views are created in initPlaceHeader and used in bindPlaceHeader, so binding
     * before initPlaceHeader has run would hit null fields.
     */
    private QuickAccessBar quickAccessBar;
    private ProfileInfoView profileInfoViewProfiles;
    private ProfileFunctionsHeader profileFunctionsHeader;


    @Override
    protected int getMarginToApply() {
        return 0;
    }

    @Override
    protected FeedItemAdapter.FeedDatetimeType getFeedTimeType() {
        return null;
    }

    @Override
    protected void initNavigation() {

        rightButtonAction = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // profile is read when the button is clicked, so the share uses whichever profile
                // is bound at that moment.
                new ShareTask(getBaseActivity(), profile, null, false).executeAsync(null);
            }
        };
        // The navigation configuration is chosen by the string key "PRO_PAGES" here rather than by
        // the enum used on the other screens.
        getBaseActivity().setTypeNavigationConfiguration("PRO_PAGES");
    }

    @Override
    protected void initPlaceHeader() {
        // The base header is set up first, and then this screen's extra views are built.
        super.initPlaceHeader();
        quickAccessBar = new QuickAccessBar(getBaseActivity());
        // The bar must exist before this call, because initQuickAccessBar configures it in place.
        initQuickAccessBar();

        profileInfoViewProfiles = new ProfileInfoView(getBaseActivity(), getImageModel());
        profileFunctionsHeader = new ProfileFunctionsHeader(getBaseActivity());
    }

    private void initQuickAccessBar() {
        quickAccessBar.setHeight(Resources.NumberResources.QUICK_ACCESS_USER_HEIGHT);
        quickAccessBar.setBackgroundColor(Resources.ColorResources.QUICK_ACCESS_BAR_BACKGROUND_COLOR);
        // Only the fourth border flag is enabled.
        quickAccessBar.setBorder(false, false, false, true);

        // CALL
        QuickItemAccessCall quickItemAccessCall = new QuickItemAccessCall(getBaseActivity());
        quickItemAccessCall.setBackgroundColors(Resources.ColorResources.MAIN_COLOR, Resources.ColorResources.MAIN_COLOR_HIGHLIGHTED);
        quickItemAccessCall.setContentColors(Resources.ColorResources.WHITE, Resources.ColorResources.WHITE);
        // Items appear in the order they are added: call, then location, then mail.
        quickAccessBar.addQuickItemAccess(quickItemAccessCall);

        // GOOGLE MAP
        QuickItemAccessLocation quickItemAccessLocation = new QuickItemAccessLocation(getBaseActivity());
        quickItemAccessLocation.setBackgroundColors(Resources.ColorResources.MAIN_COLOR_SECOND, Resources.ColorResources.MAIN_COLOR_SECOND_HIGHLIGHTED);
        quickItemAccessLocation.setContentColors(Resources.ColorResources.BLACK, Resources.ColorResources.BLACK);
        quickAccessBar.addQuickItemAccess(quickItemAccessLocation);

        // MAIL
        QuickItemAccessMailCROSS quickItemAccessMail = new QuickItemAccessMailCROSS(getBaseActivity());
        quickItemAccessMail.setBackgroundColors(Resources.ColorResources.WHITE, Resources.ColorResources.GRAY);
        quickItemAccessMail.setContentColors(Resources.ColorResources.MAIN_COLOR, Resources.ColorResources.MAIN_COLOR);
        quickAccessBar.addQuickItemAccess(quickItemAccessMail);
    }


    @Override
    public void bindPlaceHeader() {
        // Each of these calls adds its header through addScrollableHeader only when it has data,
        // so this order sets the order of scrollableHeaders that applyMargin walks.
        bindQuickAccessBar();
        bindAlbumSliderHeader();
        bindProfileInfoView();
        bindFunctionsHeader();

        // Section profiles are shown only when the list is non-null and non-empty, and the view is
        // bound before it is added as a header.
        if (sectionProfiles != null && !sectionProfiles.isEmpty()) {
            profileInfoViewProfiles.bind(this);
            profileInfoViewProfiles.bindProperty(profile);
            addScrollableHeader(profileInfoViewProfiles);
            profileInfoViewProfiles.addBlocInProfile(null,true);
            profileInfoViewProfiles.addOtherProfile(sectionProfiles);
        }
    }

    protected void bindQuickAccessBar() {
        // The bar is added when at least one contact field exists; a profile with only a phone
        // number still gets the full bar.
        if(profile.hasEmail() || profile.hasPhone() || profile.hasAddress()) {
            addScrollableHeader(quickAccessBar);
            quickAccessBar.bind(profile);
        }
    }


    protected void bindFunctionsHeader() {
        // A null or empty functions list skips the functions header entirely.
        if(profile.getFunctions() != null && profile.getFunctions().size() > 0 ) {
            addScrollableHeader(profileFunctionsHeader);
            profileFunctionsHeader.bind(this);
            profileFunctionsHeader.bindProperties(profile);
        }
    }

    @Override
    public void bind() {
        super.bind();
        // The title becomes the parent's display name only when a parent exists, and is otherwise
        // left as it is.
        if(profile.getParent() != null) {
            getBaseActivity().setNavigationBarTitle(profile.getParent().getDisplayName());
        }
    }

    @Override
    protected void bindBlocs() {
        // Blocs are added in this order, and checkOldBlocEmpty runs only after every item has been
        // added.
        getProfileInfoView().addBlocInProfile(null, true, false);
        getProfileInfoView().addBlocGoogleMap(profile);
        getProfileInfoView().addBlocItemInSection(ProfileInfoView.BlocItemType.NONE, profile.getDescription());
        getProfileInfoView().addBlocItemInSection(ProfileInfoView.BlocItemType.NONE, profile.getDescription2());
        getProfileInfoView().addBlocItemInSection(ProfileInfoView.BlocItemType.FAX, profile.getFax());
        getProfileInfoView().addBlocItemInSection(ProfileInfoView.BlocItemType.EMAIL, profile.getEmail());
        getProfileInfoView().addBlocItemInSection(ProfileInfoView.BlocItemType.WEBSITE, profile.getWebsite());
        // The blog is added with the WEBSITE type, the same as the website entry.
        getProfileInfoView().addBlocItemInSection(ProfileInfoView.BlocItemType.WEBSITE, profile.getBlog());
        getProfileInfoView().addBlocGroup(false);
        getProfileInfoView().checkOldBlocEmpty();
    }

    @Override
    protected void applyMargin(int margin) {
        // With three headers, for example, only index 2 gets the bottom margin and indexes 0 and 1
        // get 0; cover headers are skipped, so if the last header is a cover then no header gets
        // the margin.
        int size = scrollableHeaders.size();
        for (int i = 0; i < size; i++) {
            View view = scrollableHeaders.get(i);
            boolean isLastView = i == size - 1 ? true : false;
            if (!(view instanceof ProfileHeaderCover)) {
                ViewGroup.LayoutParams vlp = view.getLayoutParams();
                if (vlp instanceof LinearLayout.LayoutParams) {
                    LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) vlp;
                    llp.setMargins(0, 0, 0, isLastView ? margin : 0);
                    // The layout params are set again so that the margin change takes effect;
                    // views with other layout param types are left untouched.
                    view.setLayoutParams(llp);
                } else if (vlp instanceof RelativeLayout.LayoutParams) {
                    RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) vlp;
                    rlp.setMargins(0, 0, 0, isLastView ? margin : 0);
                    view.setLayoutParams(rlp);
                }
            }
        }
    }
}
