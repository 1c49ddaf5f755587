/*
 * Shows a profile's display name as a title, with an optional subtitle that comes from this view's
 * own setter rather than from the profile. setSubtitle only stores the value; it shows up on the
 * next bindProperties call, so set it first. The image, click flag and image model arguments are
 * ignored.
 */
package com.galrolix.framework.ActionHeader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.galrolix.framework.R;
import com.galrolix.framework.component.GalrolixTextView;
import com.galrolix.framework.fragment.BaseFragment;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.ProfileSummary;

public class ProfileHeaderTitle extends RelativeLayout implements IProfileHeader {
    protected GalrolixTextView tvTitle;
    protected GalrolixTextView tvSubtitle;
    private BaseFragment<?> fragment;
    private String subtitle;

    public ProfileHeaderTitle(Context context) {
        this(context, null);
    }

    public ProfileHeaderTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.profile_header_title, this, true);

        tvTitle = (GalrolixTextView) findViewById(R.id.tvDisplayName);
        tvSubtitle = (GalrolixTextView) findViewById(R.id.tvSubtitle);
    }

    @Override
    public void bind(BaseFragment<?> fragment) {
        this.fragment = fragment;
    }

    @Override
    public void bindProperties(ProfileSummary profile, Drawable image, Boolean displayClick,
                               ImageModel imageModel) {

        // No null check on profile here, unlike the sibling headers; callers must pass a summary.
        tvTitle.setText(profile.getDisplayName());

        // TextUtils.isEmpty treats null and "" alike, so either one removes the subtitle line with
        // GONE.
        if (!TextUtils.isEmpty(subtitle)) {
            tvSubtitle.setText(subtitle);
            tvSubtitle.setVisibility(View.VISIBLE);
        } else {
            tvSubtitle.setVisibility(View.GONE);
        }
    }

    public String getSubtitle() {
        return subtitle;
    }

    /**
     * Updates no view. Call bindProperties afterwards to display the new subtitle.
     */
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
