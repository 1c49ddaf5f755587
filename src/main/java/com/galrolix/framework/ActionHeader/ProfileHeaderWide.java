/*
 * Shows a wide profile header: display name, profile name beneath it, and the profile's cover
 * image rather than its thumbnail. The views are found once at construction. bindProperties fills
 * them on every call without a null check on the profile, and always loads through the given image
 * model, ignoring the drawable and click flag.
 */
package com.galrolix.framework.ActionHeader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.galrolix.framework.R;
import com.galrolix.framework.component.GalrolixTextView;
import com.galrolix.framework.component.ImagePictoView;
import com.galrolix.framework.configuration.ProfileTypeConfiguration;
import com.galrolix.framework.fragment.BaseFragment;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.ProfileSummary;

public class ProfileHeaderWide extends RelativeLayout implements IActionHeader, IProfileHeader {

    protected GalrolixTextView tvMain;
    protected GalrolixTextView tvSecond;

    protected ImagePictoView wivProfile;
    private BaseFragment<?> fragment;

    public ProfileHeaderWide(Context context) {
        this(context, null);
    }

    public ProfileHeaderWide(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.profile_header_wide, this, true);
        wivProfile = (ImagePictoView) findViewById(R.id.wivProfile);
        tvMain = (GalrolixTextView) findViewById(R.id.tvMain);
        tvSecond = (GalrolixTextView) findViewById(R.id.tvSecond);
    }

    @Override
    public void bindProperties(ProfileSummary profile, Drawable image, Boolean displayClick,
                               ImageModel imageModel) {
        // Bind a main text element
        tvMain.setText(profile.getDisplayName());
        // The second line always stays visible. A null profile name leaves it blank, because
        // TextView treats null text as empty.
        tvSecond.setText(profile.getProfileName());

        // The type configuration is resolved by ProfileModel from the whole summary, not looked up
        // by type in the app configuration as the other headers do.
        ProfileTypeConfiguration profileTypeConf = ProfileModel.getInstance().getProfileTypeConfigurationFromProfile(
            profile);
        // The image model is used unconditionally, so it must be non-null.
        imageModel.bind(wivProfile, profile.getCoverUrl(), profileTypeConf.getPictoConfiguration());
    }

    @Override
    public void bind(BaseFragment<?> fragment) {
        this.fragment = fragment;
    }

}
