/*
 * Holds feed display settings; of these, the constructor fills in only the list of feed type
 * strings treated as articles, by calling initArticleFeedTypes to add the single constant
 * GalrolixApp.FEED_WEB_TYPE_POST_SENT_ARTICLE. getArticleFeedTypes hands out that same list
 * object, so anything a caller adds or removes changes the configuration for every later reader of
 * this instance.
 */
package com.galrolix.framework.configuration;

import com.galrolix.framework.adapter.cell.FeedItemArticleCell;
import com.galrolix.framework.adapter.cell.FeedItemCommentCell;
import com.galrolix.framework.adapter.cell.FeedItemFooterCell;
import com.galrolix.framework.adapter.cell.FeedItemFunctionCell;
import com.galrolix.framework.adapter.cell.FeedItemPictureCell;
import com.galrolix.framework.adapter.cell.FeedItemPostCell;
import com.galrolix.framework.adapter.cell.FeedItemProfileCell;
import com.galrolix.framework.adapter.cell.FeedItemSectionCell;
import com.galrolix.framework.adapter.cell.FeedItemSeparatorCell;
import com.galrolix.framework.adapter.cell.FeedItemTitleCell;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.vo.FeedItem;

import java.util.ArrayList;
import java.util.Map;

/**
 * Stores the configuration which determines how the feed cells will be displayed
 */
public class FeedConfiguration {

    /** Association between {@link com.galrolix.framework.model.vo.FeedItem.FeedItemType} and {@link FeedItemConfiguration} */
    private Map<FeedItem.FeedItemType, FeedItemConfiguration> feedItemConfiguration;
    /** Feed types handled as articles */
    private ArrayList<String> articleFeedTypes = new ArrayList<>();

    /**
     * Constructor
     */
    public FeedConfiguration() {
        // Filling the list here means a new instance already treats one feed type as an article;
        // callers that need more types add them to the list returned by getArticleFeedTypes.
        initArticleFeedTypes();
    }

    private void initFeedItemCells() {
        feedItemConfiguration.put(FeedItem.FeedItemType.TITLE, new FeedItemConfiguration(FeedItemTitleCell.class));
        feedItemConfiguration.put(FeedItem.FeedItemType.FOOTER, new FeedItemConfiguration(FeedItemFooterCell.class));
        feedItemConfiguration.put(FeedItem.FeedItemType.POST, new FeedItemConfiguration(FeedItemPostCell.class));
        feedItemConfiguration.put(FeedItem.FeedItemType.COMMENT, new FeedItemConfiguration(FeedItemCommentCell.class));
        feedItemConfiguration.put(FeedItem.FeedItemType.PICTURE, new FeedItemConfiguration(FeedItemPictureCell.class));
        feedItemConfiguration.put(FeedItem.FeedItemType.PROFILE, new FeedItemConfiguration(FeedItemProfileCell.class));
        feedItemConfiguration.put(FeedItem.FeedItemType.ARTICLE, new FeedItemConfiguration(FeedItemArticleCell.class));
        feedItemConfiguration.put(FeedItem.FeedItemType.SECTION, new FeedItemConfiguration(FeedItemSectionCell.class));
        feedItemConfiguration.put(FeedItem.FeedItemType.SEPARATOR, new FeedItemConfiguration(FeedItemSeparatorCell.class));
        feedItemConfiguration.put(FeedItem.FeedItemType.FUNCTION, new FeedItemConfiguration(FeedItemFunctionCell.class));
    }

    /**
     * Appends rather than replaces, so a second call would put the same type in the list twice,
     * since an ArrayList keeps duplicates.
     */
    private void initArticleFeedTypes() {
        articleFeedTypes.add(GalrolixApp.FEED_WEB_TYPE_POST_SENT_ARTICLE);
    }

    /**
     * Returns the live list, not a copy, so contains checks see later additions and any change
     * made through it lasts for the lifetime of this object.
     */
    public ArrayList<String> getArticleFeedTypes() {
        return articleFeedTypes;
    }

}
