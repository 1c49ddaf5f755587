/*
 * Lists Function entries as rows, each with an icon and a button showing the function's name.
 * Tapping the button opens the function's "url" parameter as a website through Util. This adapter
 * extends BaseAdapter directly and needs only a plain Context. A null list gives no rows.
 */
package com.galrolix.framework.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.galrolix.framework.R;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.Function;
import com.galrolix.framework.utils.Util;

import java.util.List;

public class ListPlayerAdapter extends BaseAdapter {

	protected final LayoutInflater inflater;
	protected Context context;
	protected View.OnClickListener onClickListener;
	protected List<Function> items;
	protected ImageModel imageModel;

	public ListPlayerAdapter(Context context, List<Function> items, ImageModel imageModel) {
		this.context = context;
		this.items = items;
		this.imageModel = imageModel;
		this.inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		return (this.items == null) ? 0 : items.size();
	}

	@Override
	public Function getItem(int position) {
		return items.get(position);
	}
	

	
	@Override
	public long getItemId(int position) {
		return position;
	}
	

	
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			// No holder is kept, so both widgets are looked up again on every call, even for
			// recycled views.
			convertView = inflater.inflate(R.layout.list_player_layout, parent, false);
		} 
		
		ImageView picto = (ImageView) convertView.findViewById(R.id.iconListPlayer);
		Button label = (Button) convertView.findViewById(R.id.labelListPlayer);
		
		final Function func = getItem(position);
		label.setText(func.getName());
		// A new listener replaces any listener on a recycled button, so a tap always acts on this
		// row's function, captured as final.
		label.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The url is read at tap time. A missing "url" key gives null from the map.
				String url = func.getParameters().get("url");
				Util.openWebsite(url, false);
			}
		});
		
		// Rebinding on every call makes a recycled row's icon switch to this row's picture.
		imageModel.bind(picto, func.getPictureUrl(), null);
		
		return convertView;
	}

}
