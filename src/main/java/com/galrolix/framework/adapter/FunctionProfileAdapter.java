/*
 * Turns Function items into grid cells, each with a name label and a web image loaded through the
 * shared ImageModel. A ViewHolder kept as the view's tag holds both child views, so recycled cells
 * skip the findViewById lookups.
 */
package com.galrolix.framework.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.component.WebImageView;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.Function;
import com.galrolix.framework.utils.Resources;

import java.util.List;

/**
 * Grid of the functions of a profile: each cell shows the function's picture and name.
 */
public class FunctionProfileAdapter extends GalrolixListAdapter<Function> {

	/**
	 * Cached child views of one cell. It is only created together with a newly inflated view, and
	 * later calls read it back from the tag.
	 */
	private final class ViewHolder {
		public TextView tvName;
		public WebImageView wivFunction;
	}

	public FunctionProfileAdapter(BaseActivity context, List<Function> functions, ImageModel imageModel) {
		super(context, functions, imageModel);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.function_profile_item, parent, false);
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			holder.wivFunction = (WebImageView) convertView.findViewById(R.id.wivFunction);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Function function = getItem(position);
		holder.tvName.setText(function.getName());
		// Bound again on every call, so a recycled cell is pointed at this function's picture URL.
		// The default function drawable is passed along with the URL.
		imageModel.bind(holder.wivFunction, function.getPictureUrl(), Resources.DrawableResources.FUNCTION_DEFAULT());

		return convertView;
	}
}
