/*
 * Shows the profiles in the talk book as a list page and passes incoming chat messages to its
 * adapter. init wires the list and registers for XMPP events, load fetches the profiles from
 * TalkModel, and bind puts them in the list and toggles the empty-page message.
 */
package com.galrolix.framework.component;

import android.view.View;
import android.widget.ListView;

import com.galrolix.framework.R;
import com.galrolix.framework.adapter.TalkBookAdapter;
import com.galrolix.framework.configuration.Configuration;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.TalkModel;
import com.galrolix.framework.model.listener.IUIXmppListener;
import com.galrolix.framework.model.vo.TalkMessage;
import com.galrolix.framework.model.vo.TalkProfile;
import com.galrolix.framework.utils.Resources;

import java.util.List;

public class TalkbookView extends SlidePageView implements IUIXmppListener{
	private TalkBookAdapter adapter;
	private ListView lvBook;
	private View emptyView;
	private String emptyText = "";
	/**
	 * Static, so every instance shares it and each init overwrites it from the app configuration.
	 */
	private static Configuration.TalkAddListType talkAddListType;
	
	private List<TalkProfile> talkProfiles;
	
	public TalkbookView(SlidePagerFragment baseFragment) {
		super(baseFragment);
		workOnGuest = false;
		reloadOnSelection = true;
	}

	@Override
	public int getLayoutId() {
		return R.layout.talk_book;
	}
	
	@Override
	public void init() {
		lvBook = (ListView) getView().findViewById(android.R.id.list);
		initExtras();
		
		emptyText = Resources.StringResources.TALK_LIST_EMPTY;
		
		// Registers this view for XMPP callbacks such as onReceiveMessage.
		GalrolixApp.getInstance().addXmppListener(this);
		talkAddListType = GalrolixApp.getInstance().getConfiguration().getTalkAddListType();
	}
	
	
	
	@Override
	public void load() throws Exception {
		talkProfiles = TalkModel.getInstance().getProfilesInBook();
	}
	
	@Override
	public void bind() {
		// A null list counts as empty, yet the adapter below is still built or updated with it.
		if(talkProfiles == null || talkProfiles.isEmpty()){
			fragment.displayPageMessage(this, getEmptyText());
		} else {
			fragment.hidePageMessage(this);
		}
		
		// The adapter is built once and afterwards only given new items, so later binds reuse the
		// same instance.
		if(adapter == null) {
			adapter = new TalkBookAdapter(getActivity(), talkProfiles, fragment.getImageModel());
		} else {
			adapter.setItems(talkProfiles);
		}
		lvBook.setAdapter(adapter);
	}
	
	public void refreshData(){}
	public void refreshItem(Long profileId){}
	@Override
	public void saveState() {}
	@Override
	public void restoreState() {}

	@Override
	public void onSendMessage(TalkMessage message) {}

	@Override
	public void onReceiveMessage(TalkMessage message) {
		// Messages that arrive before the first bind, while no adapter exists, are dropped.
		if(adapter != null){
			adapter.addMessage(message);
		}
	}
	
	@Override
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

	public void initExtras() {}
}
