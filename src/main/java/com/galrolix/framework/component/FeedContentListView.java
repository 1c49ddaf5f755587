/*
 * Builds a profile feed page in the feeds_place layout as a stack of scrollable headers added in a
 * fixed order. The order is an optional title, a cover header when the profile has a cover URL,
 * the profile info view with its information blocs, an album slider when there are media, and a
 * functions header when there are profile functions. Profiles are identified by key or by id, and
 * the title header is shown unless the constructor turns it off. After the parent binds, every
 * Linear or Relative layout header gets the same margin on all four sides, which is zero here.
 */
package com.galrolix.framework.component;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galrolix.framework.ActionHeader.IProfileHeader;
import com.galrolix.framework.ActionHeader.ProfileFunctionsHeader;
import com.galrolix.framework.ActionHeader.ProfileHeaderCoverContent;
import com.galrolix.framework.ActionHeader.ProfileHeaderTitle;
import com.galrolix.framework.R;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.StringTools;

public class FeedContentListView extends FeedProfilePlaceListView {

    protected ProfileFunctionsHeader profileFunctionsHeader;
    protected ProfileHeaderTitle profileHeaderTitle;

    /**
     * Read only in bindInfoHeaders; the two-argument constructors set it to true.
     */
    protected boolean showTitleHeader;

    public FeedContentListView(SlidePagerFragment fragment, String profileKey) {
        this(fragment, profileKey, true);
    }

    public FeedContentListView(SlidePagerFragment fragment, String profileKey, boolean showTitleHeader) {
        super(fragment, profileKey);
        this.showTitleHeader = showTitleHeader;
    }

    public FeedContentListView(SlidePagerFragment fragment, Long profileId) {
        this(fragment, profileId, true);
    }

    public FeedContentListView(SlidePagerFragment fragment, Long profileId, boolean showTitleHeader) {
        super(fragment, profileId);
        this.showTitleHeader = showTitleHeader;
    }

    @Override
    public int getLayoutId() {
        return R.layout.feeds_place;
    }

    @Override
    protected boolean displayProfileHeaderCover() {
        // The cover header is shown only when the cover URL is not empty according to StringTools.
        return !StringTools.stringIsEmpty(profile.getCoverUrl());
    }

    @Override
    public void bind() {
        super.bind();
        // Margins are applied after super.bind, to whatever headers scrollableHeaders holds at
        // that point.
        applyMargin(getMarginToApply());
    }

    @Override
    protected void initInfoHeaders() {
        super.initInfoHeaders();
        // bindInfoHeaders uses these two headers without a null check, so they must exist before
        // it runs.
        profileHeaderTitle = new ProfileHeaderTitle(getActivity());

        profileFunctionsHeader = new ProfileFunctionsHeader(getActivity());
    }

    @Override
    protected void bindInfoHeaders() {
        // Headers appear in the order of the addScrollableHeader calls below, so moving a block
        // changes its position on screen.
        if (showTitleHeader) {
            profileHeaderTitle.bind(fragment);
            profileHeaderTitle.bindProperties(profile, null, false, fragment.getImageModel());

            // Adding the title
            addScrollableHeader(profileHeaderTitle);
        }

        // Now we add the profile header IF cover is filled
        if (profileHeader != null && displayProfileHeaderCover()) {
            // Skipped when no header object exists or the cover URL is empty.
            profileHeader.bind(fragment);
            profileHeader.bindProperties(profile, null, false, fragment.getImageModel());
            addScrollableHeader((View) profileHeader);
        }

        // Now adding the profile info
        profileInfoView.bind(fragment) ;
        profileInfoView.bindProperty(profile);
        addScrollableHeader(profileInfoView);

        // The album slider is added only when the media list is non-null and has at least one
        // entry.
        if (profile.getMedias() != null && profile.getMedias().size() > 0) {
            albumSliderHeader.bind(fragment);
            albumSliderHeader.bindProperties(profile, fragment.getImageModel());
            addScrollableHeader(albumSliderHeader);
        }

        // Blocs are filled after the info view has been added, so its content grows in place.
        bindBlocs();

        // The functions header is added last, and only for a non-null, non-empty function list.
        if (profile.getProfileFunctions() != null && !profile.getProfileFunctions().isEmpty()) {
            profileFunctionsHeader.bind(fragment);
            profileFunctionsHeader.bindProperties(profile);
            addScrollableHeader(profileFunctionsHeader);
        }
    }

    @Override
    protected void bindBlocs() {
        // Opens the information section first; the items below go into it in this order, with the
        // map between the descriptions and the phone, and the blog shown as a second website item.
        profileInfoView.addBlocInProfile(Resources.StringResources.PROFILE_INFORMATION, true);
        profileInfoView.addBlocItemInSection(ProfileInfoView.BlocItemType.NONE, profile.getDescription());
        profileInfoView.addBlocItemInSection(ProfileInfoView.BlocItemType.NONE, profile.getDescription2());
        profileInfoView.addBlocGoogleMap(profile);
        profileInfoView.addBlocItemInSection(ProfileInfoView.BlocItemType.PHONE, profile.getPhone());
        profileInfoView.addBlocItemInSection(ProfileInfoView.BlocItemType.FAX, profile.getFax());
        profileInfoView.addBlocItemInSection(ProfileInfoView.BlocItemType.EMAIL, profile.getEmail());
        profileInfoView.addBlocItemInSection(ProfileInfoView.BlocItemType.WEBSITE, profile.getWebsite());
        profileInfoView.addBlocItemInSection(ProfileInfoView.BlocItemType.WEBSITE, profile.getBlog());

    }

    @Override
    protected IProfileHeader getProfileHeader() {
        // Supplies the cover-and-content header variant.
        return new ProfileHeaderCoverContent(fragment.getBaseActivity());
    }

    /**
     * Sets all four margins of each scrollable header to the same value, for example 8 gives left,
     * top, right and bottom of 8. Only LinearLayout and RelativeLayout params are changed; headers
     * with any other params keep theirs. setLayoutParams is called again so the view takes the new
     * margins.
     */
    protected void applyMargin(int margin) {
        View view;
        ViewGroup.LayoutParams vlp;
        int size = scrollableHeaders.size();

        for (int i = 0; i < size; i++) {
            view = scrollableHeaders.get(i);
            vlp = view.getLayoutParams();

            if (vlp instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) vlp;
                llp.setMargins(margin, margin, margin, margin);
                view.setLayoutParams(llp);
            } else if (vlp instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) vlp;
                rlp.setMargins(margin, margin, margin, margin);
                view.setLayoutParams(rlp);
            }
        }
    }

    /**
     * Zero here, so bind sets the margins of eligible headers to 0; subclasses can return another
     * value.
     */
    @Override
    protected int getMarginToApply() { return 0; }
}
