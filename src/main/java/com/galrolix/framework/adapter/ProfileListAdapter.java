/*
 * Displays a profile list made of section headers and profile rows. Each profile row is drawn by a
 * ProfileBaseCell subclass, chosen either once for the whole adapter or per profile type from the
 * app configuration. getItemViewType maps sections to type 0 and registers each cell class in
 * profileCells on first use as type index + 1. getViewProfile calls it again to turn the type back
 * into a class and builds the cell by reflection. New cells receive the parameters bundle filled
 * by setForceTalk, setSubscription and setSelectedId. Changes passed to
 * addOrReplaceSubscriptionChanged are kept as one string map per profile id.
 */
package com.galrolix.framework.adapter;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SectionIndexer;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.adapter.cell.ProfileBaseCell;
import com.galrolix.framework.adapter.cell.ProfileListSectionCell;
import com.galrolix.framework.configuration.ProfileTypeConfiguration;
import com.galrolix.framework.controller.ShowProfileTask;
import com.galrolix.framework.fragment.BaseFragment;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.IProfileListElement;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.model.vo.ProfileListItem;
import com.galrolix.framework.model.vo.ProfileListSection;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProfileListAdapter extends GalrolixListAdapter<IProfileListElement> implements SectionIndexer
{
	///////////////////////////////////////////////////////////////////////////////////////////////
	//
	//  Enum
	//
	///////////////////////////////////////////////////////////////////////////////////////////////
	
	public enum SubscriptionMode
	{
		/**
		 * Stored by setSubscription and returned by getSubscriptionMode.
		 */
		MULTI, SINGLE
	};

	
	///////////////////////////////////////////////////////////////////////////////////////////////
	//
	//  Constants
	//
	///////////////////////////////////////////////////////////////////////////////////////////////
	
	public static final String KEY_ProfileId = "profileID";
	
	/**
	 * Keys of each map in listChangedSubscriptions; both the id and the status are stored as
	 * strings.
	 */
	public static final String KEY_SubscriptionStatus = "subscriptionStatus";
	
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	//
	//  Members
	//
	///////////////////////////////////////////////////////////////////////////////////////////////


	private BaseFragment<?> fragment;

	/**
	 * This adapter's own ImageModel, created in the constructor and passed to every profile cell
	 * and section cell. The ImageModel argument goes only to the superclass.
	 */
	private ImageModel imageModel;

	private ProfileList profileList;

	/**
	 * Cell classes in order of first use; the class at index i is view type i + 1. The list only
	 * grows and never reorders, so existing view types stay stable.
	 */
	private List<Class<? extends ProfileBaseCell>> profileCells;

	/**
	 * When non-null, every profile row uses this class and the per-type configuration is skipped.
	 */
	private Class<? extends ProfileBaseCell> profileBaseCell;

	/**
	 * This bundle is passed to each cell created in getViewProfile, and the setters below write
	 * their values into it.
	 */
	private Bundle parameters;

	protected ShowProfileTask.ShowMode showMode;

	protected SubscriptionMode subscriptionMode;

	/**
	 * Holds at most one map per profile id, in the order each id first changed.
	 */
	protected ArrayList<HashMap<String, String>> listChangedSubscriptions;

	
	///////////////////////////////////////////////////////////////////////////////////////////////
	//
	//  Constructors
	//
	///////////////////////////////////////////////////////////////////////////////////////////////

	/***
	 * This constructor is used when we use the default ProfileBaseCell implementation in the configuration
	 * 
	 * @param context
	 * @param profileList
	 * @param imageModel
	 */
	public ProfileListAdapter(BaseActivity context, ProfileList profileList, ImageModel imageModel)
	{
		// A null cell class means cells come from each profile type's configuration.
		this(context, profileList, imageModel, null);
	}

	/***
	 * This constructor is used when we want to use a specific ProfileBaseCell implementation.
	 * 
	 * @param context
	 * @param profileList
	 * @param imageModel
	 * @param profileBaseCell
	 */
	public ProfileListAdapter(BaseActivity context, ProfileList profileList, ImageModel imageModel, Class<? extends ProfileBaseCell> profileBaseCell)
	{
		// The show mode defaults to DEFAULT.
		this(context, profileList, imageModel, profileBaseCell, ShowProfileTask.ShowMode.DEFAULT);
	}
	
	/**
	 * This constructor is used when we want to use a specific ProfileBaseCell implementation and a specific show profile mode.
	 * 
	 * @param context
	 * @param profileList
	 * @param imageModel
	 * @param profileBaseCell
	 * @param showMode
	 */
	public ProfileListAdapter(BaseActivity context, ProfileList profileList, ImageModel imageModel, 
			Class<? extends ProfileBaseCell> profileBaseCell, ShowProfileTask.ShowMode showMode)
	{
		// The element list goes to the superclass, and profileList is also kept for the
		// SectionIndexer methods.
		super(context, profileList.getElements(), imageModel);

		this.profileList = profileList;
		this.imageModel = new ImageModel(context);
		this.profileCells = new ArrayList<Class<? extends ProfileBaseCell>>();
		this.listChangedSubscriptions = new ArrayList<HashMap<String, String>>();
		this.parameters = new Bundle();
		this.profileBaseCell = profileBaseCell;
		this.showMode = showMode;
	}


	///////////////////////////////////////////////////////////////////////////////////////////////
	//
	//  Methods - Inherited
	//
	///////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public int getItemViewType(int position)
	{
		// Starts at 1, so a profile whose type has no configuration falls back to type 1, the
		// first registered cell class.
		int index = 1;

		IProfileListElement element = this.getItem(position);

		// if the element is a section => 0, profile cells start at 1
		if (element instanceof ProfileListSection)
		{
			index = 0;
		}
		// if the element is a profile
		else
		{
			// if we use a cell set on constructor
			if (profileBaseCell != null)
			{
				// A fixed cell class is registered once as the only entry, at index 0, so the type
				// stays 1.
				if (!profileCells.contains(profileBaseCell))
				{
					profileCells.add(profileBaseCell);
				}
			}

			// else we use the cell of the profile type configuration
			else
			{
				// Any element that is not a section is treated as a ProfileListItem, and its
				// configuration is looked up by the item's type.
				ProfileListItem listProfile = (ProfileListItem) element;
				ProfileTypeConfiguration profileTypeConfiguration = GalrolixApp.getInstance().getConfiguration()
						.getProfileTypeConfiguration(listProfile.getType());

				if (profileTypeConfiguration == null)
				{
					// Only a warning is logged and the type stays 1, so the row is drawn with
					// whichever class sits first in profileCells.
					Log.w("PROFILE_LIST_ADAPTER", "WARNING Profile type is null");
				}
				else
				{
					// we do not already have an instance of the given profileCell
					if (!profileCells.contains(profileTypeConfiguration.getProfileCell()))
					{
						// we add the corresponding profile cell informations
						profileCells.add(profileTypeConfiguration.getProfileCell());
					}

					// get the good index regarding the 'profileCells' list
					index = profileCells.indexOf(profileTypeConfiguration.getProfileCell()) + 1;
				}
			}
		}

		return index;
	}

	@Override
	public int getViewTypeCount()
	{
		int result = 0;

		for (int i = 0; i < this.getCount(); i++)
		{
			// Walking every position also registers every cell class in use. For elements
			// [section, type X, type Y, type X] the types are 0, 1, 2, 1, so the count is 3; an
			// empty list gives 1.
			result = Math.max(result, this.getItemViewType(i));
		}

		return result + 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Type 0 is always a section, and any positive type is a profile row.
		if (this.getItemViewType(position) == 0) // for section
		{
			return getViewSection(position, convertView, parent);
		}
		else
			// getItemViewType(position) > 0 ==> for profile line
		{
			return getViewProfile(position, convertView, parent);
		}
	}

	public View getViewProfile(int position, View convertView, ViewGroup parent)
	{
		ProfileBaseCell profileCell;

		// Type t maps back to entry t - 1. The getItemViewType call here registers the class if
		// needed, so the lookup finds it.
		Class<? extends ProfileBaseCell> profileBaseCell = this.profileCells.get(this.getItemViewType(position) - 1);

		// Each cell class must declare a (BaseActivity, LayoutInflater, ViewGroup, ImageModel,
		// Bundle) constructor. If lookup or instantiation fails, the error is printed and rethrown
		// as a RuntimeException.
		if (convertView == null)
		{
			try
			{
				// ProfileCell(BaseActivity activity, LayoutInflater inflater, ViewGroup parent, ImageModel imageModel, Bundle parameters)
				Constructor<? extends ProfileBaseCell> constructor = profileBaseCell
						.getDeclaredConstructor(BaseActivity.class, LayoutInflater.class, ViewGroup.class, ImageModel.class, Bundle.class);

				profileCell = constructor.newInstance(context, inflater, parent, imageModel, parameters);

				// The cell is linked back to this adapter only when it is created; a recycled cell
				// keeps the link it already has.
				profileCell.setAdapter(this);
			}
			catch (Exception e)
			{
				e.printStackTrace();
				throw new RuntimeException(e);
			}
		}
		else
		{
			// Relies on the cell view's tag holding its ProfileBaseCell. Because ListView recycles
			// views by type, the recycled view came from a cell of the same class.
			profileCell = (ProfileBaseCell) convertView.getTag();
		}

		ProfileListItem profile = (ProfileListItem) this.getItem(position);

		// Binding happens on both paths, so a recycled cell is redrawn for the current profile.
		profileCell.bind(profile);

		return profileCell.getCellView();
	}

	protected View getViewSection(String sectionName, View convertView, ViewGroup parent)
	{
		ProfileListSectionCell profileListSectionCell;

		// The section cell's view tag is set here, which is what the recycle branch below reads
		// back.
		if (convertView == null)
		{
			profileListSectionCell = new ProfileListSectionCell(context, inflater, parent, imageModel);
			convertView = profileListSectionCell.getCellView();
			convertView.setTag(profileListSectionCell);
		}
		else
		{
			profileListSectionCell = (ProfileListSectionCell) convertView.getTag();
		}

		profileListSectionCell.bind(sectionName);

		return convertView;
	}

	private View getViewSection(int positionSection, View convertView, ViewGroup parent)
	{
		ProfileListSection profileSection = (ProfileListSection) this.getItem(positionSection);
		// The section's name is used as the header text.
		return getViewSection(profileSection.getName(), convertView, parent);
	}

	@Override
	public int getPositionForSection(int sectionIndex)
	{
		// Finds the section object in the element list with indexOf, which is a linear scan that
		// returns -1 if the section is not among the elements.
		return profileList.getElements().indexOf(profileList.getSections().get(sectionIndex));
	}

	@Override
	public int getSectionForPosition(int positionIndex)
	{
		// Every position reports section 0.
		return 0;
	}

	@Override
	public Object[] getSections()
	{
		// Returns the section objects themselves; a fast scroller shows them through their
		// toString.
		return profileList.getSections().toArray();
	}


	///////////////////////////////////////////////////////////////////////////////////////////////
	//
	//  Methods - Getters/setters
	//
	///////////////////////////////////////////////////////////////////////////////////////////////

	public void setFragment(BaseFragment<?> fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public BaseFragment<?> getFragment()
	{
		return this.fragment;
	}

	public void setForceTalk(boolean forceTalk)
	{
		// Stored under "forceTalk" in the bundle that each new cell receives.
		this.parameters.putBoolean("forceTalk", forceTalk);
	}

	public Class<? extends ProfileBaseCell> getProfileBaseCell()
	{
		return profileBaseCell;
	}

	public void setProfileBaseCell(Class<? extends ProfileBaseCell> profileBaseCell)
	{
		// Takes effect on the next getItemViewType call, and classes already in profileCells stay
		// there.
		this.profileBaseCell = profileBaseCell;
	}

	/**
	 * 
	 * @param automaticSubscription
	 * @param subscriptionMode
	 */
	public void setSubscription(boolean automaticSubscription, SubscriptionMode subscriptionMode)
	{
		// Written under the key "subcription", spelled exactly as here.
		this.parameters.putBoolean("subcription", automaticSubscription);
		this.subscriptionMode = subscriptionMode;
	}

	/**
	 * 
	 * @param selectedId
	 */
	public void setSelectedId(Long selectedId)
	{
		// Stored as a long under "selectedDisplayName"; a null selectedId throws when it is
		// unboxed for putLong.
		this.parameters.putLong("selectedDisplayName", selectedId);
	}

	/***
	 * add or replace a new subscription if exist
	 * 
	 * @param profileId
	 * @param subscriptionStatus  true = subscription, false = unsubscribe
	 */
	public void addOrReplaceSubscriptionChanged(Long profileId, boolean subscriptionStatus)
	{
		// profileId must be non-null; entries are matched by its decimal string.
		String profileIdString = String.valueOf(profileId.longValue());

		String subscriptionStatusString = "false";
		if (subscriptionStatus)
		{
			subscriptionStatusString = "true";
		}
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put(KEY_ProfileId, profileIdString);
		hashMap.put(KEY_SubscriptionStatus, subscriptionStatusString);

		boolean isEditIndex = false;
		int i = 0;

		// Stops at the first matching id, which is the only one, because each call either replaces
		// an entry or appends an id not yet present. For example, (5, true), (7, false), (5,
		// false) leaves [{5, false}, {7, false}].
		while (!isEditIndex && i < listChangedSubscriptions.size())
		{

			HashMap<String, String> mapSubscription = listChangedSubscriptions.get(i);

			if (mapSubscription.get(KEY_ProfileId).equals(profileIdString))
			{
				listChangedSubscriptions.set(i, hashMap);
				isEditIndex = true;
			}
			i++;
		}

		if (!isEditIndex)
		{
			listChangedSubscriptions.add(hashMap);
		}
	}

	public ArrayList<HashMap<String, String>> getSubscriptionChanged()
	{
		// Returns the live list rather than a copy.
		return this.listChangedSubscriptions;
	}

	public SubscriptionMode getSubscriptionMode()
	{
		return this.subscriptionMode;
	}

	public ShowProfileTask.ShowMode getShowMode()
	{
		return this.showMode;
	}
	
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	//
	//  Methods
	//
	///////////////////////////////////////////////////////////////////////////////////////////////

	/***
	 * Give the height to a specific profile cell.
	 * 
	 * @param listView
	 * @param position
	 * 
	 * @return	int
	 */
	public int getProfileCellHeight(ListView listView, int position)
	{
		// Passing null as convertView always builds a new cell or section view, so measuring it
		// does not disturb rows already on screen.
		View view = getView(position, null, listView);

		// UNSPECIFIED in both directions lets the view report its natural height, without the
		// list's width as a limit.
		view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

		int result = view.getMeasuredHeight();

		// Each measured height is logged at debug level.
		Log.d("TEST", "ProfileListAdapter.getProfileCellHeight - position: " + position + " => " + result);

		return result;
	}
}
