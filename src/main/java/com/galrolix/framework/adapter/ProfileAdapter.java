/*
 * Shows profiles as list rows with an optional selection checkbox, and keeps the ids of checked
 * profiles in selectedItemIds across view recycling. Both constructors wrap each profile in a
 * profile-type ProfileItem and then replace the ImageModel given to the superclass with a fresh
 * one. They differ in the favorites flag and in whether maxItems caps the selection. getView
 * dispatches on each item's stored view type, building either a section header from the item's
 * label or a profile row. Each profile row rewires its checkbox and main-button listeners on every
 * bind, so those listeners capture the profile currently shown. The SectionIndexer methods read
 * section names from sections and their start positions from indexer.
 */
package com.galrolix.framework.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.component.WebImageView;
import com.galrolix.framework.dao.entity.ProfileEntity;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * Allows to display profiles in a sectioned list.<br />
 * Each profile has a checkbox to enable multi-selection.
 *
 */
public class ProfileAdapter extends GalrolixListAdapter<ProfileEntity> implements SectionIndexer
{
	///////////////////////////////////////////////////////////////////////////////////////////////
	//
	//  Constants (type of adapter item)
	//
	///////////////////////////////////////////////////////////////////////////////////////////////
	
	protected static final int ITEM_VIEW_TYPE_SECTION = 0;
	
	/**
	 * Row kinds are stored in each ProfileItem and returned as view types, so they must stay below
	 * getViewTypeCount, which is 2.
	 */
	protected static final int ITEM_VIEW_TYPE_PROFILE = 1;
	
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	//
	//  Interfaces
	//
	///////////////////////////////////////////////////////////////////////////////////////////////
	
	public interface OnProfileClickListener
	{
		/**
		 * Called with the profile whose main button was tapped.
		 */
		public void onProfileClick(ProfileEntity profile);
	}
	
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	//
	//  Members
	//
	///////////////////////////////////////////////////////////////////////////////////////////////
	
	private List<String> sections;
	
	/**
	 * Holds one entry per displayed row, in row order; getCount, getItemViewType and getView all
	 * read this list by position.
	 */
	private List<ProfileItem> profileItems;
	
	/**
	 * Maps a section name to the position of that section's first row; getPositionForSection looks
	 * names up here.
	 */
	private HashMap<String, Integer> indexer;
	
	private boolean showProfileName;
	
	private boolean showFavorites;
	
	private OnProfileClickListener onProfileClickListener;
	
	/**
	 * Ids of checked profiles in the order they were checked. The list is shared by all rows, so
	 * checks survive scrolling and view reuse.
	 */
	private ArrayList<Long> selectedItemIds = new ArrayList<Long>();
	
	/**
	 * Null means there is no limit on how many profiles may be checked; only the second
	 * constructor sets it.
	 */
	private Integer maxItems;
	
	/**
	 * A single row: viewType selects the layout, profile is used by profile rows and label by
	 * section rows.
	 */
	private final class ProfileItem
	{
		public int viewType;
		
		public ProfileEntity profile;
		
		public String label;
	}

	
	///////////////////////////////////////////////////////////////////////////////////////////////
	//
	//  Inner classes (ViewHolder)
	//
	///////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Holds views that display profile information. 
	 *
	 */
	protected final class ViewHolderProfile
	{
		public ImageButton ibMain;
		
		public ImageView ivLeft;
		
		public ImageView ivFavorite;
		
		public TextView tvProfileName;
		
		public TextView tvDisplayName;

		public WebImageView wivProfile;
		
		public CheckBox cbSelect;
	}
	
	/**
	 * Holds views that display a profile category. 
	 *
	 */
	protected final class ViewHolderSection
	{	
		public TextView tvSection;
	}

	
	///////////////////////////////////////////////////////////////////////////////////////////////
	//
	//  Constructor
	//
	///////////////////////////////////////////////////////////////////////////////////////////////
	
	/**
	 * Creates an instance of ProfileAdapter.<br />
	 * This constructor is used when selection is multiple without limit.
	 * 
	 * @param context			the context application
	 * @param profiles			the profiles to display
	 * @param showProfileName	whether the profile name is shown
	 * @param imageModel		allows to load and cache photo profiles
	 */
	public ProfileAdapter(BaseActivity context, List<ProfileEntity> profiles, boolean showProfileName, ImageModel imageModel)
	{
		super(context, profiles, imageModel);
		
		this.showProfileName = showProfileName;
		// Favorites are flagged on for the unlimited-selection form, and maxItems stays null here.
		showFavorites = true;
		// profiles must not be null because it is iterated directly. Items must exist before any
		// count or view call, since getCount reads profileItems.
		buildProfileItems(profiles);
		
		init();
	}
	
	/**
	 * Creates an instance of ProfileAdapter.<br />
	 * This constructor is used when selection is multiple with limit.
	 * 
	 * @param context			the context application
	 * @param profiles			the profiles to display
	 * @param maxItems			maximum number of profiles to choose
	 * @param imageModel		allows to load and cache photo profiles
	 */
	public ProfileAdapter(BaseActivity context, List<ProfileEntity> profiles, Integer maxItems, ImageModel imageModel)
	{
		super(context, profiles, imageModel);
		
		this.maxItems = maxItems;
		showFavorites = false;
		buildProfileItems(profiles);
		
		init();
	}
	
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	//
	//  Public methods
	//
	///////////////////////////////////////////////////////////////////////////////////////////////
	
	/** 
	 * Returns the ids of the selected profiles.
	 */
	public ArrayList<Long> getSelectedItemIds() 
	{
		// Returns the live list rather than a copy, so a caller's changes affect which checkboxes
		// appear checked on the next bind.
		return selectedItemIds;
	}
	
	public boolean isShowProfileName()
	{
		return this.showProfileName;
	}
	
	public OnProfileClickListener getOnItemClickListener()
	{
		return onProfileClickListener;
	}
	
	public void setOnProfileClickListener(OnProfileClickListener onProfileClickListener)
	{
		this.onProfileClickListener = onProfileClickListener;
	}
	

	///////////////////////////////////////////////////////////////////////////////////////////////
	//
	//  Private methods - Initialize
	//
	///////////////////////////////////////////////////////////////////////////////////////////////
	
	private String getDisplayName(ProfileEntity profile)
	{
		return "TEMP";
	}

	private void buildProfileItems(List<ProfileEntity> profiles)
	{
		profileItems = new ArrayList<ProfileItem>();
		// Each profile becomes one profile-type row, in the same order.
		for (ProfileEntity profile : profiles)
		{
			ProfileItem item = new ProfileItem();
			item.viewType = ITEM_VIEW_TYPE_PROFILE;
			item.profile = profile;
			profileItems.add(item);
		}
	}

	private void init()
	{
		// Overwrites the ImageModel passed to the constructor with a new one built from the
		// adapter's context.
		this.imageModel = new ImageModel(getContext());
	}
	
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	//
	//  Public methods - Inherited from interfaces and super class
	//
	///////////////////////////////////////////////////////////////////////////////////////////////
	
	@Override
	public int getCount() 
	{
		return profileItems.size();
	}
	
	@Override
	public int getItemViewType(int position) 
	{
		return profileItems.get(position).viewType;
	}

	@Override
	public int getViewTypeCount() 
	{
		return 2;
	}
	
	@Override 
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = null;

		// Reads the stored type directly, matching getItemViewType; any other value would leave
		// view null.
		switch (profileItems.get(position).viewType)
		{
			case ITEM_VIEW_TYPE_SECTION :
				view = getViewSection(position, convertView, parent);
				break;

			case ITEM_VIEW_TYPE_PROFILE :
				view = getViewProfile(position, convertView, parent);
				break;
		}
		
		return view;
	}
	
	public View getViewProfile(int position, View convertView, ViewGroup parent)
	{
		ViewHolderProfile holder;
		View view = convertView;

		// When ListView supplies a recycled view it comes from a profile row, since views are
		// reused only within one view type, so the tag cast holds.
		if (view == null) 
		{
			holder = new ViewHolderProfile();
			view = inflater.inflate(R.layout.profile_item, parent, false);

			holder.ibMain = (ImageButton) view.findViewById(R.id.ibMain);
			holder.ivFavorite = (ImageView) view.findViewById(R.id.ivFavorite);
			holder.ivLeft = (ImageView) view.findViewById(R.id.ivLeft);
			holder.tvDisplayName = (TextView) view.findViewById(R.id.tvDisplayName);
			holder.tvProfileName = (TextView) view.findViewById(R.id.tvProfileName);
			holder.wivProfile = (WebImageView) view.findViewById(R.id.wivProfile);
			holder.cbSelect = (CheckBox) view.findViewById(R.id.cbSelect);
			
			view.setTag(holder);
		} 
		else 
		{
			holder = (ViewHolderProfile) view.getTag();
		}
		
		final ProfileEntity profile = profileItems.get(position).profile;
		
		holder.tvDisplayName.setText(getDisplayName(profile));
		holder.tvProfileName.setText(profile.getName());
		holder.ivLeft.setImageDrawable(Resources.DrawableResources.BAR_HOME_FEED_DEFAULT());
		
		// The checkbox is hidden only in DEFAULT display mode; every other mode shows it.
		if (displayMode.equals(DisplayMode.DEFAULT))
			holder.cbSelect.setVisibility(View.GONE);
		else
			holder.cbSelect.setVisibility(View.VISIBLE);
		
		// Manage favorites functions
		holder.ivFavorite.setVisibility(View.GONE);
		
		// Manager selection or not
		holder.cbSelect.setOnCheckedChangeListener(null);
		// The old listener is cleared just before this. Otherwise setChecked would fire the
		// listener of whatever profile this recycled view showed before, adding or removing that
		// profile's id. The checked state is then restored from selectedItemIds.
		holder.cbSelect.setChecked(selectedItemIds.contains(profile.getId()));
		holder.cbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() 
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
			{
				if (isChecked)
				{
					// With maxItems 3 and three ids already selected, checking a fourth box shows
					// the limit alert and unchecks it. That setChecked(false) re-enters this
					// listener with isChecked false and goes through the remove branch.
					if (maxItems != null && selectedItemIds.size() == maxItems)
					{
						Util.createAlertDialog(context, Resources.StringResources.SELECT_MAX_PROFILES(maxItems)).show();
						buttonView.setChecked(false);
					}
					else
						selectedItemIds.add(profile.getId());
				}
				else
					selectedItemIds.remove(profile.getId());
			}
		});
		
		holder.ibMain.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Taps on the main button do nothing until a listener is set.
				if (onProfileClickListener != null)
					onProfileClickListener.onProfileClick(profile);
			}
		});
		
		return view;
	}
	
	/**
	 * The position-based overload delegates here; the section layout is inflated only when no
	 * recycled header view is given.
	 */
	protected View getViewSection(String section, View convertView, ViewGroup parent)
	{
		ViewHolderSection holder;
		View view = convertView;

		if (view == null) 
		{
			holder = new ViewHolderSection();
			view = inflater.inflate(R.layout.profile_list_section, parent, false);
			holder.tvSection = (TextView) view.findViewById(R.id.tvSection);
			view.setTag(holder);
		} 
		else 
		{
			holder = (ViewHolderSection) view.getTag();
		}
		
		holder.tvSection.setText(section);

		return view;
	}
	
	private View getViewSection(int position, View convertView, ViewGroup parent)
	{
		ProfileItem profileItem = profileItems.get(position);
		// The row's label is used as the header text.
		return getViewSection(profileItem.label, convertView, parent);
	}
	
	@Override
	public int getPositionForSection(int section) 
	{
		// The section index is turned into a name through sections, then into a row position
		// through indexer. A name missing from indexer makes the null unboxing throw.
		return indexer.get(sections.get(section));
	}

	@Override
	public int getSectionForPosition(int position) 
	{
		// Every position reports section 0.
		return 0;
	}

	@Override
	public Object[] getSections() 
	{
		Object[] secArray = sections.toArray();
		
		// Reads the first element, so sections must not be empty. A leading favorites section is
		// shown as "*" only in the returned array; toArray gives a new array, so sections itself
		// is unchanged.
		if (secArray[0].equals(Resources.StringResources.FAVORITES))
			secArray[0] = "*";
		
		return secArray;
	}
}
