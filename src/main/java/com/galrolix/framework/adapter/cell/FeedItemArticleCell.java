/*
 * Shows an article entry in a feed list: after the base FeedItemCell binding, it sets the title
 * and thumbnail and marks videos with a play picto. Taps on the image or picto are forwarded to
 * the wrapper layout, whose listener opens the article in an ArticleViewerFragment activity, so
 * every tap path ends in that one handler.
 */
package com.galrolix.framework.adapter.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.adapter.FeedItemAdapter;
import com.galrolix.framework.component.GalrolixTextView;
import com.galrolix.framework.component.ImagePictoView;
import com.galrolix.framework.component.PictoView;
import com.galrolix.framework.fragment.ArticleViewerFragment;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.FeedInfo;
import com.galrolix.framework.model.vo.FeedItem;

/**
 * A cell associated with a feed item article.
 *
 */
public class FeedItemArticleCell extends FeedItemCell {

    /** The cell resource id. */
    private static int getLayoutId() {
        // A static method can be called inside the super(...) argument list, where instance
        // members are not yet usable.
        return R.layout.feed_item_article_cell;
    }

    /** The text view containing the primary text. */
    private GalrolixTextView tvText;

    /** The associated wrapped image view. */
    private ImagePictoView ivImg;

    /** The associated video image view. */
    private PictoView pictoVideo;

    /** The associated layout. */
    private RelativeLayout rlWrapper;

    /**
     * Default constructor.
     *
     * @param activity the current activity
     * @param inflater the inflater
     * @param parent the parent view
     * @param imageModel the image model
     * @param feedInfo the current feed info
     */
    public FeedItemArticleCell(BaseActivity activity, LayoutInflater inflater, ViewGroup parent, ImageModel imageModel, FeedInfo feedInfo) {
        super(activity, getLayoutId(), inflater, parent, imageModel, feedInfo);
        this.tvText = (GalrolixTextView) getCellView().findViewById(R.id.tvText);
        this.ivImg = (ImagePictoView) getCellView().findViewById(R.id.ivImg);
        this.pictoVideo = (PictoView) getCellView().findViewById(R.id.pictoVideo);
        this.rlWrapper = (RelativeLayout) getCellView().findViewById(R.id.rlWrapper);
    }

    /**
     * Bind the feed item.
     *
     * @param feedItem the feed item
     */
    @Override
    public void bind(final FeedItem feedItem) {

        // Runs the FeedItemCell binding before the article-specific views are filled.
        super.bind(feedItem);

        String title = feedItem.getTitle();
        this.tvText.setText(title);

        // The picto is shown first and the second thumbnail URL is bound for every item, whether
        // or not it has media.
        this.ivImg.displayPicto();
        imageModel.bind(this.ivImg, feedItem.getThumbnailUrl2(), null);

        // Media changes only the overlay and taps: a video shows the play picto, a picture hides
        // it, and both forward image taps to the wrapper.
        if (feedItem.hasPicture() || feedItem.hasVideo()) {

            if (feedItem.hasVideo()) {
                this.pictoVideo.setVisibility(View.VISIBLE);
                this.pictoVideo.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // performClick calls the wrapper's listener set at the end of bind, so
                        // picto, image and row taps all open the article.
                        rlWrapper.performClick();
                    }
                });

                this.ivImg.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        rlWrapper.performClick();
                    }
                });

            } else {
                this.pictoVideo.setVisibility(View.GONE);

                this.ivImg.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        rlWrapper.performClick();
                    }
                });
            }

        } else {
            // Without media only the play picto is hidden.
            this.pictoVideo.setVisibility(View.GONE);
        }

        this.rlWrapper.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // With any adapter other than FeedItemAdapter the tap does nothing.
                if  (getAdapter() instanceof FeedItemAdapter) {
                    FeedItemAdapter adapter = (FeedItemAdapter)getAdapter();
                    // The fragment gets no group id, the feed key and item id, and the
                    // related-articles category type key from the feed info.
                    ArticleViewerFragment fragment = ArticleViewerFragment.createFragment(null, feedInfo.getKey(), feedItem.getFeedId(), feedInfo.getRelatedArticlesCategoryProfileTypeKey());
                    BaseActivity.showActivity(getActivity(), fragment, false, false, true);
                }
            }
        });
    }
}
