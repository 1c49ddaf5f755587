/*
 * Shows one conversation with the profile whose id is the fragment parameter, and sends text,
 * picture or GPS messages to that profile through the XMPP service. load resolves the profile and
 * its message history through tasks and TalkModel; bind sets the title and navigation, builds the
 * adapter and scrolls to the newest message. The fragment is both an app-level UI listener, whose
 * TalkMessage callbacks append to the list, and an XMPP service listener, whose login and error
 * callbacks toggle the not-connected banner on the UI thread. While it is resumed, the app's
 * opened talk id holds this conversation; pause, stop and destroy clear it, and destroy also
 * removes both listener registrations made in init.
 */
package com.galrolix.framework.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.adapter.TalkAdapter;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.controller.CheckLoginXMPPTask;
import com.galrolix.framework.controller.CheckMyAccountTask;
import com.galrolix.framework.controller.GetProfileFromIdTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.controller.UploadFileTask;
import com.galrolix.framework.dao.entity.ProfileEntity;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.GoogleAnalyticsModel;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.TalkModel;
import com.galrolix.framework.model.listener.IUIXmppListener;
import com.galrolix.framework.model.listener.IXmppListener;
import com.galrolix.framework.model.vo.TalkMessage;
import com.galrolix.framework.model.vo.TalkMessageFile;
import com.galrolix.framework.model.vo.TalkMessageGPS;
import com.galrolix.framework.model.vo.TalkProfile;
import com.galrolix.framework.utils.LocationService;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

import java.util.Date;
import java.util.List;

import org.jivesoftware.smack.XMPPException;

public class TalkFragment extends BaseFragment<Long> implements
		IUIXmppListener, IXmppListener {
	private List<TalkMessage> messages;
	/**
	 * Null until load resolves it; the message callbacks return early while it is null.
	 */
	public TalkProfile profile;
	private ListView lvMessages;
	private TalkAdapter talkAdapter;
	private EditText etMessage;

	private Button btSend;

	private ImageButton btJoin;

	private TextView tvNoMessages;
	private TextView notConnected;

	private LinearLayout llBar;

	@Override
	protected int getLayoutId() {
		return R.layout.talk_book_entry;
	}

	@Override
	public void init() {
		// ADJUST_RESIZE shrinks the window above the soft keyboard, so the list and input bar stay
		// visible while typing.
		getActivity().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		notConnected = (TextView) getView().findViewById(R.id.tvNotConnected);

		// Both registrations made here are undone in onDestroy.
		GalrolixApp.getInstance().addXmppListener(this);
		GalrolixApp.getInstance().getXmppService().addListener(this);

		tvNoMessages = (TextView) getView().findViewById(R.id.tvNoMessages);
		etMessage = (EditText) getView().findViewById(R.id.etMessage);

		getBaseActivity().setBetterBtLeftAction();
		lvMessages = (ListView) getView().findViewById(R.id.lvMessages);

		btSend = (Button) getView().findViewById(R.id.btSend);
		llBar = (LinearLayout) getView().findViewById(R.id.llBar);

		btSend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sendMessage();
			}
		});

		btJoin = (ImageButton) getView().findViewById(R.id.btJoin);
		btJoin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sendElement();
			}
		});

		etMessage.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
				// Only the IME Done action sends; other editor actions are left to the default
				// handling.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					sendMessage();
					handled = true;
				}
				return handled;
			}
		});

		etMessage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showKeyBoard();
			}
		});
	}

	@Override
	public void load() throws Exception {
		Long profileId = getParameter();
		// An id of 0 skips loading entirely, leaving profile and messages null.
		if (profileId != 0) {
			// The own profile is loaded first when missing, because sendMessage reads its
			// isTalkPublic flag.
			if (LoginModel.getInstance().getMyProfile() == null) {
				new CheckMyAccountTask(false, getBaseActivity()).execute();
			}
			ProfileEntity profileEntity = new GetProfileFromIdTask(
					profileId, getBaseActivity()).execute();

			profile = TalkModel.getInstance()
					.getTalkProfileFromProfileEntity(profileEntity);

			messages = TalkModel.getInstance().getMessagesFromProfile(
					profile);
		}

	}

	@Override
	public void bind() {
		// Marks this conversation as the one on screen in app-wide state, which onPause, onStop
		// and onDestroy clear again.
		GalrolixApp.getInstance().setOpenedTalkId(profile.getTalkId());

		setAnalyticsViewName(GoogleAnalyticsModel.getInstance()
				.getAnalyticsViewName(profile.getDisplayName(),
						profile.getType()) + " - Messages");

		getBaseActivity().setTypeNavigationConfiguration(
				NavigationConfiguration.TypeNavigationConfiguration.MESSAGE);
		getBaseActivity().setNavigationBarTitle(profile.getDisplayName());
		
		// Guests get the input bar hidden, so they can read but not send.
		if (LoginModel.getInstance().isGuest()) llBar.setVisibility(View.GONE);

		getBaseActivity().updateMessage();

		talkAdapter = new TalkAdapter(getBaseActivity(),
				messages, getImageModel());
		lvMessages.setAdapter(talkAdapter);

		// Scrolls to the newest message, then switches between the list and the no-messages label.
		showLastMessage();
		checkNoMessages();
	}

	private void checkNoMessages() {
		// Exactly one of the list and the label is visible; the label text names the other
		// profile's display name.
		if ((messages == null) || messages.isEmpty()) {
			lvMessages.setVisibility(View.GONE);
			tvNoMessages.setText(Resources.StringResources.TALK_FRAGMENT_NO_MESSAGES(profile.getDisplayName()));
			tvNoMessages.setVisibility(View.VISIBLE);
		} else {
			tvNoMessages.setText(null);
			tvNoMessages.setVisibility(View.GONE);
			lvMessages.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// onPause cleared the opened talk id, so it is restored here once a profile has been
		// loaded.
		if (profile != null) {
			GalrolixApp.getInstance().setOpenedTalkId(profile.getTalkId());
		}
	}

	@Override
	public void onPause() {
		GalrolixApp.getInstance().setOpenedTalkId(null);
		super.onPause();
	}

	@Override
	public void onStop() {
		GalrolixApp.getInstance().setOpenedTalkId(null);
		super.onStop();
	}

	@Override
	public void onDestroy() {
		GalrolixApp.getInstance().removeXmppListener(this);
		GalrolixApp.getInstance().getXmppService().removeListener(this);
		GalrolixApp.getInstance().setOpenedTalkId(null);
		super.onDestroy();
	}

	private void sendElement() {
		// The item order must match the switch below: index 0 is picture, index 1 is GPS.
		final String items[] = {
				Resources.StringResources.TALK_ELEMENT_PICTURE,
				Resources.StringResources.TALK_ELEMENT_GPS };
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
				android.R.layout.select_dialog_item, items);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(Resources.StringResources.TALK_ELEMENT_TITLE);
		builder.setAdapter(adapter,

		new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int item) {
				switch (item) {
				case 0:
					// The chosen picture comes back through onActivityResult with request code
					// BaseActivity.IMAGE_FROM_BASEACTIVITY.
					getBaseActivity().showSelectPictureDialog();
					break;
				case 1:
					// The location is sent only after the user confirms; the cancel side has no
					// listener.
					Util.createConfirmDialog(getActivity(), null,
							Resources.StringResources.TALK_GPS_CONFIRM,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									sendGPS();
								}
							}, null).show();
					break;
				}
			}
		});

		AlertDialog alert = builder.create();
		alert.show();
	}

	private void sendGPS() {

		// Without a current location an alert is shown and nothing is sent.
		if (LocationService.getInstance().getCurrentLocation() != null) {
			TalkMessageGPS talkMessage = new TalkMessageGPS(
					LocationService.getInstance().getCurrentLocation());
			try {
				// Nothing is added to the list here; a sent message shows up only through
				// onSendMessage.
				GalrolixApp.getInstance().getXmppService()
						.sendMessage(talkMessage.getXmppMessage(), profile);
			} catch (XMPPException e) {
				e.printStackTrace();
				showDialog(Resources.StringResources.SERVICE_ERROR);
			}
		} else {
			Util.createAlertDialog(getActivity(),
					Resources.StringResources.GPS_ERROR).show();
		}
	}

	private void sendMessage() {
		// Blank or whitespace-only input is ignored, though the text that is finally sent is not
		// trimmed.
		if (!"".equals(etMessage.getText().toString().trim())) {
			Util.hideSoftKeyboard(getBaseActivity(), etMessage);

			boolean canSend = true;

			AlertDialog.Builder builder = new AlertDialog.Builder(
					getBaseActivity());
			builder.setPositiveButton(Resources.StringResources.OK,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
						}
					});

			// Two gates, checked in order: the user's own profile must allow public talk, then the
			// other profile must have a talk id; the first that fails sets the dialog message and
			// blocks sending.
			if (!LoginModel.getInstance().getMyProfile().isTalkPublic()) {
				builder.setMessage(Resources.StringResources.TALK_FRAGMENT_MY_MOBILE_CHAT_DISABLED);
				canSend = false;
			} else if (profile.getTalkId() == null) {
				builder.setMessage(Resources.StringResources.TALK_FRAGMENT_USER_MOBILE_CHAT_DISABLED(profile.getDisplayName()));
				canSend = false;
			}

			if (!canSend) {
				builder.show();
			} else {
				// The login check runs asynchronously; on success the edit text is read at that
				// moment, so anything typed meanwhile is included. Errors and cancellation show
				// nothing.
				new CheckLoginXMPPTask(getBaseActivity())
						.executeAsync(new Task.ITaskListener<Void>() {

							@Override
							public void onSuccess(Void result) {
								try {
									GalrolixApp
											.getInstance()
											.getXmppService()
											.sendMessage(
													etMessage.getText()
															.toString(),
													profile);
								} catch (XMPPException e) {
									e.printStackTrace();
									showDialog(Resources.StringResources.SERVICE_ERROR);
								}
							}

							@Override
							public void onCancel() {

							}

							@Override
							public void onError(Exception e) {
							}

							@Override
							public void onStart() {
							}
						});
			}
		}
	}

	/**
	 * Appends to the adapter, scrolls to the end and refreshes the empty-state toggle, in that
	 * order.
	 */
	private void addMessage(TalkMessage message) {
		talkAdapter.addMessage(message);
		showLastMessage();
		checkNoMessages();
	}

	private void showLastMessage() {
		lvMessages.setSelection(talkAdapter.getCount() - 1);
	}

	/**
	 * Uploads the bitmap as talk.png; only a non-blank result is parsed as a Uri and sent as a
	 * file message.
	 */
	public void sendPicture(Bitmap picture) {
		if (picture != null) {
			new UploadFileTask(getBaseActivity(), "talk.png",
					new BitmapDrawable(getActivity().getResources(),
							picture))
					.executeAsync(new Task.ITaskListener<String>() {

						@Override
						public void onSuccess(String result) {
							if ((result != null)
									&& !result.trim().equals("")) {
								TalkMessageFile talkMessage = new TalkMessageFile(
										Uri.parse(result));
								try {
									GalrolixApp
											.getInstance()
											.getXmppService()
											.sendMessage(
													talkMessage
															.getXmppMessage(),
													profile);
								} catch (XMPPException e) {
									e.printStackTrace();
									showDialog(Resources.StringResources.SERVICE_ERROR);
								}
							}
						}

						@Override
						public void onCancel() {

						}

						@Override
						public void onError(Exception e) {
						}

						@Override
						public void onStart() {
						}
					});
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// IMAGE_FROM_BASEACTIVITY: result of the picture selection dialog
		if (requestCode == BaseActivity.IMAGE_FROM_BASEACTIVITY) {
			sendPicture(getBaseActivity().getSelectedImage());
			// The activity's selected image is cleared after use so a later result cannot resend
			// it.
			getBaseActivity().setSelectImage(null);
		}
	}

	public void showKeyBoard() {
		etMessage.requestFocusFromTouch();
		Util.showSoftKeyboard(getActivity(), etMessage);
		showLastMessage();
	}

	/**
	 * The profile id is stored as the fragment parameter, which load reads back through
	 * getParameter.
	 */
	public static TalkFragment createFragment(Long profileId) {
		TalkFragment fragment = new TalkFragment();
		fragment.setParameter(profileId);
		return fragment;
	}

	@Override
	public void onReceiveMessage(String message, String from, Date timestamp) {}

	@Override
	public void onReceiveMessage(TalkMessage message) {
		if (profile == null) {
			return;
		}
		// Only messages whose sender talk id matches this conversation are added; they are then
		// marked read and the activity's message indicator is refreshed.
		if (message.getProfile().getTalkId().equals(profile.getTalkId())) {
			addMessage(message);
			TalkModel.getInstance().setMessagesAsRead(message);
			getBaseActivity().updateMessage();
		}
	}

	@Override
	public void onSendMessage(TalkMessage message) {
		if (profile == null) {
			return;
		}
		// No talk-id check here: every sent message is appended, and the input field is cleared.
		addMessage(message);
		etMessage.setText("");
	}

	@Override
	public void onSendMessage(String message, TalkProfile profile) {

	}

	@Override
	public void onLogin(final boolean connected) {
		// After the fragment is detached getActivity is null, so the callback is skipped;
		// otherwise the view change is posted to the UI thread.
		if (getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (connected) {
						notConnected.setVisibility(View.GONE);
					} else {
						notConnected.setVisibility(View.VISIBLE);
					}
				}

			});
		}
	}

	@Override
	public void onError(Exception e) {
		// Any error shows the banner; only onLogin with true hides it again.
		if (getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					notConnected.setVisibility(View.VISIBLE);
				}
			});
		}
	}
}
