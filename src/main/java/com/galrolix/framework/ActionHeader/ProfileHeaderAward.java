/*
 * A reduced profile header that holds only an avatar and a display name. bindProperties sets the
 * avatar from a given drawable or downloads the thumbnail with the profile type's picto
 * configuration. When displayClick is true, it also shows the click indicator and makes the whole
 * header start a ShowProfileTask. The task reads the bound fragment's class and activity at tap
 * time, so bind must come before any tap.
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

public class ProfileHeaderAward extends RelativeLayout implements IWebImageControl, IProfileHeader {

    /**
     * Assigned only in bindProperties with a non-null profile, so setImageDrawable must follow
     * that call.
     */
    private ImagePictoView wivProfile;
    private BaseFragment<?> fragment;

    public ProfileHeaderAward(Context context) {
        this(context, null);
    }

    public ProfileHeaderAward(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.profile_header_award, this, true);
    }

    @Override
    public void bind(BaseFragment<?> fragment) {
        this.fragment = fragment;
    }

    @Override
    public void bindProperties(final ProfileSummary profile, final Drawable image, Boolean displayClick,
                               final ImageModel imageModel) {
        // A null profile leaves every view as inflated.
        if (profile != null) {
            wivProfile = (ImagePictoView) findViewById(R.id.wivProfile);

            if (image == null) {
                // Download the image, get a placeholder as a Picto
                ProfileTypeConfiguration profileTypeConf =
                        GalrolixApp.getInstance().getConfiguration().getProfileTypeConfiguration(profile.getType());
                // The profile type's configuration is dereferenced directly, so the type needs a
                // configuration entry.
                imageModel.bind(wivProfile, profile.getThumbnailUri(), profileTypeConf.getPictoConfiguration());
            } else {
                // The image is known, we don't download it
                wivProfile.setImageDrawable(image);
            }

            TextView tvDisplayName = (TextView) findViewById(R.id.tvDisplayName);
            tvDisplayName.setText(profile.getDisplayName());

            if (displayClick) {
                ((ImageView) findViewById(R.id.ivClick)).setVisibility(VISIBLE);
                setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            // The profile id fills both the first and the third argument; the task
                            // is started with execute(), and any exception is printed.
                            new ShowProfileTask(profile.getProfileId(), null,
                                    profile.getProfileId(), fragment.getClass(), fragment
                                    .getBaseActivity()).execute();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Forwards a loaded drawable to the avatar view for IWebImageControl.
        wivProfile.setImageDrawable(drawable);
    }
}
