/*
 * Shows Media items as tiles, each holding one ImagePictoView that is loaded from the item's
 * thumbnail URL through the image model. The widget is found once per inflated view and kept in a
 * holder in its tag. Both new and recycled tiles get displayPicto before the thumbnail is bound.
 */
package com.galrolix.framework.adapter;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.component.ImagePictoView;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.Media;

import java.util.List;

public class MediaAdapter extends GalrolixListAdapter<Media> {
	
	public MediaAdapter(BaseActivity context, List<Media> items, int numColumns, ImageModel imageModel) {
		super(context, items, imageModel);
        DisplayMetrics metrics = new DisplayMetrics();
        this.context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.media_item, parent, false);

			holder = new ViewHolder();
			holder.wivPicture = (ImagePictoView)convertView.findViewById(R.id.wivPicture);
			holder.wivPicture.displayPicto();

			// Tagging the holder lets recycled views skip findViewById.
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder)convertView.getTag();
			// Called on reuse as well, so new and recycled tiles go through the same steps before
			// binding.
			holder.wivPicture.displayPicto();
		}

		Media media = getItem(position);
		imageModel.bind(holder.wivPicture, media.getThumbnailUrl(), null);
		
		return convertView;
	}
	
	private final class ViewHolder {
		public ImagePictoView wivPicture;
	}
}
