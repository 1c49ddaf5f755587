/*
 * Shows a profile header with avatar, display name and public subscriber count, optionally with a
 * click indicator that opens the profile. The avatar view is looked up inside bindProperties
 * rather than in the constructor, so setImageDrawable works only after a non-null bindProperties.
 * Taps read the fragment stored by bind, which must therefore be set before the user can click.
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
import com.galrolix.framework.component.IWebImageControl;
import com.galrolix.framework.component.ImagePictoView;
import com.galrolix.framework.configuration.ProfileTypeConfiguration;
import com.galrolix.framework.controller.ShowProfileTask;
import com.galrolix.framework.fragment.BaseFragment;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.ProfileSummary;

public class ProfileHeaderSkill extends RelativeLayout implements IWebImageControl, IProfileHeader, IActionHeader {

    private ImagePictoView wivProfile;
    private BaseFragment<?> fragment;

    public ProfileHeaderSkill(Context context) {
        this(context, null);
    }

    public ProfileHeaderSkill(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.profile_header_skill, this, true);
    }

    @Override
    public void bind(BaseFragment<?> fragment) {
        this.fragment = fragment;
    }

    @Override
    public void bindProperties(final ProfileSummary profile, Drawable image, Boolean displayClick,
                               ImageModel imageModel) {
        if (profile != null) {
            // The avatar view is found here, at first bind, and this field is what
            // setImageDrawable later writes to.
            wivProfile = (ImagePictoView) findViewById(R.id.wivProfile);

            if (image == null) {
                ProfileTypeConfiguration profileTypeConf = GalrolixApp.getInstance().getConfiguration()
                    .getProfileTypeConfiguration(profile.getType());
                imageModel.bind(wivProfile, profile.getThumbnailUri(), profileTypeConf.getPictoConfiguration());
            } else {
                wivProfile.setImageDrawable(image);
            }

            TextView tvDisplayName = (TextView) findViewById(R.id.tvDisplayName);
            tvDisplayName.setText(profile.getDisplayName());
            // displayClick is unboxed, so it must be non-null. When it is false, nothing is
            // undone: a listener or indicator set by an earlier bind stays in place.
            if (displayClick) {
                ImageView ivClick = (ImageView) findViewById(R.id.ivClick);
                ivClick.setVisibility(View.VISIBLE);
                // The whole header becomes the tap target, not just the indicator image.
                this.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Same profile-opening task as the other headers. Its failures are printed
                        // and ignored.
                        try {
                            new ShowProfileTask(profile.getProfileId(), null, profile.getProfileId(), fragment
                                .getClass(), fragment.getBaseActivity()).execute();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            TextView tvNbMembers = (TextView) findViewById(R.id.tvNbMembers);
            // The subscriber count is shown as its raw toString, with no pluralised label, and
            // must be non-null.
            tvNbMembers.setText(profile.getPublicSubscribersCount().toString());
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        wivProfile.setImageDrawable(drawable);
    }

}
