/*
 * Base of the picture cells: shows one image slot and opens a photo viewer when the info area is
 * tapped. Subclasses add slots by overriding init, which the constructor calls, and bind, calling
 * super first. The constructor that takes a resource lets subclasses supply a layout with more
 * slots.
 */
package com.galrolix.framework.adapter.cell;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.activity.PhotosViewerActivity;
import com.galrolix.framework.component.ImagePictoView;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.FeedInfo;
import com.galrolix.framework.model.vo.FeedItem;

public class FeedItemPictureCell extends FeedItemCell {
    
    protected static final String ALBUM = "http://album/";
    protected ImagePictoView wivPicture;
    protected RelativeLayout rlInfo;
    
	public FeedItemPictureCell(BaseActivity activity, int resource, LayoutInflater inflater,
			ViewGroup parent, ImageModel imageModel, FeedInfo feedInfo) {
		super(activity, resource, inflater, parent, imageModel, feedInfo);
		init();
	}
	
	public FeedItemPictureCell(BaseActivity activity, LayoutInflater inflater,
			ViewGroup parent, ImageModel imageModel, FeedInfo feedInfo) {
		this(activity, R.layout.feed_item_picture_cell, inflater, parent, imageModel, feedInfo);
	}
	
	protected void init() {
		wivPicture = (ImagePictoView) getCellView().findViewById(R.id.wivPicture);
		rlInfo = (RelativeLayout) getCellView().findViewById(R.id.rlInfo);
	}
	
	@Override
	public void bind(final FeedItem feedItem) {
		super.bind(feedItem);
		rlInfo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				openPhotoViewer(0, feedItem);

			}
		});
		wivPicture.displayPicto();
		// The first media's thumbnail is preferred. If there are no medias, the item's own
		// thumbnail is used; if there is neither, no image is bound.
		if(feedItem.getMedias()!=null && !feedItem.getMedias().isEmpty()){
			imageModel.bind(wivPicture, feedItem.getMedias().get(0).getThumbnailUrl(), null);
		}
		else if(!TextUtils.isEmpty(feedItem.getThumbnailUrl()))
			imageModel.bind(wivPicture, feedItem.getThumbnailUrl(), null);
	}
	
	protected void openPhotoViewer(int position, FeedItem feedItem){
		// With medias, the viewer gets the whole list and starts at position, which is 0 for the
		// first slot, 1 for the second and so on. Without medias it shows only the original URL,
		// and position is ignored.
		if(feedItem.getMedias()!=null && !feedItem.getMedias().isEmpty()){
			PhotosViewerActivity.openPhotosViewerActivity(feedItem.getMedias(), position, getActivity());
		}
		else{
			PhotosViewerActivity.openPhotosViewerActivity(feedItem.getOriginalUrl(), getActivity());
		}
	}
	
}
