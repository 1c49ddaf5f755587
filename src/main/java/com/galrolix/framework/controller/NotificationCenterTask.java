/*
 * Replaces PublishTask's post-type dialog with the user's personal space menu.
 * PublishTask.executeTask resolves the target and then calls this class's generateDialog. That
 * builds a two-entry list: followings, then messages with an unread count when chat is enabled, or
 * the user's own profile otherwise. The dialog is shown on the UI thread, and the clicked index
 * picks the fragment or task to open.
 */
package com.galrolix.framework.controller;

import android.content.DialogInterface;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.fragment.FeedsSubscribedFragment;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.TalkModel;
import com.galrolix.framework.model.vo.ProfileSummary;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Task executed when clicking on the notification center icon. Displays the
 * different items allowing the user to see the feeds, messages or profile.
 */
public class NotificationCenterTask extends PublishTask {

	public NotificationCenterTask(BaseActivity context) {
		// The cast selects the Long overload; a bare null would match the ProfileSummary, Long and
		// String constructors alike.
		this(context, (Long) null);
	}

	public NotificationCenterTask(BaseActivity context, ProfileSummary profile) {
		super(context, profile);
	}

	public NotificationCenterTask(BaseActivity context, Long profileId) {
		super(context, profileId);
	}

	public NotificationCenterTask(BaseActivity context, String key) {
		super(context, key);
	}

	@Override
	protected void generateDialog() {
		final boolean chatEnabled = GalrolixApp.getInstance().getConfiguration()
				.isChatEnabled();

		List<String> itemsList = new ArrayList<String>();
		itemsList.add(Resources.StringResources.MY_FOLLOWINGS);
		if (chatEnabled) {
			addMessageItem(itemsList);
		} else {
			itemsList.add(Resources.StringResources.MY_PROFILE);
		}
		final String[] itemsArray = itemsList.toArray(new String[itemsList.size()]);

		getContext().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Util.createListDialog(getContext(), Resources.StringResources.MY_SPACE,
						itemsArray, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Index 1 means messages or profile according to the same
								// chatEnabled flag that built the list, so the label and the
								// action stay matched.
								switch (which) {
								case 0:
									getContext().showFragment(new FeedsSubscribedFragment(), true, true);
									break;
								case 1:
									if (chatEnabled) {
										new ShowTalkbookTask(getContext()).executeAsync(null);
									} else {
										try {
											// The stored profile id is a string; a non-numeric
											// value throws NumberFormatException, which is
											// printed, and the click then does nothing.
											Long profileId = Long.valueOf(LoginModel.getInstance().getProfileId());
											new ShowProfileTask(profileId, null, getContext()).execute();
										} catch (NumberFormatException e) {
											e.printStackTrace();
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
									break;
								default:
									break;
								}
							}
						}).show();
			}
		});

	}

	protected void addMessageItem(List<String> itemsList) {
		Long nbMessage = TalkModel.getInstance().getUnreadMessagesCount();
		// A null or zero count shows the plain label; a count of 3 gives the label followed by "
		// (3)".
		if (nbMessage != null && nbMessage > 0)
			itemsList.add(Resources.StringResources.MY_MESSAGES + " (" + nbMessage.toString() + ")");
		else
			itemsList.add(Resources.StringResources.MY_MESSAGES);
	}

}
