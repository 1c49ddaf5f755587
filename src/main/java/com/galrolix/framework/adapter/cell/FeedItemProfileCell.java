/*
 * Shows a profile entry in a feed list: a display name, two detail lines, and a thumbnail whose
 * picto settings come from the configuration for the item's profile type. The constructor finds
 * the views in the fixed profile layout. bind fills them and makes a tap on the info block run the
 * item's action through a FeedActionTask.
 */
package com.galrolix.framework.adapter.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.component.ImagePictoView;
import com.galrolix.framework.configuration.ProfileTypeConfiguration;
import com.galrolix.framework.controller.FeedActionTask;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.FeedInfo;
import com.galrolix.framework.model.vo.FeedItem;

public class FeedItemProfileCell extends FeedItemCell {
	protected static final String PROFILE = "http://profile/";
	private TextView tvDisplayName;
	private TextView tvText;
	private TextView tvText2;
	private ImagePictoView wivFunction;
	private RelativeLayout rlInfo;
	

	public FeedItemProfileCell(BaseActivity activity, LayoutInflater inflater, ViewGroup parent,
			ImageModel imageModel, FeedInfo feedInfo) {
		super(activity, R.layout.feed_item_profile_cell, inflater, parent, imageModel, feedInfo);
		tvDisplayName = (TextView) getCellView().findViewById(R.id.tvDisplayName);
		tvText = (TextView) getCellView().findViewById(R.id.tvText);
		tvText2 = (TextView) getCellView().findViewById(R.id.tvText2);
		wivFunction = (ImagePictoView) getCellView().findViewById(R.id.wivFunction);
		rlInfo = (RelativeLayout) getCellView().findViewById(R.id.rlInfo);
	}

	@Override
	public void bind(FeedItem feedItem) {
		super.bind(feedItem);
		
		tvDisplayName.setText(feedItem.getContent());
		tvText.setText(feedItem.getDetail());
		tvText2.setText(feedItem.getDetail2());
		// The second detail line is shown only when it is non-null and holds something other than
		// whitespace; for " " or null it is GONE.
		if (feedItem.getDetail2() != null && (feedItem.getDetail2() == null || feedItem.getDetail2().trim().length() != 0)) {
			tvText2.setVisibility(View.VISIBLE);
		} else {
			tvText2.setVisibility(View.GONE);
		}
		rlInfo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The item's action string is the URL handed to the task, which runs through
				// executeAsync.
				new FeedActionTask(feedItem, feedItem.getAction(),feedItem.getCurrentProfileId(), getActivity())
						.executeAsync(null);
			}
		});
		// The picto configuration is looked up per profile type and passed, together with the
		// thumbnail URL, to imageModel.bind.
		ProfileTypeConfiguration profileTypeConf = GalrolixApp.getInstance()
				.getConfiguration()
				.getProfileTypeConfiguration(feedItem.getProfileType());
		imageModel.bind(wivFunction, feedItem.getThumbnailUrl(),
				profileTypeConf.getPictoConfiguration());
	}

}
