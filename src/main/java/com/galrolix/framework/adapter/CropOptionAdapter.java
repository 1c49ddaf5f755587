/*
 * Turns a list of CropOption values into chooser rows, each filled with the option's icon and
 * title. The list recycles rows, so getView reuses the view it is given and only refills the two
 * fields.
 */
package com.galrolix.framework.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.model.vo.CropOption;

import java.util.List;

/**
 * Rows of the crop application chooser: the application's icon and name.
 */
public class CropOptionAdapter extends ArrayAdapter<CropOption> {

	private final LayoutInflater inflater;

	public CropOptionAdapter(Context context, List<CropOption> options) {
		super(context, R.layout.crop_selector, options);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated against the parent without attaching it, because the list view attaches the
			// returned row itself.
			convertView = inflater.inflate(R.layout.crop_selector, parent, false);
		}

		CropOption option = getItem(position);
		((ImageView) convertView.findViewById(R.id.ivLogo)).setImageDrawable(option.icon);
		((TextView) convertView.findViewById(R.id.tvName)).setText(option.title);

		return convertView;
	}
}
