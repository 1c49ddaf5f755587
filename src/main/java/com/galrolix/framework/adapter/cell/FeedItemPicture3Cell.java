/*
 * Adds a third image slot on top of the two-picture cell, showing the item's third media thumbnail
 * and opening the photo viewer at index 2 when tapped. Each init and bind calls the parent's
 * version first, so all earlier slots are looked up and filled before this one. The layout used
 * must contain the views of every level. Both the tap and the thumbnail load need at least three
 * medias.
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

public class FeedItemPicture3Cell extends FeedItemPicture2Cell{

    protected ImagePictoView wivPicture3;
    protected RelativeLayout rlImage3;
	/**
	 * Takes a layout resource so that the four-picture subclass can pass its own layout.
	 */
	public FeedItemPicture3Cell(BaseActivity activity, int resource, LayoutInflater inflater,
			ViewGroup parent, ImageModel imageModel, FeedInfo feedInfo) {
		super(activity, resource, inflater, parent, imageModel, feedInfo);
		init();
	}
	
	public FeedItemPicture3Cell(BaseActivity activity, LayoutInflater inflater,
			ViewGroup parent, ImageModel imageModel, FeedInfo feedInfo) {
		this(activity, R.layout.feed_item_picture3_cell, inflater, parent, imageModel, feedInfo);
	}	
	
	@Override
	protected void init() {
		super.init();
		rlImage3 = (RelativeLayout) getCellView().findViewById(R.id.rlImage3);
		wivPicture3 = (ImagePictoView) getCellView().findViewById(R.id.wivPicture3);
	}
	@Override
	public void bind(final FeedItem feedItem) {
		super.bind(feedItem);
		rlImage3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(feedItem.getMedias().size()>=3){
					openPhotoViewer(2, feedItem);
				}
			}
		});
		// The picto is shown on every bind, while the thumbnail is bound only when a third media
		// exists.
		wivPicture3.displayPicto();
		if(feedItem.getMedias().size()>=3)
			imageModel.bind(wivPicture3, feedItem.getMedias().get(2).getThumbnailUrl(), null);
	}
}
