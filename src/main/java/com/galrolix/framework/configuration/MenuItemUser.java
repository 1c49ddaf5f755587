package com.galrolix.framework.configuration;

import com.galrolix.framework.fragment.BaseFragment;
import com.galrolix.framework.fragment.LogoutFragment;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.ProfileSummary;
import com.galrolix.framework.utils.Resources;

/**
 * Adapts the data from a {@link ProfileSummary} for a {@link MenuItem}
 */
public class MenuItemUser extends MenuItem {

    public ProfileSummary profile;
    private Class<? extends BaseFragment<?>> savFragmentClass;
    private Object savParameter;

    /**
     * Constructor
     * @param fragmentClass the fragment class associated to the item
     * @param parameter the parameter to be given to the fragment when it is created
     */
    public MenuItemUser(boolean showBadge, Class<? extends BaseFragment<?>> fragmentClass, Object parameter, boolean showPicto) {
        // Starts with the loading title, visible to guests, unselected, with the default profile
        // picto and no text until a profile is bound.
        this(Resources.StringResources.LOADING_PROGRESS, showBadge, true, false,
                ProfileModel.getInstance().getDefaultPicto(), fragmentClass, parameter, showPicto,null);
    }

    /**
     * Constructor
     * @param text null if no text is initially defined
     */
    public MenuItemUser(String title, boolean showBadge, boolean displayOnGuest, boolean selected, PictoConfiguration pictoConfiguration, Class<? extends BaseFragment<?>> fragmentClass, Object parameter, boolean showPicto,String text) {
        super(title, showBadge, displayOnGuest, selected, pictoConfiguration, fragmentClass, parameter, showPicto, text);
        // Saved before the MY_SELF branch can replace parameter with the profile id, or setGuest
        // can swap in LogoutFragment, so reinitialize can restore both.
        savFragmentClass = fragmentClass;
        savParameter = parameter;
        // Only the MY_SELF parameter looks up the logged-in profile. Any other parameter keeps the
        // given title and replaces the given picto with the default one.
        if (parameter instanceof String && GalrolixApp.MY_SELF.equals((String) parameter)) {
            if ( LoginModel.getInstance().isGuest() ) {
                setGuest();
            } else {
                // Without a profile id or a matching profile, the item keeps its initial title and
                // the MY_SELF parameter.
                if (LoginModel.getInstance().getProfileId()!=null ) {
                    ProfileSummary profile = ProfileModel.getInstance().getProfileSummaryFromEntity(
                            ProfileModel.getInstance().getProfileEntity(Long.valueOf(LoginModel.getInstance().getProfileId())),false);
                    if (profile!=null) {
                        this.parameter = profile.getProfileId();
                        bind(profile);
                    }
                }
            }
        } else {
            this.pictoConfiguration = ProfileModel.getInstance().getDefaultPicto();
        }
    }

    /**
     * Specifies that the active profile is the guest
     */
    public void setGuest() {
        profile = null;
        pictoConfiguration = ProfileModel.getInstance().getDefaultPicto();
        fragmentClass = LogoutFragment.class;

        if (LoginModel.getInstance().isLoggedWithPendingAdminAccount()) {
            title = Resources.StringResources.PENDING_ADMIN_MENU_TITLE;
        }
        else {
            title = Resources.StringResources.GUEST_REGISTER;
        }
    }

    /**
     * Binds the profile data to display
     */
    public void bind(ProfileSummary profile, ProfileSummary profileParent) {
        // profile must be non-null when profileParent is given, because its name is read without a
        // check. For example, parent "Team" and profile name "North" give "Team - North"; a null
        // profile name gives just "Team".
        if(profileParent != null) {
            String text = profileParent.getDisplayName();
            if(profile.getProfileName() != null) {
                text += " - " + profile.getProfileName();
            }
            bind(profile, text);
        }
        else {
            bind(profile);
        }
    }

    /**
     * Binds the profile data to display
     * @param text the text of the {@link MenuItem}
     */
    public void bind(ProfileSummary profile, String text) {
        // bind(profile) leaves text alone, so it runs first and text is set afterwards.
        bind(profile);
        this.text = text;
    }

    /**
     * Binds the profile data to display
     */
    public void bind(ProfileSummary profile) {
        this.profile = profile;
        if (profile != null) {
            this.title = profile.getDisplayName();
        } else {
            this.title = Resources.StringResources.SERVICE_ERROR;
        }
    }

    /**
     * Only the title changes; profile, parameter and picto keep their values.
     */
    public void loading() {
        title = Resources.StringResources.LOADING_PROGRESS;
    }

    /**
     * Restores the initial fragment class and parameter
     */
    public void reinitialize() {
        // Title, profile and picto are not restored; call bind or setGuest again to refresh them.
        parameter = savParameter;
        fragmentClass = savFragmentClass;
    }

}
