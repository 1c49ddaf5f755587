/*
 * Renders a post entry in the same way as the plain post cell, but always inflates the wide revert
 * layout. The constructor finds the child views and routes plain taps on the text to the
 * container. bind fills title, text, thumbnail and video marker from a FeedItem, choosing full
 * linked content for the FEED adapter type and a five-line excerpt otherwise. Outside FEED, taps
 * on the container or image open the item's feed by storing the next key in the shared FeedInfo
 * and running a FeedActionTask.
 */
package com.galrolix.framework.adapter.cell;

import android.graphics.Paint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.adapter.FeedItemAdapter;
import com.galrolix.framework.component.GalrolixTextView;
import com.galrolix.framework.component.ImagePictoView;
import com.galrolix.framework.component.PictoView;
import com.galrolix.framework.component.layout.GalrolixRelativeLayout;
import com.galrolix.framework.configuration.PictoConfiguration;
import com.galrolix.framework.controller.FeedActionTask;
import com.galrolix.framework.fragment.FeedFragment;
import com.galrolix.framework.fragment.FeedFragmentBase;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.FeedInfo;
import com.galrolix.framework.model.vo.FeedItem;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

public class FeedItemPostRevertCell extends FeedItemCell {
	private boolean manageMaxLines = false;
	private final static int MAX_LINES = 5;
	
	private GalrolixTextView tvTitle;
	private GalrolixTextView tvText;
	private GalrolixRelativeLayout brlImage;
	private ImagePictoView ivImg;
	private TextView tvAction;
	private ViewGroup vGroup;
	private PictoView pictoVideo;
	
	public FeedItemPostRevertCell(BaseActivity activity, LayoutInflater inflater,
			ViewGroup parent, ImageModel imageModel, FeedInfo feedInfo) {
		super(activity, getLayoutId(), inflater, parent, imageModel, feedInfo);
		
		tvTitle = (GalrolixTextView) getCellView().findViewById(R.id.tvTitle);
		tvText = (GalrolixTextView) getCellView().findViewById(R.id.tvText);
		brlImage = (GalrolixRelativeLayout) getCellView().findViewById(R.id.brlImage);
		ivImg = (ImagePictoView) getCellView().findViewById(R.id.ivImg);
		tvAction = (TextView) getCellView().findViewById(R.id.tvAction);
		vGroup = (ViewGroup) getCellView().findViewById(R.id.vGroup);
		pictoVideo = (PictoView) getCellView().findViewById(R.id.pictoVideo);
		
		// Adds the underline flag without dropping flags already set on the action text.
		tvAction.setPaintFlags(tvAction.getPaintFlags() |Paint.UNDERLINE_TEXT_FLAG);
		tvText.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				int selectionStart = tvText.getSelectionStart();
				int seletionEnd = tvText.getSelectionEnd();
				// getSelectionStart and getSelectionEnd both return -1 only when nothing is
				// selected, so only a plain tap reaches the container's click handler.
				if (selectionStart == -1 && seletionEnd == -1) {
					vGroup.performClick();
				}
			}
			
		});
	}
	
	/**
	 * Static because the constructor calls it before super; unlike the plain post cell it ignores
	 * the wide setting.
	 */
	public static int getLayoutId(){
		return R.layout.feed_item_post_cell_wide_revert;
	}

	@Override
	public void bind(FeedItem feedItem) {
		super.bind(feedItem);
		final FeedItemAdapter adapter = (FeedItemAdapter) getAdapter();
		
		// if isn't feed we must cut out text, if is just feed we have to set all that is describe in feed
		if (adapter.getType() == FeedFragmentBase.Type.FEED) {
			// Resets the line limit and ellipsis in case an earlier bind truncated this view.
			tvText.setMaxLines(Integer.MAX_VALUE);
			tvText.setEllipsize(null);
			tvText.setText(feedItem.getContent());
			tvText.setMovementMethod(LinkMovementMethod.getInstance());
			// The action link row is visible only for items that carry an action.
			if (feedItem.getAction() != null) {
				tvAction.setText(Resources.StringResources.SEE_ON_WEB);
				tvAction.setVisibility(View.VISIBLE);
				tvAction.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						BaseActivity.openLinkInApplication(
								Util.getCurrentBaseActivity(),
								feedItem.getAction(), true);
					}
				});
			} else {
				tvAction.setVisibility(View.GONE);
			}
		}else{
			// Non-FEED lists show the short content, capped at five lines and ending in an
			// ellipsis.
			manageMaxLines = true;
			tvText.setMaxLines(MAX_LINES);
			tvText.setEllipsize(TextUtils.TruncateAt.END);
			tvText.setText(feedItem.getContentShort());
		}
		PictoConfiguration pictoConf = new PictoConfiguration("");
		// if it is a post we have also to display title
		if (feedItem.getTitle() != null && !feedItem.getTitle().equals("")) {
			tvTitle.setText(feedItem.getTitle());
			tvTitle.setVisibility(View.VISIBLE);
		} else {
			tvTitle.setVisibility(View.GONE);
		}
		
		// A video item uses a null picto configuration, which is passed both to the image view and
		// to imageModel.bind.
		if (feedItem.hasVideo()) {
			pictoConf = null;
		}
		ivImg.applyPictoConf(pictoConf);
		
		if (feedItem.hasPicture()) {
			ivImg.displayPicto();
			ivImg.setVisibility(View.VISIBLE);
			brlImage.setVisibility(View.VISIBLE);
		} else {
			ivImg.setVisibility(View.GONE);
			brlImage.setVisibility(View.GONE);
		}
		imageModel.bind(ivImg, feedItem.getThumbnailUrl(), pictoConf);
		vGroup.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				FeedItemAdapter adapter = (FeedItemAdapter) getAdapter();

				
				// The container opens the feed only outside FEED mode; inside it the tap has no
				// effect.
				if (adapter.getType() != FeedFragmentBase.Type.FEED) {
					try {
						feedInfo.setNextKey(FeedFragment.buildKey(feedItem
								.getFeedId()));
						new FeedActionTask(feedItem, "http://feed/"
								+ feedItem.getFeedId().toString() + "?" + false,
								feedItem.getCurrentProfileId(),
								getActivity()).execute();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		});
		ivImg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Video items route the image tap to the video marker's listener, which is
				// assigned later in this method.
				if (feedItem.hasVideo()) {
					pictoVideo.performClick();
				}else{
					FeedItemAdapter adapter = (FeedItemAdapter) getAdapter();
	
					if ( adapter.getType() == FeedFragmentBase.Type.FEED) {
						// In FEED mode the image tap runs the item's original URL through the
						// task; elsewhere it opens the feed.
						new FeedActionTask(feedItem, feedItem.getOriginalUrl(), feedItem.getCurrentProfileId(),
								getActivity()).executeAsync(null);
					} else {
						openFeed(feedItem);
					}
				}
			}
		});
		// A video item without a picture keeps its image area visible, which reverses the GONE set
		// above.
		if (feedItem.hasVideo()) {
			if(!feedItem.hasPicture()){
				brlImage.setVisibility(View.VISIBLE);
				ivImg.setVisibility(View.VISIBLE);
			}
			if (pictoVideo != null) {
				pictoVideo.setVisibility(View.VISIBLE);
				pictoVideo.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Util.openVideo(feedItem.getDetail(), activity);
					}
				});
			}
		} else {
			if (pictoVideo != null) {
				pictoVideo.setVisibility(View.GONE);
				// The listener is cleared so that rebinding this cell to a non-video item leaves
				// no handler for the old video.
				pictoVideo.setOnClickListener(null);
			}
		}
	}

	/**
	 * Same key-then-task sequence as the container tap outside FEED mode.
	 */
	private void openFeed(FeedItem feedItem) {
		try {
			feedInfo.setNextKey(FeedFragment.buildKey(feedItem.getFeedId()));
			new FeedActionTask(feedItem, "http://feed/"
					+ feedItem.getFeedId().toString() + "?" + false, feedItem
					.getCurrentProfileId(), getActivity()).execute();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
