/*
 * Shows a conversation's messages as a list. Sent and received messages are inflated from two
 * different layouts, and each row gets an icon or styling by message kind. getView binds a tap on
 * the message body to launchAction. That method acts on the exact message class: it opens a link,
 * a map location or a file, looks up a profile, or opens the app's store page. A long press opens
 * a one-entry dialog that copies the message text. addMessage appends to the backing list and
 * refreshes the view.
 */
package com.galrolix.framework.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.controller.FileReaderTask;
import com.galrolix.framework.controller.GetProfileFromIdTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.dao.entity.ProfileEntity;
import com.galrolix.framework.fragment.GoogleMapFragment;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.model.vo.TalkMessage;
import com.galrolix.framework.model.vo.TalkMessageFile;
import com.galrolix.framework.model.vo.TalkMessageGPS;
import com.galrolix.framework.model.vo.TalkMessageRecommendation;
import com.galrolix.framework.model.vo.TalkMessageRecommendationLocale;
import com.galrolix.framework.model.vo.TalkMessageString;
import com.galrolix.framework.model.vo.TalkMessageUndefined;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

import java.util.List;

/**
 * Talk adapter
 * 
 */
public class TalkAdapter extends GalrolixListAdapter<TalkMessage> {

	/**
	 * Sent messages use type 0 and received ones type 1; getViewTypeCount returns 2 to match.
	 */
	private static final int ITEM_VIEW_TYPE_SENT = 0;
	private static final int ITEM_VIEW_TYPE_RECEIVED = 1;

	/**
	 * Caches the row's child views and is stored as the row view's tag, so recycled rows skip the
	 * findViewById lookups.
	 */
	private static final class ViewHolder {
		public TextView tvMessage;
		public TextView tvDate;
		public ImageView ivArrow;
		public ImageView ivMessageType;
		public LinearLayout llTalkMessage;
	}

	public TalkAdapter(BaseActivity context, List<TalkMessage> items,
			ImageModel imageModel) {
		super(context, items, imageModel);
	}

	public void addMessage(TalkMessage talkMessage) {
		// Appends at the end with no sorting, so rows keep the order in which messages arrive.
		items.add(talkMessage);
		notifyDataSetChanged();
	}

	@Override
	public int getItemViewType(int position) {
		TalkMessage item = getItem(position);
		// The view type picks the layout; since recycling stays within a type, a recycled row
		// always has the matching sent or received layout.
		return item.isSent() ? ITEM_VIEW_TYPE_SENT : ITEM_VIEW_TYPE_RECEIVED;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();

			if (getItemViewType(position) == ITEM_VIEW_TYPE_SENT)
				convertView = inflater.inflate(R.layout.talk_my_message, parent,
						false);
			else
				convertView = inflater.inflate(R.layout.talk_message, parent,
						false);

			holder.tvMessage = (TextView) convertView
					.findViewById(R.id.tvMessage);
			holder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
			// The arrow view is looked up by ivArrowS and is hidden on every bind below.
			holder.ivArrow = (ImageView) convertView.findViewById(R.id.ivArrowS);
			holder.ivMessageType = (ImageView) convertView.findViewById(R.id.ivMessageType);
			holder.llTalkMessage = (LinearLayout) convertView.findViewById(R.id.llTalkMessage);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final TalkMessage message = getItem(position);

		holder.ivArrow.setVisibility(View.GONE);
		// Plain text is set for every message; undefined messages overwrite it with an italic
		// version below.
		holder.tvMessage.setText(message.getDisplayedMessage());
		holder.tvDate.setText(message.getDate());
		// Listeners are reassigned on every bind so a recycled row acts on its current message,
		// captured as a final local.
		holder.llTalkMessage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				launchAction(message);				
			}
		});
		holder.llTalkMessage.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				showAction(message);
				// Returning true consumes the long press, so the click listener does not also
				// fire.
				return true;
			}
		});

		if (message instanceof TalkMessageString ||
				message instanceof TalkMessageUndefined)
		{
			holder.ivMessageType.setVisibility(View.GONE);
			
			if (message instanceof TalkMessageUndefined){
				// looks like a text															
				SpannableString spanString = new SpannableString(message.getDisplayedMessage());
				// The italic span covers the whole string, with flags 0.
				spanString.setSpan(new StyleSpan(Typeface.ITALIC), 0, spanString.length(), 0);
				holder.tvMessage.setText(spanString);
			}
		}
		else{
			// Every other message kind shows a type icon: GPS, file and both recommendation kinds
			// each set their own drawable.
			holder.ivMessageType.setVisibility(View.VISIBLE);

			if (message instanceof TalkMessageGPS){
				holder.ivMessageType.setImageResource(R.drawable.talk_gps);
			}
			else if(message instanceof TalkMessageFile){
				holder.ivMessageType.setImageResource(R.drawable.talk_file);
			}
			else if (message instanceof TalkMessageRecommendation ||
					message instanceof TalkMessageRecommendationLocale)
			{
				holder.ivMessageType.setImageResource(R.drawable.talk_reco);
			}
		}

		return convertView;
	}

	private void launchAction(final TalkMessage message) {
		if (message != null){
			// Checks use getClass().equals, so only these exact classes match; a subclass matches
			// none of these checks. A link message opens inside the app only when its raw text is
			// a website.
			if (message.getClass().equals(TalkMessageString.class) &&
					Util.isWebsite(message.getMessage())) {
				BaseActivity.openLinkInApplication(activity, message.getMessage(), true);
			}
			if (message.getClass().equals(TalkMessageGPS.class)) {
				TalkMessageGPS gps = (TalkMessageGPS)message;
				String displayName = gps.getProfile().getDisplayName();
				String profileName = gps.getProfile().getProfileName();
				// For a sent location, the names shown come from the logged-in profile instead of
				// the message's profile. This applies only when the stored profile id is
				// non-empty, and that id must parse as a long.
				if (gps.isSent()){
					String profileId = LoginModel.getInstance().getProfileId();
					if (!TextUtils.isEmpty(profileId)){
						Profile profile = ProfileModel.getInstance().getProfile(Long.valueOf(profileId));
						displayName = profile.getDisplayName();
						profileName = profile.getProfileName();
					}				
				}
				BaseActivity.showActivity(getContext(),
						GoogleMapFragment.createFragment(
								Double.valueOf(gps.getLatitude()),
								Double.valueOf(gps.getLongitude()), displayName,
								profileName));
			}
			if (message.getClass().equals(TalkMessageRecommendation.class)) {
				TalkMessageRecommendation recommendation = (TalkMessageRecommendation) message;
				// Runs a profile lookup by the recommendation's target server id.
				new GetProfileFromIdTask(recommendation.getTargetIdServer(), context)
				.executeAsync(new Task.ITaskListener<ProfileEntity>() {

					@Override
					public void onSuccess(ProfileEntity result) {
					}

					@Override
					public void onError(Exception e) {
					}

					@Override
					public void onCancel() {
					}

					@Override
					public void onStart() {
					}
				});
			} else if (message.getClass().equals(
					TalkMessageRecommendationLocale.class)) {
				TalkMessageRecommendationLocale locale = (TalkMessageRecommendationLocale) message;
			}
			if (message.getClass().equals(TalkMessageFile.class)) {
				TalkMessageFile fileMessage = (TalkMessageFile)message;
				// Hands the file message's URI to FileReaderTask.
				new FileReaderTask(fileMessage.getUri(), context).executeAsync(null);
			}
			if (message.getClass().equals(TalkMessageUndefined.class)) {
				// Undefined messages open the store page for this app's own package name.
				Util.openAndroidMarket(context.getApplicationContext().getPackageName());
			}
		}
	}

	
	private void showAction(final TalkMessage message) {
		// The dialog has one entry, so index 0 is the copy action.
		String[] where_items = { Resources.StringResources.TALKADAPTER_ACTION_COPY };
		ArrayAdapter<String> where_adapter =  new ArrayAdapter<String>(context, android.R.layout.select_dialog_item, where_items);

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(Resources.StringResources.TALKADAPTER_ACTION);
		builder.setAdapter(where_adapter, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item)
			{	
				switch (item) {
					case 0:
						copyMessage(message);
						break;
				}
			}
		});

		builder.create().show();
	}

	private void copyMessage(final TalkMessage message) {
		// Copies the raw getMessage() text, not the displayed message.
		Util.copyOnClipboard(message.getMessage());
	}
}
