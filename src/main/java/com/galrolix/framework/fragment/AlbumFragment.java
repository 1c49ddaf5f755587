/*
 * Builds its grid in code and pages through medias NB_RESULTS at a time. load() fetches the first
 * page from index 0 off the UI thread, and bind() shows it or an empty-album message. Scrolling to
 * the last cell calls addData(), which asks for the next page starting at the current count and
 * appends it. The loading and endReached flags, shared by the scroll listener and the task
 * callbacks, allow one request at a time and stop paging after a short page. A deleted photo
 * reported by the viewer reloads the screen.
 */
package com.galrolix.framework.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.galrolix.framework.activity.PhotosViewerActivity;
import com.galrolix.framework.adapter.MediaAdapter;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.controller.BaseTask;
import com.galrolix.framework.controller.GetLastMediasTask;
import com.galrolix.framework.controller.GetProfileMediaTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.vo.Media;
import com.galrolix.framework.utils.Resources;

import java.util.List;

/**
 * Photo album of a profile, or the last medias of every profile when the parameter is null. A
 * photo opens the photo viewer; the grid loads the next page when scrolled to its end. The own
 * album and the last medias offer to add a picture.
 */
public class AlbumFragment extends BaseFragment<Long> {

	private static final int NB_COLUMNS = 3;
	private static final int NB_RESULTS = 30;

	private GridView gvMedias;
	private MediaAdapter adapter;
	private List<Media> medias;
	private boolean loading = false;
	private boolean endReached = false;

	@Override
	protected int getLayoutId() {
		// 0 makes BaseFragment supply an empty vertical LinearLayout. initView() empties it before
		// each init(), so the grid is never added twice.
		return 0;
	}

	@Override
	public void init() {
		gvMedias = new GridView(getActivity());
		gvMedias.setNumColumns(NB_COLUMNS);
		((LinearLayout) getContent()).addView(gvMedias, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		gvMedias.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				PhotosViewerActivity.openPhotosViewerActivity(medias, getParameter(), position, true, getBaseActivity());
			}
		});
		gvMedias.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Runs only when the last cell is visible, no request is running, a full page came
				// back last time and the first load gave a list; totalItemCount > 0 skips the
				// still-empty grid.
				if (!loading && !endReached && medias != null && totalItemCount > 0 && firstVisibleItem + visibleItemCount == totalItemCount) {
					addData();
				}
			}
		});

		// No profile gives the last-medias navigation; the own album gives the gallery one;
		// another profile keeps the standard bar.
		if (getParameter() == null) {
			getBaseActivity().setTypeNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration.LAST_MEDIA);
		} else if (isMine()) {
			getBaseActivity().setTypeNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration.GALLERY);
		}
	}

	private boolean isMine() {
		// Compared as text: a parameter of 42 matches a login profile id of "42".
		return getParameter() != null && getParameter().toString().equals(LoginModel.getInstance().getProfileId());
	}

	private BaseTask<List<Media>> getMediasTask(int startIndex) {
		if (getParameter() != null) {
			return new GetProfileMediaTask(getParameter(), startIndex, NB_RESULTS, getBaseActivity());
		}
		return new GetLastMediasTask(getBaseActivity(), startIndex, NB_RESULTS);
	}

	@Override
	public void load() throws Exception {
		medias = getMediasTask(0).execute();
		// A short page ends paging: 30 items may have more after them, 12 do not.
		endReached = medias == null || medias.size() < NB_RESULTS;
	}

	@Override
	public void bind() {
		if (medias == null || medias.isEmpty()) {
			showMessage(isMine() ? Resources.StringResources.MY_ALBUM_EMPTY : Resources.StringResources.PROFILE_ALBUM_EMPTY);
			return;
		}
		adapter = new MediaAdapter(getBaseActivity(), medias, NB_COLUMNS, getImageModel());
		gvMedias.setAdapter(adapter);
	}

	private void addData() {
		// Starts at the number already shown: after 30 items the next request starts at 30, then
		// at 60.
		BaseTask<List<Media>> task = getMediasTask(medias.size());
		task.setLoadingVisible(false);
		task.executeAsync(new Task.ITaskListener<List<Media>>() {
			@Override
			public void onStart() {
				loading = true;
			}

			@Override
			public void onSuccess(List<Media> result) {
				loading = false;
				endReached = result == null || result.size() < NB_RESULTS;
				if (result != null && !result.isEmpty()) {
					medias.addAll(result);
					adapter.setItems(medias);
				}
			}

			@Override
			public void onError(Exception e) {
				// The flag is cleared but endReached is left unchanged, so the next scroll to the
				// end tries the same page again.
				loading = false;
			}

			@Override
			public void onCancel() {
				loading = false;
			}
		});
	}

	/**
	 * The photo viewer reports a deleted photo.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == PhotosViewerActivity.RESULT_MODIFIED) {
			refreshFragment();
		}
	}

	@Override
	public String getTitle() {
		return getParameter() == null ? Resources.StringResources.LAST_MEDIA : Resources.StringResources.GALERY;
	}

	public static AlbumFragment createFragment(Long profileId) {
		AlbumFragment fragment = new AlbumFragment();
		fragment.setParameter(profileId);
		return fragment;
	}
}
