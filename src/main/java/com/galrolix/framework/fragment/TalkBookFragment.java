/*
 * Shows the user's chat conversations as a list and keeps it current while incoming messages
 * arrive. init finds the list view and reads the configured add-list type, load fetches the
 * profiles from TalkModel, and bind either fills or reuses the adapter or shows an empty-state
 * message or view. The fragment registers as an XMPP UI listener from onCreate to onDestroy, so
 * received messages reach the adapter once bind has created it. The right navigation button opens
 * either the user's subscribers or the member list, chosen by the configured type at click time.
 */
package com.galrolix.framework.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.activity.MenuActivity;
import com.galrolix.framework.adapter.TalkBookAdapter;
import com.galrolix.framework.component.EndlessScrollListener;
import com.galrolix.framework.configuration.Configuration;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.dao.entity.SubscriptionStatus;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.TalkModel;
import com.galrolix.framework.model.listener.IUIXmppListener;
import com.galrolix.framework.model.vo.TalkMessage;
import com.galrolix.framework.model.vo.TalkProfile;
import com.galrolix.framework.utils.Resources;
import com.crashlytics.android.Crashlytics;

import java.util.List;

/**
 * This base fragment manages the messenger
 */
public class TalkBookFragment extends BaseFragment<Void>
		implements IUIXmppListener {

	private List<TalkProfile> talkProfiles;
	/**
	 * Static, so one value is shared by every instance; init sets it from configuration, and the
	 * right-button click reads it.
	 */
	private static Configuration.TalkAddListType talkAddListType;

	private TalkBookAdapter adapter;
	private ListView lvBook;

	protected EndlessScrollListener endlessScrollListener;
	/**
	 * Only addData changes this, adding one each time the scroll listener reports the end of the
	 * list.
	 */
	private int pageIndex = 0;
	/**
	 * An empty string means bind falls back to the TALK_LIST_EMPTY resource text.
	 */
	private String emptyText = "";
	/**
	 * When set, bind shows this view instead of any empty text.
	 */
	private View emptyView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container,
				savedInstanceState);

		// Friends opens the logged-in profile's subscriber list with status YES; Members opens the
		// users profile list; any other type does nothing.
		rightButtonAction = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (talkAddListType) {
					case Friends:
						ProfileListSubscribeFragment fragment = ProfileListSubscribeFragment
								.createFragment(null, Long.valueOf(LoginModel
										.getInstance().getProfileId()), true,
										SubscriptionStatus.YES, "subscribers",
										true);
						BaseActivity.showActivity(getBaseActivity(),
								fragment);
						break;
					case Members:
						ProfileListFragment fragment2 = ProfileListFragment
								.createFragment(GalrolixApp.PROFILE_LIST_USERS, true);
						BaseActivity.showActivity(getBaseActivity(),
								fragment2);
						break;
				}
			}
		};

		// The back button is shown unless the host is the MenuActivity.
		getBaseActivity().setShowBack(!(getBaseActivity() instanceof MenuActivity));

		// The TALKBOOK navigation layout is used only when configuration asks for the add button.
		if (GalrolixApp.getInstance().getConfiguration().getTalkShowAddButton()) {
			getBaseActivity()
					.setTypeNavigationConfiguration(
							NavigationConfiguration.TypeNavigationConfiguration.TALKBOOK);
		}

		return rootView;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.talk_book;
	}

	@Override
	public void init() {
		setAnalyticsViewName("Messages - Main screen");
		setReloadOnResume(true);

		lvBook = ((ListView) getView().findViewById(android.R.id.list));

		initExtras();

		talkAddListType = GalrolixApp.getInstance().getConfiguration()
				.getTalkAddListType();

	}

	@Override
	public void load() throws Exception {
		// The exception is logged to Crashlytics and then rethrown, so the caller still sees the
		// failure.
		try {
			talkProfiles = TalkModel.getInstance().getProfilesInBook();
		} catch (Exception e) {
			Crashlytics.logException(e);
			throw e;
		}

	}

	@Override
	public void bind() {
		if ((talkProfiles != null) && !talkProfiles.isEmpty()) {

			// The adapter is kept across reloads (reload on resume is on), so later binds only
			// replace its items.
			if (adapter == null) {
				adapter = new TalkBookAdapter(getBaseActivity(),
						talkProfiles, getImageModel());
			} else {
				adapter.setItems(talkProfiles);
			}

			// Created once and reused, so repeated binds attach the same listener rather than
			// stacking new ones.
			if (endlessScrollListener == null) {
				endlessScrollListener = new EndlessScrollListener(
						new EndlessScrollListener.Listener() {

							@Override
							public void end() {
								addData();
							}
						});
			}

			lvBook.setOnScrollListener(endlessScrollListener);
			lvBook.setAdapter(adapter);

		} else if (emptyView == null) {
			if (emptyText.length() == 0) {
				showMessage(Resources.StringResources.TALK_LIST_EMPTY);
			} else {
				showMessage(emptyText);
			}
		} else {
			showViewMessage(emptyView);
		}

	}

	protected void addData() {
		pageIndex++;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GalrolixApp.getInstance().addXmppListener(this);
	}

	@Override
	public void onDestroy() {
		GalrolixApp.getInstance().removeXmppListener(this);
		super.onDestroy();
	}

	@Override
	public void onReceiveMessage(TalkMessage message) {
		// Messages received before the first non-empty bind are dropped, since no adapter exists
		// yet.
		if (adapter != null) {
			adapter.addMessage(message);
		}
	}

	@Override
	public void onSendMessage(TalkMessage message) {}

	public View getEmptyView() {
		return emptyView;
	}

	public void setEmptyView(View emptyView) {
		this.emptyView = emptyView;
	}

	public String getEmptyText() {
		return emptyText;
	}

	public void setEmptyText(String emptyText) {
		this.emptyText = emptyText;
	}

	/**
	 * Empty hook that init calls before it reads the add-list type.
	 */
	public void initExtras() {}

    @Override
    public String getTitle() {
        return Resources.StringResources.MY_MESSAGES;
    }
}
