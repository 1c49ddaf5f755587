/*
 * Lists conversations, one TalkProfile per talk id. Each new message is merged into its
 * conversation, the list is re-sorted, and every row is drawn from a fresh cell.
 */
package com.galrolix.framework.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.adapter.cell.TalkBookCell;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.TalkMessage;
import com.galrolix.framework.model.vo.TalkProfile;

import java.util.Collections;
import java.util.List;

public class TalkBookAdapter extends GalrolixListAdapter<TalkProfile> {

	public TalkBookAdapter(BaseActivity context, List<TalkProfile> items, ImageModel imageModel) {
		super(context, items, imageModel);
	}

	public void addMessage(TalkMessage talkMessage) {
		TalkProfile messageProfile = talkMessage.getProfile();

		TalkProfile listProfile = null;
		// The scan runs to the end, so the last profile with an equal talk id wins; the message
		// profile's talk id must be non-null.
		for (TalkProfile talkProfile : items) {
			if (messageProfile.getTalkId().equals(talkProfile.getTalkId()))
				listProfile = talkProfile;
		}

		// An unknown talk adds the message's own profile object to the list.
		if (listProfile == null) {
			listProfile = messageProfile;
			items.add(messageProfile);
		}

		listProfile.setLastMessage(talkMessage);
		// Every message passed in raises the unread count by one.
		listProfile.setUnreadMessagesCount(listProfile.getUnreadMessagesCount() + 1L);

		// Sorted by TalkProfile's natural order.
		Collections.sort(items);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		TalkBookCell tbCell;
		
		// A new cell is built on every call and the recycled view argument is ignored.
		tbCell = new TalkBookCell(context, LayoutInflater.from(context), parent, imageModel);
		tbCell.bind(getItem(position));
		
		return tbCell.getCellView();
	}

}
