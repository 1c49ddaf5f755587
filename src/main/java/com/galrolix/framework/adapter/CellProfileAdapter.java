/*
 * Shows a list of Profile items, where each profile's type selects a ProfileBaseCell subclass
 * through the app configuration. getItemViewType registers each cell class in profileCells the
 * first time it appears and returns its index plus one. getView takes that type, finds the class
 * in the registry, builds a cell by reflection or takes one from the recycled view's tag, and
 * binds the profile into it.
 */
package com.galrolix.framework.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.adapter.cell.ProfileBaseCell;
import com.galrolix.framework.component.WebImageView;
import com.galrolix.framework.configuration.ProfileTypeConfiguration;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.Profile;

import java.util.ArrayList;
import java.util.List;

public class CellProfileAdapter extends GalrolixListAdapter<Profile> implements SectionIndexer {

	/**
	 * Cell classes in first-seen order. A class's index plus one is its view type, and the list
	 * only grows, so types already handed out stay the same.
	 */
	private List<Class<? extends ProfileBaseCell>> profileCells = new ArrayList<Class<? extends ProfileBaseCell>>();
	
	public CellProfileAdapter(BaseActivity context, List<Profile> profileList, ImageModel imageModel) {
		super(context, profileList, imageModel);
	}
	
	@Override
	public int getItemViewType(int position) {
		Profile profile = getItem(position);
		ProfileTypeConfiguration configuration = GalrolixApp.getInstance().getConfiguration().getProfileTypeConfiguration(profile.getType());
		
		// Registering on first sight means indexOf below always finds the class. Example: profiles
		// whose cells are X, Y, X get view types 1, 2, 1.
		if (!profileCells.contains(configuration.getProfileCell())) {
			profileCells.add(configuration.getProfileCell());
		}
		
		// The shift by one means this method never returns 0; getViewTypeCount sizes its range to
		// match.
		return profileCells.indexOf(configuration.getProfileCell()) + 1;
	}
	
	@Override
	public int getViewTypeCount() {
		// Calling getItemViewType on every item registers every cell class. The result is one
		// more than the highest type, so 1 for an empty list. This costs one full pass over the items.
		int result = 0;
		
		for (int i=0; i < getCount(); ++i) {
			result = Math.max(result, getItemViewType(i));
		}
		
		return result + 1;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getViewProfile(position, convertView, parent);
	}
	
	public View getViewProfile(int position, View convertView, ViewGroup parent) {
		ProfileBaseCell profileCell = null;

		// Calling getItemViewType here also registers the class, so the lookup at type minus one
		// finds it.
		Class<? extends ProfileBaseCell> profileCellClass = profileCells.get(getItemViewType(position) - 1);
		
		if (convertView == null) {
			try {
				// Each cell subclass must declare a constructor taking exactly (BaseActivity,
				// LayoutInflater, ViewGroup, ImageModel). If the lookup or the constructor throws,
				// the trace is printed and null is returned.
				profileCell = profileCellClass.getDeclaredConstructor(BaseActivity.class, LayoutInflater.class, ViewGroup.class, ImageModel.class).newInstance(context, inflater, parent, imageModel);
			}
			catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		else {
			// Reuse depends on the recycled view holding its cell object as its tag.
			profileCell = (ProfileBaseCell) convertView.getTag();
		}
		
		Profile profile = getItem(position);
		profileCell.bind(profile);
		
		return profileCell.getCellView();
	}
	
	/**
	 * Inflates the title row once per view and keeps a holder in its tag, so findViewById runs
	 * only on first inflation.
	 */
	protected View getViewSection(String title, View convertView, ViewGroup parent) {
		ViewHolderSection holder;

		if (convertView == null) {
			holder = new ViewHolderSection();
			convertView = inflater.inflate(R.layout.profile_list_section, parent, false);

			holder.tvSection = (TextView) convertView.findViewById(R.id.tvSection);

			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolderSection) convertView.getTag();
		}
		
		holder.tvSection.setText(title);
		
		return convertView;
	}
	
	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}
	
	@Override
	public int getPositionForSection(int section) {
		return 0;
	}
	
	@Override
	public Object[] getSections() {
		return null;
	}
	
	protected final class ViewHolderProfile {
		public ImageView ivFavorite;
		public WebImageView wivProfile;
		public TextView tvDisplayName;
		public TextView tvProfileName;
		public ImageView ivLeft;
		public ImageButton ibMain;
		public CheckBox cbSelect;
	}
	
	protected final class ViewHolderSection {
		public TextView tvSection;
	}
}
