/*
 * A dynamic profile list section whose title appends the current zone's display name, joined by
 * zoneSeparator, when the login has a zone id. With no zone id, or an empty name, the plain title
 * is used. Example: title "News", separator " " and zone name "Paris" give "News Paris".
 */
package com.galrolix.framework.configuration;

import com.galrolix.framework.fragment.BaseFragment;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.utils.StringTools;

public class MenuSectionZone extends MenuSectionDynamicProfileList {
	protected String zoneSeparator = " ";

	public MenuSectionZone(String title, boolean showBadge, boolean displayOnGuest, PictoConfiguration pictoConf, Class<? extends BaseFragment<?>> fragment, Object parameter, boolean drawPicto, boolean isClickable, String key, boolean showPictoItems) {
		super(title, showBadge, displayOnGuest, pictoConf, fragment, parameter, drawPicto, isClickable, key, showPictoItems);
	}

	@Override
	public String getTitle() {
		String title = "";

		if (LoginModel.getInstance().getZoneId() == null) {
			title = super.getTitle();
		} else {
			// The zone's profile summary must be available here, because the result is
			// dereferenced directly.
			String zoneName = ProfileModel.getInstance().getProfileSummary(LoginModel.getInstance().getZoneId()).getDisplayName();
			if (!StringTools.stringIsEmpty(zoneName)) {
				title = super.getTitle() + zoneSeparator + zoneName;
			} else {
				title = super.getTitle();
			}
		}

		return title;
	}

	public String getZoneSeparator() {
		return zoneSeparator;
	}

	public void setZoneSeparator(String zoneSeparator) {
		this.zoneSeparator = zoneSeparator;
	}
}
