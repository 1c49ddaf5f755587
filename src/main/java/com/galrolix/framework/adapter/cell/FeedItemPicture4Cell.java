/*
 * Adds a fourth image slot on top of the three-picture cell, showing the item's fourth media
 * thumbnail and opening the photo viewer at index 3 when tapped. Each init and bind calls the
 * parent's version first, so the earlier slots are looked up and filled before this one. The
 * layout used must contain the views of every level. Both the tap and the thumbnail load need at
 * least four medias.
 */
package com.galrolix.framework.adapter.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.component.ImagePictoView;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.FeedInfo;
import com.galrolix.framework.model.vo.FeedItem;

public class FeedItemPicture4Cell extends FeedItemPicture3Cell{

    protected ImagePictoView wivPicture4;
    protected RelativeLayout rlImage4;
    
	/**
	 * Takes a layout resource so that a caller can reuse this cell with a different layout.
	 */
	public FeedItemPicture4Cell(BaseActivity activity, int resource, LayoutInflater inflater,
			ViewGroup parent, ImageModel imageModel, FeedInfo feedInfo) {
		super(activity, resource, inflater, parent, imageModel, feedInfo);
		init();
	}

	public FeedItemPicture4Cell(BaseActivity activity, LayoutInflater inflater,
			ViewGroup parent, ImageModel imageModel, FeedInfo feedInfo) {
		this(activity, R.layout.feed_item_picture4_cell, inflater, parent, imageModel, feedInfo);
	}
	
	@Override
	protected void init() {
		super.init();
		rlImage4 = (RelativeLayout) getCellView().findViewById(R.id.rlImage4);
		wivPicture4 = (ImagePictoView) getCellView().findViewById(R.id.wivPicture4);
	}
	@Override
	public void bind(final FeedItem feedItem) {
		super.bind(feedItem);
		rlImage4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(feedItem.getMedias().size()>=4){
					openPhotoViewer(3, feedItem);
				}
			}
		});
		// The picto is shown on every bind, while the thumbnail is bound only when a fourth media
		// exists.
		wivPicture4.displayPicto();
		if(feedItem.getMedias().size()>=4)
			imageModel.bind(wivPicture4, feedItem.getMedias().get(3).getThumbnailUrl(), null);
	}
}
