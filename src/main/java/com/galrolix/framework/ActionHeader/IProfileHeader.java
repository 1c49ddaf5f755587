/*
 * Action header contract for views filled from a profile summary, an optional ready drawable, a
 * click flag and an image model.
 */
package com.galrolix.framework.ActionHeader;

import android.graphics.drawable.Drawable;

import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.ProfileSummary;

public interface IProfileHeader extends IActionHeader {

    public void bindProperties(final ProfileSummary profile, final Drawable image, Boolean displayClick, final ImageModel imageModel);
}
