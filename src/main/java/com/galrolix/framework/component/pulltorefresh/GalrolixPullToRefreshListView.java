/*
 * Wraps the pull-to-refresh list so callers can treat it like a plain ListView, with most public
 * methods forwarding to the inner ListView returned by getRefreshableView. Every constructor runs
 * init, which copies the divider attributes onto the inner list and installs one vertical
 * LinearLayout as its header. addHeaderView then stacks views inside that container instead of
 * adding them to the list. onSizeChanged reads the two auto-scroll flags, always set together
 * through setAutoScrollDown, to jump to the end of the list when the view is resized.
 */
package com.galrolix.framework.component.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class GalrolixPullToRefreshListView extends PullToRefreshListView {

	/***************************
	 * Properties
	 ***************************/
	private boolean autoScrollDown 		= false;
	private boolean autoScrollDownOnce 	= false;
	
	/***************************
	 * Widgets
	 ***************************/
	private LinearLayout mainHeaderView;

	/***************************
	 * Constructors
	 ***************************/
	public GalrolixPullToRefreshListView(Context context) {
		super(context);
		init(null);
	}
	public GalrolixPullToRefreshListView(Context context,AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public GalrolixPullToRefreshListView(Context context,PullToRefreshBase.Mode mode) {
		super(context, mode);
		init(null);
	}

	public GalrolixPullToRefreshListView(Context context,
                                         PullToRefreshBase.Mode mode, PullToRefreshBase.AnimationStyle animStyle) {
		super(context, mode, animStyle);
		init(null);
	}

	public ListView getListView() {
		return getRefreshableView();
	}

	/***************************
	 * private Method
	 ***************************/
	private void init(AttributeSet attrs) {
		// With attrs null the values come from the theme only. The index passed to the getters
		// below is the position in this array, so 0 is divider and 1 is dividerHeight.
		TypedArray arr = getContext().obtainStyledAttributes(attrs,new int[] { android.R.attr.divider, android.R.attr.dividerHeight});
		// A missing dividerHeight falls back to 0 pixels.
		int dividerHeight = arr.getDimensionPixelSize(1, 0);
		getRefreshableView().setDividerHeight(dividerHeight);
		Drawable dividerDrawable = arr.getDrawable(0);
		getRefreshableView().setDivider(dividerDrawable);
		
		// Created once per instance, so every view passed to addHeaderView ends up inside this
		// single header row of the list.
		mainHeaderView = new LinearLayout(getContext());
		mainHeaderView.setOrientation(LinearLayout.VERTICAL);
		mainHeaderView.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, ListView.LayoutParams.WRAP_CONTENT));
		getListView().addHeaderView(mainHeaderView);
		
		// The TypedArray must not be read after recycle, so both values are taken first.
		arr.recycle();
		
	}

	/***************************
	 * Calculate methods
	 ***************************/
	public int getCount() {
		// The count comes from the inner ListView, so it includes the header container and any
		// footers, not only adapter items.
		return getListView().getCount();
	}

	public void setSelection(int position) {
		getListView().setSelection(position);
	}
	
	public void setDivider(Drawable drawable) {
		getListView().setDivider(drawable);
	}

	/***************************
	 * Overrides
	 ***************************/
	public int getFirstVisiblePosition() {
		return getListView().getFirstVisiblePosition();
	}

	public int getLastVisiblePosition() {
		return getListView().getLastVisiblePosition();
	}

	public ListAdapter getAdapter() {
		return getListView().getAdapter();
	}

	public void addFooterView(View v) {

		// Special LayoutParams case
		if(!(v.getLayoutParams() instanceof AbsListView.LayoutParams) ) {
			// ListView children need AbsListView.LayoutParams. Other params are converted keeping
			// their width and height, and a view with none gets full width and content height.
			AbsListView.LayoutParams newLp = v.getLayoutParams() == null
					? new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT)
					: new AbsListView.LayoutParams( v.getLayoutParams());
			v.setLayoutParams(newLp);
		}

		getListView().addFooterView(v);
	}
	
	public void addHeaderView(View v) {

		// Special LayoutParams case
		if(!(v.getLayoutParams() instanceof AbsListView.LayoutParams) ) {
			// Same conversion as addFooterView, but the view then goes into the header container,
			// where it is stacked vertically under earlier header views.
			AbsListView.LayoutParams newLp = v.getLayoutParams() == null
					? new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT)
					: new AbsListView.LayoutParams( v.getLayoutParams());
			v.setLayoutParams(newLp);
		}

		mainHeaderView.addView(v);
	}

	public void removeFooterView(View v) {

		// Special LayoutParams case
		if(!(v.getLayoutParams() instanceof AbsListView.LayoutParams) ) {
			// Only the copying conversion is applied here, which reads the width and height from
			// the view's existing params.
			AbsListView.LayoutParams newLp = new AbsListView.LayoutParams( v.getLayoutParams());
			v.setLayoutParams(newLp);
		}

		getListView().removeFooterView(v);
	}

	public int getFooterViewsCount() {
		return getListView().getFooterViewsCount();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		Log.d("TEST","GalrolixPullToRefreshListView.onSizeChanged");
		// Example: after setAutoScrollDown(true, true) the first size change scrolls and then
		// clears both flags. After setAutoScrollDown(true, false) every size change scrolls.
		if (autoScrollDown) {
			Log.d("TEST","GalrolixPullToRefreshListView.onSizeChanged : autoScrollDown");
			// Selects the last position, then the count itself, one past the last index.
			setSelection(getCount()-1);
            setSelection(getCount());
			if(autoScrollDownOnce)
				setAutoScrollDown(false,false);
		}
		
		// Trace for setAutoScrollDown(false, true): the first size change skips the scroll and
		// only sets autoScrollDown to true with once false, so every later size change scrolls.
		// This branch cannot fire right after the branch above, because that branch clears once.
		if (!autoScrollDown && autoScrollDownOnce)
			setAutoScrollDown(true,false);
	}
	
	public boolean isAutoScrollDown() {
		return autoScrollDown;
	}
	/**
	 * Both flags are replaced together, and onSizeChanged reads them on each resize.
	 */
	public void setAutoScrollDown(boolean autoScrollDown,boolean once) {
		this.autoScrollDown = autoScrollDown;
		this.autoScrollDownOnce = once;
	}
	public void setSelectionFromTop(int position, int paddingTop) {
		getListView().setSelectionFromTop(position, paddingTop);
	}

	public void setDefaultText(String defaultText){
		// Shown through the loading layouts' last-updated label.
		getLoadingLayoutProxy().setLastUpdatedLabel(defaultText);
	}
}
