/*
 * Shows a ProfileList whose elements are section headers and profile items. getItemViewType splits
 * them into type 0 for ProfileListSection and type 1 for the rest. getView sends headers to a
 * simple text row and profile items to a cell object. The cell is either the menu style or the
 * full style, and it is built with the forceTalk and subscription flags packed in a Bundle.
 * setFragment must be called before the first profile row is built, because a new cell takes its
 * activity from the fragment.
 */
package com.galrolix.framework.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.adapter.cell.SearchProfileBaseCell;
import com.galrolix.framework.adapter.cell.SearchProfileFullCell;
import com.galrolix.framework.adapter.cell.SearchProfileMenuCell;
import com.galrolix.framework.fragment.BaseFragment;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.IProfileListElement;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.model.vo.ProfileListItem;
import com.galrolix.framework.model.vo.ProfileListSection;

public class SearchProfilesAdapter extends
		GalrolixListAdapter<IProfileListElement> {

	public static final String KEY_FORCETALK = "forceTalk";
	public static final String KEY_SUBSCRIPTION = "subcription";

	private BaseFragment<?> fragment;
	private LayoutInflater inflater;
	protected ImageModel imageModel;

	private Boolean forceTalk;
	private Boolean subscription;
	private Boolean menuStyle;

	public SearchProfilesAdapter(BaseActivity context,
			ProfileList profileList, ImageModel imageModel) {
		super(context, profileList.getElements(), imageModel);
		// Cells receive this ImageModel built from the context; the constructor's ImageModel
		// argument goes only to the superclass.
		this.imageModel = new ImageModel(context);
		this.inflater = LayoutInflater.from(getContext());
		this.forceTalk = false;
		this.subscription = false;
		this.menuStyle = false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getItemViewType(position) == 0 ? getViewSection(position,
				convertView, parent) : getViewProfile(position, convertView,
				parent);
	}

	public View getViewProfile(int position, View convertView, ViewGroup parent) {
		SearchProfileBaseCell searchProfileCell;
		Bundle cellParameters = new Bundle();
		// The Bundle is rebuilt on every call, but it reaches a cell only when a new cell is
		// constructed. Changing forceTalk or subscription later therefore affects only rows built
		// afterwards.
		cellParameters.putBoolean(KEY_FORCETALK, forceTalk);
		cellParameters.putBoolean(KEY_SUBSCRIPTION, subscription);
		View returnView;

		if (convertView == null) {
			// menuStyle is also read only when a cell is created, so reused rows keep the style
			// they were built with.
			if (menuStyle) {
				searchProfileCell = new SearchProfileMenuCell(
						fragment.getBaseActivity(), inflater,
						parent, imageModel, cellParameters);
			} else {
				searchProfileCell = new SearchProfileFullCell(
						fragment.getBaseActivity(), inflater,
						parent, imageModel, cellParameters);
			}
		} else {
			returnView = convertView;
			// A recycled row is expected to carry its SearchProfileBaseCell as its tag; the cell
			// is rebound to the new item below.
			searchProfileCell = (SearchProfileBaseCell) returnView.getTag();
		}

		final ProfileListItem profileItem = (ProfileListItem) getItem(position);

		searchProfileCell.bind(profileItem);
		returnView = searchProfileCell.getCellView();

		return returnView;
	}

	@Override
	public int getItemViewType(int position) {
		IProfileListElement item = getItem(position);
		// Position types follow the element classes, not fixed positions, so headers may appear
		// anywhere in the list.
		return item instanceof ProfileListSection ? 0 : 1;
	}

	@Override
	public BaseFragment<?> getFragment() {
		return fragment;
	}

	public void setFragment(BaseFragment<?> fragment) {
		this.fragment = fragment;
	}

	public Boolean getForceTalk() {
		return forceTalk;
	}

	/**
	 * The Boolean flags are unboxed when the next profile row is built, so a null passed here
	 * would fail at that point.
	 */
	public void setForceTalk(Boolean forceTalk) {
		this.forceTalk = forceTalk;
	}

	public Boolean getSubscription() {
		return subscription;
	}

	public void setSubscription(Boolean subscription) {
		this.subscription = subscription;
	}

	protected final class ViewHolderSection {
		public TextView tvSection;
	}

	protected View getViewSection(String item, View convertView,
			ViewGroup parent) {
		ViewHolderSection holder;

		if (convertView == null) {
			holder = new ViewHolderSection();
			convertView = inflater.inflate(R.layout.profile_list_section,
					parent, false);

			holder.tvSection = (TextView) convertView
					.findViewById(R.id.tvSection);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolderSection) convertView.getTag();
		}

		holder.tvSection.setText(item);

		return convertView;
	}

	/**
	 * The element is cast to ProfileListSection, so this is called only for positions that
	 * getItemViewType reports as 0.
	 */
	private View getViewSection(int position, View convertView, ViewGroup parent) {
		final ProfileListSection item = (ProfileListSection) getItem(position);
		return getViewSection(item.getName(), convertView, parent);
	}

	public Boolean getMenuStyle() {
		return menuStyle;
	}

	public void setMenuStyle(Boolean menuStyle) {
		this.menuStyle = menuStyle;
	}

}
