/*
 * Extends the single-picture cell with a second image slot, which shows the item's second media
 * thumbnail and opens the photo viewer at index 1 when tapped. Construction and binding run
 * through the parent first, so the first slot is filled before this one. The layout passed in must
 * therefore hold the views of every level. The tap and the thumbnail load act only when the item
 * has at least two medias.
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

public class FeedItemPicture2Cell extends FeedItemPictureCell{

    protected ImagePictoView wivPicture2;
    protected RelativeLayout rlImage2;
    
	/**
	 * Takes a layout resource so that subclasses with more slots can supply their own layout.
	 */
	public FeedItemPicture2Cell(BaseActivity activity,int resource, LayoutInflater inflater,
			ViewGroup parent, ImageModel imageModel, FeedInfo feedInfo) {
		super(activity, resource, inflater, parent, imageModel, feedInfo);
		init();
	}
	
	public FeedItemPicture2Cell(BaseActivity activity, LayoutInflater inflater,
			ViewGroup parent, ImageModel imageModel, FeedInfo feedInfo) {
		this(activity, R.layout.feed_item_picture2_cell, inflater, parent, imageModel, feedInfo);
	}

	@Override
	protected void init() {
		super.init();
		rlImage2 = (RelativeLayout) getCellView().findViewById(R.id.rlImage2);
		wivPicture2 = (ImagePictoView) getCellView().findViewById(R.id.wivPicture2);
	}
	@Override
	public void bind(final FeedItem feedItem) {
		super.bind(feedItem);
		rlImage2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(feedItem.getMedias().size()>=2){
					openPhotoViewer(1, feedItem);
				}
			}
		});
		
		// The picto is shown on every bind, while the thumbnail is bound only when a second media
		// exists.
		wivPicture2.displayPicto();
		if(feedItem.getMedias().size()>=2)
			imageModel.bind(wivPicture2, feedItem.getMedias().get(1).getThumbnailUrl(), null);
	}
}
