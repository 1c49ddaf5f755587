/*
 * Shows server profile search results as rows with a picture, a display name, a city and up to
 * five function thumbnails. Views are reused through a ViewHolder stored as the row's tag, so
 * findViewById runs only when a row is first inflated. Tapping a row's main button starts an
 * asynchronous GetProfileFromIdTask for that result's profile id, and load errors are logged.
 * bindFunction fills or hides each of the five thumbnail slots from the result's list of function
 * thumbnail URLs.
 */
package com.galrolix.framework.adapter;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.component.WebImageView;
import com.galrolix.framework.controller.GetProfileFromIdTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.dao.entity.ProfileEntity;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.SearchProfileResult;
import com.galrolix.framework.utils.Resources;

import java.util.List;

public class SearchProfileAdapter extends GalrolixListAdapter<SearchProfileResult> {

	public SearchProfileAdapter(BaseActivity context,
			List<SearchProfileResult> items, ImageModel imageModel) {
		super(context, items, imageModel);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// check if the view already exists
		// if so, no need to inflate and findViewById again!
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.search_result_item, parent,
					false);

			holder.ibMain = (ImageButton) convertView.findViewById(R.id.ibMain);
			holder.tvDisplayName = (TextView) convertView
					.findViewById(R.id.tvDisplayName);
			holder.tvCity = (TextView) convertView.findViewById(R.id.tvCity);
			holder.wivProfile = (WebImageView) convertView
					.findViewById(R.id.wivProfile);
			holder.wivFunction0 = (WebImageView) convertView
					.findViewById(R.id.wivFunction0);
			holder.wivFunction1 = (WebImageView) convertView
					.findViewById(R.id.wivFunction1);
			holder.wivFunction2 = (WebImageView) convertView
					.findViewById(R.id.wivFunction2);
			holder.wivFunction3 = (WebImageView) convertView
					.findViewById(R.id.wivFunction3);
			holder.wivFunction4 = (WebImageView) convertView
					.findViewById(R.id.wivFunction4);

			convertView.setTag(holder);
		} else {
			// A reused row carries the ViewHolder set when it was inflated, so the cast relies on
			// this adapter being the only one that filled it.
			holder = (ViewHolder) convertView.getTag();
		}

		final SearchProfileResult profileResult = getItem(position);

		holder.tvDisplayName.setText(profileResult.getDisplayName());
		holder.tvCity.setText(profileResult.getCity());

		// The company default drawable is passed with the picture URL, for ImageModel to use for
		// this image.
		imageModel.bind(holder.wivProfile, profileResult.getPictureUrl(),
				Resources.DrawableResources.COMPANY_DEFAULT());

		// The five slots are filled by index, so no more than the first five function URLs are
		// shown.
		bindFunction(holder.wivFunction0, 0, profileResult);
		bindFunction(holder.wivFunction1, 1, profileResult);
		bindFunction(holder.wivFunction2, 2, profileResult);
		bindFunction(holder.wivFunction3, 3, profileResult);
		bindFunction(holder.wivFunction4, 4, profileResult);

		holder.ibMain.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// profileResult is final, so the listener uses the result bound in this call;
				// since the listener is replaced on each bind, a recycled row loads its current
				// profile.
				GetProfileFromIdTask task = new GetProfileFromIdTask(profileResult.getProfileId(),context);
				task.executeAsync(new Task.ITaskListener<ProfileEntity>() {

					@Override
					public void onStart() {
						
					}

					@Override
					public void onCancel() {
						
					}

					@Override
					public void onSuccess(ProfileEntity result) {
					}

					@Override
					public void onError(Exception e) {
						// The error is logged with the profile id; nothing in the row changes.
						Log.e("SearchProfileAdapter", "Could not load profile " + profileResult.getProfileId(), e);
						
					}
				});
			}
		});

		return convertView;
	}

	private void bindFunction(WebImageView wivFunction, int functionIndex,
			SearchProfileResult profileResult) {
		// A slot is shown only when the URL list exists and has an entry at that index. With two
		// URLs, slots 0 and 1 are bound and slots 2 to 4 are hidden. A null list hides all five.
		if (profileResult.getFunctionThumbnailUrls() != null
				&& functionIndex < profileResult.getFunctionThumbnailUrls()
						.size()) {
			wivFunction.setVisibility(View.VISIBLE);
			imageModel.bind(wivFunction,
					profileResult.getFunctionThumbnailUrls().get(functionIndex),
					Resources.DrawableResources.FUNCTION_DEFAULT());
		} else {
			wivFunction.setVisibility(View.GONE);
		}
	}

	protected final class ViewHolder {
		public ImageButton ibMain;
		public WebImageView wivProfile;
		public TextView tvDisplayName;
		public TextView tvCity;
		public WebImageView wivFunction0;
		public WebImageView wivFunction1;
		public WebImageView wivFunction2;
		public WebImageView wivFunction3;
		public WebImageView wivFunction4;
	}
}
