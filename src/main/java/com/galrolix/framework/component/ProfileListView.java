/*
 * Base page for a slide pager that shows a paged profile list, with each subclass supplying the
 * fetch task through getProfileListTask. init finds the list view and, when next-page loading is
 * on, installs a scroll listener and a loading footer. load runs the first request synchronously
 * and falls back to a cached list on failure, posting its UI work with runOnUiThread. bind then
 * builds the adapter. addData appends later pages and moves startIndex forward, while the footer's
 * presence marks whether more pages may follow.
 */
package com.galrolix.framework.component;

import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;

import com.galrolix.framework.R;
import com.galrolix.framework.adapter.ProfileListAdapter;
import com.galrolix.framework.adapter.cell.ProfileBaseCell;
import com.galrolix.framework.controller.BaseTask;
import com.galrolix.framework.controller.ShowProfileTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.framework.model.ProfileListModel;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.utils.Resources;

public abstract class ProfileListView extends SlidePageView {

	protected ProfileList profileList;
	protected ProfileListAdapter adapter;
	protected GalrolixListView lvProfiles;
	/**
	 * Scroll position written by saveState and applied by restoreState. load resets both to null,
	 * so a freshly loaded list starts at the top.
	 */
	protected Integer lastPositionListView;
	protected Integer lastPositionListViewOffset;
	protected View footer;
	/**
	 * Offset of the next page. It grows by nbResult after each non-empty page: with 20, it is 60
	 * after the first page and two extra pages.
	 */
	protected int startIndex = 0;
	protected int nbResult = 20;
	/**
	 * True while an addData request runs; the scroll listener checks it so a second request is not
	 * started.
	 */
	protected boolean loading = false;
	/**
	 * When false, no scroll listener or footer is created, so scrolling never requests further
	 * pages.
	 */
	protected boolean loadingNext;
    protected ShowProfileTask.ShowMode showMode;
    protected EndlessScrollListener endlessScrollListener;
	private Class<? extends ProfileBaseCell> profileBaseCell;
	private boolean allowBackupCache;
	
	public ProfileListView(SlidePagerFragment baseFragment, boolean loadingNext) {
		this(baseFragment, loadingNext, ShowProfileTask.ShowMode.DEFAULT);
	}

	public ProfileListView(SlidePagerFragment baseFragment, boolean loadingNext, ShowProfileTask.ShowMode showMode) {
		super(baseFragment);
		this.loadingNext = loadingNext;
        this.showMode = showMode;

		this.profileBaseCell = null;
		this.setAllowBackupCache(false);
	}

	@Override
	public int getLayoutId() {
		return R.layout.profile_list_view;
	}

	public ShowProfileTask.ShowMode getShowMode() {
		return showMode;
	}

	public void setShowMode(ShowProfileTask.ShowMode showMode) {
		this.showMode = showMode;
	}

	@Override
	public void init() {
        startIndex = 0;
		if(lvProfiles == null){
			lvProfiles = (GalrolixListView)getView().findViewById(R.id.lvProfiles);
			lvProfiles.setCacheColorHint(0);
			
			if(loadingNext) {
				lvProfiles.setOnScrollListener(new AbsListView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView view, int scrollState) {}
					
					@Override
					public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
						// Fires when the last row, counting header and footer rows, becomes
						// visible: with no header, 20 rows and the footer give a totalItemCount of
						// 21, so the call happens once firstVisibleItem plus visibleItemCount
						// reaches 21. A removed footer stops any further requests.
						if(!loading && profileList != null
								&& lvProfiles.getFooterViewsCount() != 0 && firstVisibleItem + visibleItemCount == totalItemCount) { 
							//load more list items:
				            addData();
				        }
					}
				});

				footer = getActivity().getLayoutInflater().inflate(R.layout.loading_footer, lvProfiles, false);
			}

			if(TextUtils.isEmpty(emptyText)) {
				emptyText = Resources.StringResources.FEED_EMPTY;
			}

			displayBottomProgressBar(true);
		}
	}

	@Override
	public void load() throws Exception {
		lastPositionListView = null;
		lastPositionListViewOffset = null;
        startIndex = 0;

		try {
			profileList = this.getProfileListTask().execute();
			if (profileList != null && profileList.getElements() != null && !profileList.getElements().isEmpty()) {
				startIndex += nbResult;
			}

		} catch(Exception exc) {
			// On failure the list cached under the task's key is used instead, and the exception
			// is rethrown only when no non-empty cached list exists. startIndex is not advanced in
			// the fallback case.
			String cacheKey = this.getProfileListTask().buildCacheKey();
			ProfileList cachedValue = null;
			if(!TextUtils.isEmpty(cacheKey)) {
				cachedValue = ProfileListModel.getInstance().getListFromKey(cacheKey);
			}

			if (cachedValue == null || cachedValue.getElements() == null || cachedValue.getElements().isEmpty()) {

				throw exc;

			} else {
				profileList = cachedValue;

				// Removing the footer here means scrolling will not request more pages after a
				// cache fallback.
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						checkEmptyList();
						displayBottomProgressBar(false);
					}
				});
			}
		}
	}

	@Override
	public void bind() {
		// A failed or skipped load leaves profileList null, so an empty list is put in its place
		// for the adapter and the fast-scroll settings to read.
		if(profileList == null) {
			profileList = new ProfileList();
		}
		
		lvProfiles.setFastScrollEnabled(profileList.isDisplayFastScroll());
		lvProfiles.setFastScrollAlwaysVisible(profileList.isDisplayFastScroll());

		if(headerAdResourceId != null && ivHeader == null) {
			createHeaderImageView(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
			lvProfiles.addHeaderView(ivHeader);
		}

		// A new adapter is made on every bind, using the cell class from setProfileBaseCell, which
		// is null unless set.
		adapter = new ProfileListAdapter(getActivity(), profileList, fragment.getImageModel(), this.getProfileBaseCell(), showMode);
		adapter.setFragment(fragment);
		lvProfiles.setAdapter(adapter);
		checkEmptyList();
	}

	/**
	 * Checks the footer count, so the footer is added or removed only once. Nothing happens when
	 * footer is null, which is the case when next-page loading is off.
	 */
	protected void displayBottomProgressBar(boolean displayed) {
		if(footer != null) {
			if(displayed) {
				if (lvProfiles.getFooterViewsCount() == 0) {
					lvProfiles.addFooterView(footer);
				}
			} else {
				if(lvProfiles.getFooterViewsCount() > 0) {
					lvProfiles.removeFooterView(footer);
				}
			}
		}
	}
	
	protected void refreshList() {
		if(profileList != null && profileList.getElements() != null) {
			adapter.setItems(profileList.getElements());
			adapter.notifyDataSetChanged();
		}
			
		checkEmptyList();
	}
		
	protected void checkEmptyList() {
		if(profileList == null || profileList.getElements() == null || profileList.getElements().isEmpty() || adapter == null) {
			this.fragment.displayPageMessage(this, getEmptyText());

		} else {
			this.fragment.hidePageMessage(this);
		}
	}

	public void addData() {
		// A request starts only when no other request is marked in progress. onSuccess, onCancel
		// and onError all clear the mark, so the next scroll can ask again.
		if (currentTaskInProgress == null) {
			currentTaskInProgress = this.getProfileListTask();
			this.getProfileListTask().executeAsync(new Task.ITaskListener<ProfileList>() {

				@Override
				public void onStart() {
					loading = true;
				}

				@Override
				public void onCancel() {
					loading = false;
					currentTaskInProgress = null;
				}

				@Override
				public void onSuccess(ProfileList result) {
					loading = false;

					// The footer stays only after a non-empty page. A null or empty result removes
					// it, which ends loading from the scroll listener.
					displayBottomProgressBar((result != null && result.getElements() != null && !result.getElements().isEmpty()));

					if (result != null && result.getElements() != null && result.getElements().size() > 0) {

						// The offset advances by nbResult whatever the page's real size: with
						// nbResult 20, a 7-row page still moves startIndex from 40 to 60.
						startIndex += nbResult;
						profileList.addPage(result);
						adapter.setItems(profileList.getElements());
						adapter.notifyDataSetChanged();

						checkEmptyList();
					}

					currentTaskInProgress = null;
				}

				@Override
				public void onError(Exception exception) {
					// An error leaves the footer and startIndex unchanged, so the next scroll to
					// the end retries the same page.
					loading = false;

					currentTaskInProgress = null;
				}
			});
		}
	}

	@Override
	public void refreshData() {}

	@Override
	public void refreshItem(Long itemId) {}

	@Override
	public void saveState() {
		// Recorded only for a non-empty list. The offset is the first visible child's top, or 0
		// when no child is laid out.
		if(profileList != null && !profileList.isEmpty()) {
			lastPositionListView = lvProfiles.getFirstVisiblePosition();
			View v = lvProfiles.getChildAt(0);
			lastPositionListViewOffset = (v == null) ? 0 : v.getTop();
		}
	}

	@Override
	public void restoreState() {
		if(lastPositionListView != null) {
			lvProfiles.setSelectionFromTop(lastPositionListView, lastPositionListViewOffset);
		}
	}
	
	public abstract BaseTask<ProfileList> getProfileListTask();

	public void setProfileBaseCell(Class<? extends ProfileBaseCell> profileBaseCell) {
		this.profileBaseCell = profileBaseCell;
	}

	public Class<? extends ProfileBaseCell> getProfileBaseCell() {
		return profileBaseCell;
	}

	public int getNbResult() {
		return nbResult;
	}

	public void setNbResult(int nbResult) {
		this.nbResult = nbResult;
	}

	public boolean isAllowBackupCache() {
		return allowBackupCache;
	}

	public void setAllowBackupCache(boolean allowBackupCache) {
		this.allowBackupCache = allowBackupCache;
	}
}
