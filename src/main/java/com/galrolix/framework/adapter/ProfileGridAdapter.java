/*
 * Binds profile summaries to grid cells that show a name and a thumbnail, using the item list,
 * inflater and ImageModel held by the superclass. Each cell is inflated once and its views are
 * cached in a ViewHolder tag, so a recycled view only needs its text and image rebound.
 */
package com.galrolix.framework.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.component.WebImageView;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.ProfileSummary;
import com.galrolix.framework.utils.Resources;

import java.util.List;

public class ProfileGridAdapter extends GalrolixListAdapter<ProfileSummary> 
{	
	///////////////////////////////////////////////////////////////////////////////////////////////
	//
	//  Inner classes
	//
	///////////////////////////////////////////////////////////////////////////////////////////////

	private final class ViewHolder 
	{
		public TextView tvName;
		
		public WebImageView wivFunction;
	}
	
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	//
	//  Constructor
	//
	///////////////////////////////////////////////////////////////////////////////////////////////
	
	public ProfileGridAdapter(BaseActivity context, List<ProfileSummary> profileSummaries, ImageModel imageModel) 
	{
		super(context, profileSummaries, imageModel);
	}

	
	///////////////////////////////////////////////////////////////////////////////////////////////
	//
	//  Public methods (Inherithed)
	//
	///////////////////////////////////////////////////////////////////////////////////////////////
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		ViewHolder holder;
		View view = convertView;

		if (view == null) 
		{
			holder = new ViewHolder();
			// The view is inflated against parent without attaching it, so the grid adds it with
			// the right layout params.
			view = inflater.inflate(R.layout.function_profile_item, parent, false);
			holder.tvName = (TextView) view.findViewById(R.id.tvName);
			holder.wivFunction = (WebImageView) view.findViewById(R.id.wivFunction);
			view.setTag(holder);
		} 
		else 
		{
			holder = (ViewHolder) view.getTag();
		}

		ProfileSummary profileSummary = getItem(position);

		// Each space becomes a line break, so a two-word name is drawn on two lines; other
		// whitespace is left as it is.
		holder.tvName.setText(profileSummary.getDisplayName().replace(' ', '\n'));
		
		// Rebinding on every call replaces the image a recycled cell was showing; the contact
		// default drawable is passed alongside the thumbnail URL.
		imageModel.bind(holder.wivFunction, profileSummary.getThumbnailUrl(), Resources.DrawableResources.CONTACT_DEFAULT());

		return view;
	}
}
