package com.galrolix.framework.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.vo.Location;

import java.util.List;

/**
 * Geocoding results of SelectLocationActivity, one row per location showing its query label.
 */
public class LocationAdapter extends GalrolixListAdapter<Location> {

	public LocationAdapter(BaseActivity context, List<Location> locations) {
		// No image in these rows.
		super(context, locations, null);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.location_item, parent, false);
		}

		((TextView) convertView.findViewById(R.id.tvName)).setText(getItem(position).getQuery());

		return convertView;
	}
}
