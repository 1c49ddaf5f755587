/*
 * Keeps the cell class that renders one feed item type; it is set once by the constructor and
 * returned unchanged by getItemViewClass.
 */
package com.galrolix.framework.configuration;

import com.galrolix.framework.adapter.cell.BaseCell;
import com.galrolix.framework.adapter.cell.FeedItemCell;
import com.galrolix.framework.model.vo.FeedItem;

/**
 * Configuration of one {@link FeedItem.FeedItemType}: the cell class that renders it.
 */
public class FeedItemConfiguration {

	private Class<? extends BaseCell<FeedItem>> itemViewClass;

	/**
	 * Accepts only FeedItemCell subclasses but stores them under the wider BaseCell<FeedItem>
	 * type.
	 */
	public FeedItemConfiguration(Class<? extends FeedItemCell> itemViewClass) {
		this.itemViewClass = itemViewClass;
	}

	public Class<? extends BaseCell<FeedItem>> getItemViewClass() {
		return itemViewClass;
	}
}
