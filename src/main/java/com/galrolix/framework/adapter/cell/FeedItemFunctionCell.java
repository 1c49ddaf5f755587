/*
 * Binds a function entry from a feed: the content goes into a text view and the thumbnail into a
 * web image view, with the function default drawable as the fallback image. The cell sets no
 * listeners of its own, so taps are left to whatever the parent cell sets up.
 */
package com.galrolix.framework.adapter.cell;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.component.WebImageView;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.FeedInfo;
import com.galrolix.framework.model.vo.FeedItem;
import com.galrolix.framework.utils.Resources;

public class FeedItemFunctionCell extends FeedItemCell {

    WebImageView wivFunction;
    TextView tvText;
    
	public FeedItemFunctionCell(BaseActivity activity, LayoutInflater inflater,
			ViewGroup parent, ImageModel imageModel, FeedInfo feedInfo) {
		super(activity, R.layout.feed_item_function_cell, inflater, parent, imageModel, feedInfo);
		wivFunction = (WebImageView) getCellView().findViewById(R.id.wivFunction);
		tvText = (TextView) getCellView().findViewById(R.id.tvText);
	}
	
	@Override
	public void bind(final FeedItem feedItem) {
		super.bind(feedItem);
		// The content is set as is; unlike the comment cell, no markup is stripped here.
		tvText.setText(feedItem.getContent());
		
		imageModel.bind(wivFunction, feedItem.getThumbnailUrl(), Resources.DrawableResources.FUNCTION_DEFAULT(), true, false);

	}
}
