/*
 * Builds a place profile page on top of the feed profile fragment. After the inherited setup and
 * binding, it adds a place action header, an optional media album slider and an information view,
 * then applies a margin. init must run before bind, because initPlaceHeader creates the header
 * objects and bindPlaceHeader fills them. The action header and profile header classes are chosen
 * at run time and built by reflection through a constructor taking a Context. A failure there
 * shows a configuration message instead of crashing.
 */
package com.galrolix.framework.fragment;

import android.content.Context;
import android.view.View;

import com.galrolix.framework.ActionHeader.AlbumSliderHeader;
import com.galrolix.framework.ActionHeader.IPlaceActionHeader;
import com.galrolix.framework.ActionHeader.IProfileHeader;
import com.galrolix.framework.ActionHeader.PlaceActionHeader;
import com.galrolix.framework.R;
import com.galrolix.framework.component.ProfileInfoView;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.utils.Resources;

public class PlaceFragment extends FeedProfileFragment {
    
    private IPlaceActionHeader placeActionHeader;
    private AlbumSliderHeader albumSliderHeader;
    private ProfileInfoView profileInfoView;

    @Override
    protected boolean canBeEmpty() {
        return true;
    }
    
    protected int getLayoutId() {
        return R.layout.feeds_place;

    }

    @Override
    public void init() {
        super.init();
        initPlaceHeader();
    }

    /**
     * getDimension returns pixels as a float and the cast drops the fraction, so 12.75 becomes a
     * margin of 12.
     */
    protected int getMarginToApply() {
        return (int) getBaseActivity().getResources().getDimension(R.dimen.feed_place_margined);
    }
   
    @Override
    public void bind() {
        super.bind();
        // Runs after super.bind, so the place headers are added after whatever the parent binds;
        // the margin is applied last.
        bindPlaceHeader();
        applyMargin(getMarginToApply());
    }
    
    /**
     * Subclasses can return another class here. It must declare a constructor taking one Context
     * and must also be a View, because bindPlaceActionHeader casts it to View.
     */
    protected Class <? extends IPlaceActionHeader> getPlaceActionHeader() {
        return PlaceActionHeader.class;
    }
        
    protected void initPlaceHeader() {
        try {
            // On failure the field stays null and the catch only shows a message, so
            // bindPlaceActionHeader depends on this call having succeeded.
            placeActionHeader = getPlaceActionHeader().getDeclaredConstructor(Context.class).newInstance(getBaseActivity());
        } catch (Exception e) {
            showMessage("Configuration erreur");
            e.printStackTrace();
        }
        albumSliderHeader = new AlbumSliderHeader(getActivity());
        profileInfoView = new ProfileInfoView(getBaseActivity(), getImageModel());
    }

    @Override
    protected void setProfileHeader() {
        if (profile != null) {
            try {
                // The header class comes from the configuration for this profile's type; a null
                // class means no header is added.
                Class <? extends View> classProfileHeader = ProfileModel.getInstance().getProfileTypeConfigurationFromProfile(profile).getProfileHeader();
                if (classProfileHeader != null){
                    View view = classProfileHeader.getDeclaredConstructor(Context.class).newInstance(getBaseActivity());
                    // A class that is a View but not an IProfileHeader throws here, and the catch
                    // below turns that into the same configuration message.
                    if(view instanceof IProfileHeader) {
                        // Headers are appended to the inherited list, so each call adds one more
                        // header rather than replacing one.
                        profileHeaders.add((IProfileHeader) view);
                        addScrollableHeader(view);
                    }
                    else
                        throw new RuntimeException("ProfileHeader must implement IProfileHeader");
                }
            } catch (Exception e) {
                showMessage("Configuration erreur");
                e.printStackTrace();
            }
        }
    }
    
    public void bindPlaceHeader() {
        bindPlaceActionHeader();
        bindAlbumSliderHeader();
        bindProfileInfoView();

    }
    
    protected void bindPlaceActionHeader() {
        placeActionHeader.bind(this);
        placeActionHeader.bindProperties(profile);
        addScrollableHeader((View) placeActionHeader);

    }
    
    protected void bindAlbumSliderHeader() {
        // The slider is added only when the profile has at least one media item; a null or empty
        // list skips it entirely.
        if (profile.getMedias()!=null && profile.getMedias().size()>0) {
            albumSliderHeader.bind(this);
            albumSliderHeader.bindProperties(profile,getImageModel());
            addScrollableHeader(albumSliderHeader);
        }
    }
    
    protected void bindProfileInfoView() {
        profileInfoView.bind(this);
        profileInfoView.bindProperty(profile);
        addScrollableHeader(profileInfoView);

        // Blocs are added after the info view is attached as a header; subclasses override
        // bindBlocs to change which blocs appear.
        bindBlocs();
    }      
    
    public ProfileInfoView getProfileInfoView() {
        return profileInfoView;
    }

    protected void bindBlocs() {
        getProfileInfoView().addBlocInProfile(Resources.StringResources.PROFILE_INFORMATION, true);
        getProfileInfoView().addBlocItemInSection(ProfileInfoView.BlocItemType.NONE, profile.getDescription()) ;
        getProfileInfoView().addBlocItemInSection(ProfileInfoView.BlocItemType.FAX, profile.getFax()) ;
        getProfileInfoView().addBlocItemInSection(ProfileInfoView.BlocItemType.EMAIL, profile.getEmail()) ;
        getProfileInfoView().addBlocItemInSection(ProfileInfoView.BlocItemType.WEBSITE, profile.getWebsite()) ;
        // The blog goes in with the same WEBSITE item type as the website.
        getProfileInfoView().addBlocItemInSection(ProfileInfoView.BlocItemType.WEBSITE, profile.getBlog()) ;
        getProfileInfoView().addBlocGroup(false);
        getProfileInfoView().checkOldBlocEmpty();
    }
}
