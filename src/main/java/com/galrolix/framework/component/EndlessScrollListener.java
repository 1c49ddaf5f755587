package com.galrolix.framework.component;

import android.widget.AbsListView;

/**
 * Calls end() once the list stops scrolling near its bottom, then waits for the item count to grow
 * before it can fire again.
 */
public class EndlessScrollListener implements AbsListView.OnScrollListener {

    public interface Listener {
        void end();
    }

    // The minimum amount of items to have below your current scroll position
    // before loading more.
    private int visibleThreshold = 5;
    // The current offset index of data you have loaded
    private int currentPage = 0;
    // The total number of items in the dataset after the last load
    private int previousTotal = 0;

    // True if we are still waiting for the last set of data to load.
    private boolean loading = true;
    private Listener listener;
    private int visibleItemCount;
    private int totalItemCount;
    private int firstVisibleItem;
    private int scrollState;

    public EndlessScrollListener(int visibleThreshold) {
        this.visibleThreshold = visibleThreshold;
    }

    public EndlessScrollListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Lets callers clear the wait, for example when a load adds no items and the total never
     * grows.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only records positions. The decision is taken in onScrollStateChanged, so nothing fires
        // while the list is still scrolling.
        this.firstVisibleItem = firstVisibleItem;
        this.visibleItemCount = visibleItemCount;
        this.totalItemCount = totalItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // loading starts true, so nothing fires until the first items arrive. Growth past
        // previousTotal counts as a finished load and advances the page.
        if (loading && (totalItemCount > previousTotal)) {
            loading = false;
            previousTotal = totalItemCount;
            setCurrentPage(getCurrentPage() + 1);
        }
        // With 50 items, 10 visible and a threshold of 5, this fires once the first visible index
        // exceeds 35 (50 - 10 < 36 + 5).
        if (!loading && totalItemCount - visibleItemCount < firstVisibleItem + visibleThreshold && scrollState == SCROLL_STATE_IDLE) {
            if (listener != null ) {
                listener.end();
            }
            loading = true;
        }
    }

    protected int getCurrentPage() {
        return currentPage;
    }

    protected void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    protected int getScrollState() { return scrollState; }

    protected void setScrollState(int scrollState) { this.scrollState = scrollState; }
}
