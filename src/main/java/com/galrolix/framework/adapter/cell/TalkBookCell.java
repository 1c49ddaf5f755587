package com.galrolix.framework.adapter.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.component.ImagePictoView;
import com.galrolix.framework.component.PictoView;
import com.galrolix.framework.configuration.ProfileTypeConfiguration;
import com.galrolix.framework.controller.ShowProfileTask;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.TalkProfile;
import com.galrolix.framework.utils.Resources;

/**
 * Cell for one conversation in the talk list.
 */
public class TalkBookCell extends BaseCell<TalkProfile> {

	public TextView tvName;
	public TextView tvInfo;
	public TextView tvNbMessages;
	public ImageView ivFavorite;
	public ImagePictoView wivProfile;
	public TextView tvDisplayDateFeed;
	public ImageView ibMain;
	public ImageView ivLeft;
	private PictoView pvTalk;

	/**
	 * This constructor does not look up the child views, so the view fields stay null. Only the
	 * four-argument constructor fills them.
	 */
	public TalkBookCell(BaseActivity ba, int layout, LayoutInflater layoutInflater, ViewGroup viewGroup, ImageModel im) {
		super(ba, layout, layoutInflater, viewGroup, im);
	}
	
	public TalkBookCell(BaseActivity ba, LayoutInflater layoutInflater, ViewGroup viewGroup, ImageModel im) {
		this(ba, R.layout.talk_book_message, layoutInflater, viewGroup, im);
		ibMain = (ImageView) getCellView().findViewById(R.id.ibMain);
		ivLeft = (ImageView) getCellView().findViewById(R.id.ivLeft);
		ivFavorite = (ImageView) getCellView().findViewById(R.id.ivFavorite);
		tvName = (TextView) getCellView().findViewById(R.id.tvName);
		tvInfo = (TextView) getCellView().findViewById(R.id.tvInfo);
		tvNbMessages = (TextView) getCellView().findViewById(R.id.tvNbMessages);
		tvDisplayDateFeed = (TextView) getCellView().findViewById(R.id.tvDisplayDateFeed);
		wivProfile = (ImagePictoView) getCellView().findViewById(R.id.wivProfile);
		pvTalk = (PictoView) getCellView().findViewById(R.id.pvTalk);
	}

	@Override
	public void bind(final TalkProfile profile) {
		// A positive unread count shows the badge, the talk picto and the "new" icon. Zero or less
		// hides the badge and the picto and uses the default icon.
		if (profile.getUnreadMessagesCount() > 0) {
			tvNbMessages.setVisibility(View.VISIBLE);
			// The count is turned into a String because setText(int) would treat the number as a
			// resource id.
			tvNbMessages.setText("" + profile.getUnreadMessagesCount());
			pvTalk.setVisibility(View.VISIBLE);
			ivLeft.setImageDrawable(Resources.DrawableResources.BAR_HOME_NEW_PROFILE());
		} else {
			tvNbMessages.setVisibility(View.GONE);
			pvTalk.setVisibility(View.GONE);
			ivLeft.setImageDrawable(Resources.DrawableResources.BAR_HOME_FEED_DEFAULT());
		}
		tvName.setText(profile.getDisplayName());
		if (profile != null && profile.getLastMessage() != null
				&& profile.getLastMessage().getNotifiedMessage() != null) {
			tvInfo.setText(profile.getLastMessage().getNotifiedMessage());
		}
		if (profile.isFavorite()) {
			ivFavorite.setVisibility(View.VISIBLE);
		} else {
			ivFavorite.setVisibility(View.GONE);
		}
		if (profile.getLastMessage() != null) {
			tvDisplayDateFeed.setText(profile.getLastMessage().getDate());
		}

		// Image
		ProfileTypeConfiguration profilesTypesConfiguration;
		// A profile with no type falls back to the user type configuration for its picto.
		if (profile.getType() == null) {
			profilesTypesConfiguration = GalrolixApp.getInstance().getConfiguration().getProfileTypeConfiguration(GalrolixApp.PROFILE_TYPE_USER);
		} else {
			profilesTypesConfiguration = GalrolixApp.getInstance().getConfiguration().getProfileTypeConfiguration(profile.getType());
		}

		imageModel.bind(wivProfile, profile.getThumbnailUri(), profilesTypesConfiguration.getPictoConfiguration());
		// Tapping the avatar opens the profile in the default mode.
		wivProfile.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new ShowProfileTask(profile.getProfileId(), profile.getUpdated(), getActivity()).executeAsync(null);
			}
		});

		// The main button opens the same profile in FORCE_TALK mode.
		ibMain.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new ShowProfileTask(profile.getProfileId(), profile.getUpdated(), getActivity(), ShowProfileTask.ShowMode.FORCE_TALK).executeAsync(null);
			}
		});

	}
}
