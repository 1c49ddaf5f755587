/*
 * Binds one comment from a feed into a cell view. The author's name is cut out of bold markup at
 * the start of the content, and the rest becomes the text. The cell also sets the profile picture,
 * the date and at most one action icon. The icon offers delete if the item has a delete action,
 * otherwise report, otherwise nothing; either choice asks for confirmation and then runs a
 * FeedActionTask. Tapping the picture or the name runs the item's main action through clickOnItem,
 * which needs the cell's adapter to be a FeedItemAdapter.
 */
package com.galrolix.framework.adapter.cell;

import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.adapter.FeedItemAdapter;
import com.galrolix.framework.component.ImagePictoView;
import com.galrolix.framework.configuration.ProfileTypeConfiguration;
import com.galrolix.framework.controller.FeedActionTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.DateModel;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.FeedInfo;
import com.galrolix.framework.model.vo.FeedItem;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

public class FeedItemCommentCell extends FeedItemCell{
	private ImagePictoView wivProfile;
	private TextView tvName, tvContent, tvFeedDates;
	private ImageView ivAction;
	private RelativeLayout rlAction;
	
	public FeedItemCommentCell(BaseActivity activity, LayoutInflater inflater, ViewGroup parent, ImageModel imageModel, FeedInfo feedInfo) {
		super(activity, R.layout.feed_item_comment_cell, inflater, parent, imageModel, feedInfo);
		wivProfile = (ImagePictoView) getCellView().findViewById(R.id.wivProfile);
		tvName = (TextView) getCellView().findViewById(R.id.tvName);
		tvContent = (TextView) getCellView().findViewById(R.id.tvContent);
		tvFeedDates = (TextView) getCellView().findViewById(R.id.tvFeedDates);
		ivAction = (ImageView) getCellView().findViewById(R.id.ivAction);
		rlAction = (RelativeLayout) getCellView().findViewById(R.id.rlAction);
	}
	
	@Override
	public void bind(final FeedItem feedItem) {
		super.bind(feedItem);
		// Expects content shaped as "<b>Name</b> text": index 3 is just past "<b>", and
		// indexOf("</b>")+4 is just past the closing tag. For "<b>Name</b> hi" the name becomes
		// "Name" and the text becomes " hi".
		String content = feedItem.getContent().toString();
		//La balise <b>>"NOM PROPRIO"< /b> a retirer
		try {
			tvName.setText(content.substring(3, content.indexOf("</b>")));
			content = content.substring(content.indexOf("</b>")+4);
		} catch (IndexOutOfBoundsException e) {
			tvName.setText("");
			e.printStackTrace();
		}

		tvContent.setText(content);
		// The item's profile type selects the picto configuration used for the author thumbnail.
		ProfileTypeConfiguration profileTypeConf = GalrolixApp.getInstance()
				.getConfiguration().getProfileTypeConfiguration(feedItem.getProfileType());
		
		imageModel.bind(wivProfile, feedItem.getThumbnailUrl(), profileTypeConf.getPictoConfiguration());
		setDate(feedItem);
		// Delete takes priority over report when an item carries both, so only one action icon is
		// ever shown.
		if(feedItem.getDeleteAction() != null){
			ivAction.setImageResource(R.drawable.feeds_icon_delete);
			ivAction.setVisibility(View.VISIBLE);
			rlAction.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Util.createConfirmDialog(getActivity(), null, Resources.StringResources.DELETE_FEED_COMMENT,
							new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Runs only after the user confirms. On success the adapter's data is
							// refreshed so the deleted comment goes away; errors and cancellation
							// give no feedback.
							new FeedActionTask(feedItem, feedItem.getDeleteAction(), feedItem.getCurrentProfileId(), getActivity())
							.executeAsync(new Task.ITaskListener<Void>() {
								
								@Override
								public void onSuccess(Void t) {
									if(getAdapter() instanceof FeedItemAdapter)
										((FeedItemAdapter)getAdapter()).refreshData();
								}
								
								@Override
								public void onStart() {}
								
								@Override
								public void onError(Exception e) {}
								
								@Override
								public void onCancel() {}
							});
						}
					}, null).show();
				}
			});
		}
		else if(feedItem.getReportAction() != null){
			ivAction.setImageResource(R.drawable.feeds_icon_alert);
			ivAction.setVisibility(View.VISIBLE);
			rlAction.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Util.createConfirmDialog(getActivity(), null, Resources.StringResources.REPORT_FEED_COMMENT,
							new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Unlike delete, the report request also sends the feed's key, and
							// success is shown with a toast instead of a refresh.
							String key = feedInfo.getKey();
							new FeedActionTask(feedItem, feedItem.getReportAction(), key, feedItem.getCurrentProfileId(), getActivity())
							.executeAsync(new Task.ITaskListener<Void>() {
								
								@Override
								public void onSuccess(Void t) {
									Toast.makeText(getActivity(), Resources.StringResources.REPORT_FEED_SUCCESS_COMMENT, Toast.LENGTH_LONG).show();
								}
								
								@Override
								public void onStart() {}
								
								@Override
								public void onError(Exception e) {}
								
								@Override
								public void onCancel() {}
							});
						}
					}, null).show();
				}
			});
		}
		else {
			// Clearing the listener matters when the same cell is bound again; otherwise a tap
			// would still fire the delete or report set up for an earlier item.
			ivAction.setVisibility(View.GONE);
			rlAction.setOnClickListener(null);
		}
		Log.d("FeedItemCommentCell", feedItem.getType().toString());
		Log.d("FeedItemCommentCell", "Content:" + feedItem.getContent() + " - Date : " + feedItem.getDate()
				+ " - Delete " + feedItem.getDeleteAction());
		wivProfile.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				clickOnItem(feedItem,feedItem.getAction(),null, feedItem.getCurrentProfileId());
			}
		});
		tvName.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// The name forwards its tap to the picture, so both run the same clickOnItem call.
				wivProfile.performClick();
			}
		});
	}

	private void setDate(FeedItem feedItem){
	    // In timeline mode only hour and minutes are shown; otherwise the full date string is
	    // used.
	    if(isShowTimeline())
		   tvFeedDates.setText(DateModel.getHourMinFromDate(feedItem.getDate()));
	    else
	    	tvFeedDates.setText(DateModel.getInstance().getFullStringFromDate(feedItem.getDate()));
    }
	private void clickOnItem(FeedItem feedItem, String action, String content, Long currentProfileId){
		// The adapter is cast to FeedItemAdapter to pass its fragment's class to the task. Any
		// exception, including a failed cast, is only printed, so the tap then does nothing. No
		// listener is attached to the result.
		try{
			new FeedActionTask(feedItem, action, content, currentProfileId, ((FeedItemAdapter) getAdapter())
					.getFragment().getClass(), getActivity()).executeAsync(null);

		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
}
