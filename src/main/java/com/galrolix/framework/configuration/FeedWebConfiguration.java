package com.galrolix.framework.configuration;

import com.galrolix.framework.adapter.cell.BaseCell;
import com.galrolix.framework.model.vo.FeedItem;

/**
 * Display of one web feed type when its items become feed rows: title row, footer row, the
 * associated profile row, the title picto and an optional cell class replacing the per-item-type
 * one.
 */
public class FeedWebConfiguration {

	private boolean titleEnabled;
	private boolean footerEnabled;
	private boolean showAssociatedProfile;
	/**
	 * Null: the title row keeps its default picto.
	 */
	private PictoConfiguration pictoConfigurationTitle;
	/**
	 * Null: each row uses the cell configured for its item type.
	 */
	private Class<? extends BaseCell<FeedItem>> baseCell;

	/**
	 * Title, footer and associated profile all shown.
	 */
	public FeedWebConfiguration() {
		this(true, true, true);
	}

	public FeedWebConfiguration(boolean titleEnabled, boolean footerEnabled, boolean showAssociatedProfile) {
		this.titleEnabled = titleEnabled;
		this.footerEnabled = footerEnabled;
		this.showAssociatedProfile = showAssociatedProfile;
	}

	public boolean isTitleEnabled() {
		return titleEnabled;
	}

	public boolean isFooterEnabled() {
		return footerEnabled;
	}

	public boolean isShowAssociatedProfile() {
		return showAssociatedProfile;
	}

	public PictoConfiguration getPictoConfigurationTitle() {
		return pictoConfigurationTitle;
	}

	public Class<? extends BaseCell<FeedItem>> getBaseCell() {
		return baseCell;
	}
}
