package com.galrolix.framework.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrolix.framework.fragment.SlidePagerFragment;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.DateModel;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.ViewTools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.SimpleTimeZone;

/**
 * To be used with ViewPager to provide a tab indicator component which give constant feedback as to
 * the user's scroll progress.
 * <p>
 * To use the component, simply add it to your view hierarchy. Then in your
 * {@link android.app.Activity} or {@link android.support.v4.app.Fragment} call
 * {@link #setViewPager(android.support.v4.view.ViewPager)} providing it the ViewPager this layout
 * is being used for.
 * <p>
 * The following sample code shows how the SlidingTabLayout can be added to the layout of an
 * Activity: 
 * <pre>
 * &lt;com.galrolix.framework.component.SlidingTabLayout
 *          android:id="@+id/sliding_tabs"
 *          android:layout_width="match_parent"
 *          android:layout_height="wrap_content" /&gt;
 *</pre> Then in the Activity's onCreate() method: 
 *<pre>
 * SlidingTabLayout mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
 * mSlidingTabLayout.setViewPager(mViewPager);
 *</pre>
 */
public class SlidingTabLayout extends LinearLayout {

	/**
	 * The different possible behavior.
	 */
	public static enum SlidingTabLayoutMode {
		/**
		 * FIXED gives every tab an equal share of the width with no scrolling; SCROLL wraps the
		 * strip in a horizontal scroll view.
		 */
		FIXED, SCROLL
	};


	private static final int TAB_VIEW_PADDING_HEIGHT_DIPS = 14;
	private static final int TAB_VIEW_FIXED_PADDING_WIDTH_DIPS = 2;
	private static final int TAB_VIEW_SCROLL_PADDING_WIDTH_DIPS = 8;
	private static final int TITLE_OFFSET_DIPS = 24;
	private static final int TAB_VIEW_DATE_DAY_SIZE_SP = 22;
	private static final int TAB_VIEW_DATE_MONTH_SIZE_SP = 12;
	private static final int TAB_VIEW_PICTO_SIZE_SP = 25;
	private static final int TAB_VIEW_TEXT_SIZE_SP = 12;

	
	/**
	 * Pixels kept to the left of the selected tab when scrolling, e.g. 24 dp at density 2.0 gives
	 * 48 px; the int cast truncates, so density 1.33 gives 31 px.
	 */
	private int mTitleOffset;

	private int mTabViewLayoutId;
	private int mTabViewTextViewId;

	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mViewPagerPageChangeListener;

	/**
	 * Created only in init, so init must run before setViewPager or any of the colour and
	 * colorizer setters, or those calls hit a null strip.
	 */
	private SlidingTabStrip mTabStrip;

	/** The type of sliding tab. */
	private SlidingTabLayoutMode slidingTabLayoutMode;

	/** The view intern to the tab layout. */
	private HorizontalScrollView scrollView;

	/** The text color for the text view. */
	private Integer textColor;
	private Integer textColorHighlighted;
	private Integer textColorSelected;

	/** The background color for the text view. */
	private Integer backgroundColor;
	private Integer backgroundColorHighlighted;

	private Integer indicatorColor;

	/** The maximum number of lines allowed. */
	private int maxLinesAllowed;

	public SlidingTabLayout(Context context) {
		this(context, null);
	}

	public SlidingTabLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		setOrientation(LinearLayout.HORIZONTAL);
	}

	/**
	 * Initialize the tab style.
	 */
	public void init(SlidingTabLayoutMode slidingTabLayoutMode) {
		// Null colours fall back to the resource defaults when tabs are built.
		init(slidingTabLayoutMode, null, null, null, null, null, null);
	}

	/**
	 * Initialize the tab style with colors.
	 * 
	 * @param slidingTabLayoutMode
	 *            The mode of the sliding tab layout.
	 * @param backgroundColor
	 *            The text view background color.
	 * @param backgroundColorHighlighted
	 *            The text view background color when the view is highlighted.
	 * @param textColor
	 *            The text view text color.
	 * @param textColorHighlighted
	 *            The text view text color when the view is highlighted.
	 * @param textColorSelected
	 *            The text view text color when the view is selected.
	 * @param indicatorColor
	 *            The sliding tab indicator color.
	 */
	public void init(SlidingTabLayoutMode slidingTabLayoutMode, Integer backgroundColor, Integer backgroundColorHighlighted, Integer textColor, Integer textColorHighlighted, Integer textColorSelected, Integer indicatorColor) {
		this.slidingTabLayoutMode = slidingTabLayoutMode;

		this.textColor = textColor;
		this.textColorHighlighted = textColorHighlighted;

		this.backgroundColor = backgroundColor;
		this.backgroundColorHighlighted = backgroundColorHighlighted;

		this.textColorSelected = textColorSelected;

		this.indicatorColor = indicatorColor;

		// Only SCROLL mode builds a scroll view; any other mode leaves scrollView null.
		if (getSlidingTabLayoutMode() == SlidingTabLayoutMode.SCROLL) {
			// Create the horizontal scrollview
			scrollView = new HorizontalScrollView(getContext());
			scrollView.setHorizontalScrollBarEnabled(false);
			scrollView.setFillViewport(true);
			addView(scrollView);
		}

		// Title offset in pixels, based on the screen density
		mTitleOffset = (int) (TITLE_OFFSET_DIPS * getResources().getDisplayMetrics().density);

		mTabStrip = new SlidingTabStrip(getContext());

		if (getSlidingTabLayoutMode() == SlidingTabLayoutMode.SCROLL) {
			scrollView.addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}

		// A null colour keeps whatever background the layout already has.
		if (this.backgroundColor != null) {
			setBackgroundColor(this.backgroundColor);
		}

		if (this.indicatorColor != null) {
			setSelectedIndicatorColors(this.indicatorColor);
		}
	}

	/**
	 * Gets the maximum lines allowed for the tab title text view. Not applicable for pages of type Date.
	 * 
	 * @return The maximum lines allowed.
	 */
	public int getMaxLinesAllowed() {
		return maxLinesAllowed;
	}

	/**
	 * Sets the maximum lines allowed for the tab title text view. Not applicable for pages of type Date.
	 * 
	 * @param maxLinesAllowed
	 *            The maximum lines allowed.
	 */
	public void setMaxLinesAllowed(int maxLinesAllowed) {
		this.maxLinesAllowed = maxLinesAllowed;
	}

	public SlidingTabLayoutMode getSlidingTabLayoutMode() {
		return slidingTabLayoutMode;
	}

	/**
	 * Set the custom {@link ITabColorizer} to be used.
	 * If you only require simple custmisation then you can use
	 * {@link #setSelectedIndicatorColors(int...)} and
	 * {@link #setDividerColors(int...)} to achieve similar effects.
	 */
	public void setCustomTabColorizer(final ITabColorizer tabColorizer) {
		mTabStrip.setCustomTabColorizer(tabColorizer);
	}

	public void setSelectedIndicatorColors(final int... colors) {
		mTabStrip.setSelectedIndicatorColors(colors);
	}

	public void setDividerColors(final int... colors) {
		mTabStrip.setDividerColors(colors);
	}

	/**
	 * Set the {@link ViewPager.OnPageChangeListener}. When using
	 * {@link SlidingTabLayout} you are required to set any
	 * {@link ViewPager.OnPageChangeListener} through this method. This is so
	 * that the layout can update it's scroll position correctly.
	 * 
	 * @see ViewPager#setOnPageChangeListener(ViewPager.OnPageChangeListener)
	 */
	public void setOnPageChangeListener(final ViewPager.OnPageChangeListener listener) {
		// Called after the tabs have updated, from every callback of the internal listener.
		mViewPagerPageChangeListener = listener;
	}

	/**
	 * Sets a custom layout for the tabs and the id of the text view in it that receives the title.
	 */
	public void setCustomTabView(final int layoutResId, final int textViewId) {
		mTabViewLayoutId = layoutResId;
		mTabViewTextViewId = textViewId;
	}

	/**
	 * Sets the associated view pager. Note that the assumption here is that the
	 * pager content (number of tabs and tab titles) does not change after this
	 * call has been made.
	 */
	public void setViewPager(final ViewPager viewPager) {
		// Old tabs are cleared first; with a null pager the strip stays empty.
		this.mTabStrip.removeAllViews();

		this.mViewPager = viewPager;

		if (viewPager != null) {
			// This replaces any listener already on the pager; outside listeners must go through
			// setOnPageChangeListener so they still receive every callback.
			viewPager.setOnPageChangeListener(new InternalViewPagerListener());
			populateTabStrip();
		}
	}

	/**
	 * Create a default view to be used for tabs. This is called if a custom tab
	 * view is not set via
	 * {@link #setCustomTabView(int, int)}.
	 */
	@SuppressLint({ "InlinedApi", "NewApi" })
	protected TextView createDefaultTabView(final Context context) {
		final TextView textView = new TextView(context);
		textView.setGravity(Gravity.CENTER);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAB_VIEW_TEXT_SIZE_SP);
		textView.setTypeface(Typeface.DEFAULT_BOLD);
		// Read when each tab is created, so setMaxLinesAllowed must be called before setViewPager
		// to affect the tabs.
		textView.setMaxLines(maxLinesAllowed);

		// Add the state list drawable as the background, if provided
		final StateListDrawable states = new StateListDrawable();
		// Only the pressed state gets a drawable, so outside that state the tab shows no
		// background drawable and the layout's own background shows through.
		if (backgroundColorHighlighted != null) {
			states.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(backgroundColorHighlighted));
		} else {
			states.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(Resources.ColorResources.STL_BACKGROUND_COLOR_STATE_PRESSED));
		}
		// setBackground exists only from API 16; older releases use the deprecated
		// setBackgroundDrawable.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
			textView.setBackground(states);
		} else {
			textView.setBackgroundDrawable(states);
		}

		int resourceTextHighlightedColor = Resources.ColorResources.STL_TEXT_COLOR_STATE_PRESSED;
		int resourceTextColor = Resources.ColorResources.STL_TEXT_COLOR_STATE_NORMAL;
		int resourceTextSelectedColor = Resources.ColorResources.STL_TEXT_COLOR_STATE_SELECTED;

		if (this.textColor != null) {
			resourceTextColor = this.textColor;
		}
		if (this.textColorHighlighted != null) {
			resourceTextHighlightedColor = this.textColorHighlighted;
		}
		if (this.textColorSelected != null) {
			resourceTextSelectedColor = this.textColorSelected;
		}

		// this is set up for the text with states
		textView.setTextColor(new ColorStateList(new int[][] {

		new int[] { android.R.attr.state_pressed }, new int[] { android.R.attr.state_selected },

		new int[] {

		} },

		new int[] {

		resourceTextHighlightedColor, resourceTextSelectedColor,

		resourceTextColor

		}));

		// setAllCaps exists only from API 14.
		if (android.os.Build.VERSION.SDK_INT >= 14) {
			// If we're running on ICS or newer, enable all-caps to match the
			// Action Bar tab style
			textView.setAllCaps(true);
		}

		// At density 2.0: 28 px top and bottom; sides 4 px in FIXED mode, 16 px in SCROLL mode.
		final int paddingHeight = (int) (TAB_VIEW_PADDING_HEIGHT_DIPS * getResources().getDisplayMetrics().density);
		int paddingWidth;
		if (getSlidingTabLayoutMode() == SlidingTabLayoutMode.FIXED) {
			paddingWidth = (int) (TAB_VIEW_FIXED_PADDING_WIDTH_DIPS * getResources().getDisplayMetrics().density);
		} else {
			paddingWidth = (int) (TAB_VIEW_SCROLL_PADDING_WIDTH_DIPS * getResources().getDisplayMetrics().density);
		}
		textView.setPadding(paddingWidth, paddingHeight, paddingWidth, paddingHeight);

		if (getSlidingTabLayoutMode() == SlidingTabLayoutMode.FIXED) {
			// Zero width with weight 1 splits the strip width equally among all tabs.
			textView.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
		}

		return textView;
	}

	@SuppressLint({ "InlinedApi", "NewApi" })
	protected View createDateTabView(final Context context, final String date) {

		final LinearLayout parentView = new LinearLayout(context);
		parentView.setOrientation(LinearLayout.VERTICAL);

		final GalrolixTextView textViewDay = new GalrolixTextView(context);
		textViewDay.setGravity(Gravity.CENTER);
		textViewDay.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAB_VIEW_DATE_DAY_SIZE_SP);
		textViewDay.setTypeface(textViewDay.getTypeface(), Typeface.BOLD);
		textViewDay.setMaxLines(1);
		parentView.addView(textViewDay);

		final GalrolixTextView textViewMonth = new GalrolixTextView(context);
		textViewMonth.setGravity(Gravity.CENTER);
		textViewMonth.setTextSize(TypedValue.COMPLEX_UNIT_SP, TAB_VIEW_DATE_MONTH_SIZE_SP);
		textViewMonth.setTypeface(textViewMonth.getTypeface(), Typeface.NORMAL);
		textViewMonth.setMaxLines(1);
		parentView.addView(textViewMonth);

		// Add the state list drawable as the background, if provided
		final StateListDrawable states = new StateListDrawable();
		if (backgroundColorHighlighted != null) {
			states.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(backgroundColorHighlighted));
		} else {
			states.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(Resources.ColorResources.STL_BACKGROUND_COLOR_STATE_PRESSED));
		}
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
			parentView.setBackground(states);
		} else {
			parentView.setBackgroundDrawable(states);
		}

		int resourceTextHighlightedColor = Resources.ColorResources.STL_TEXT_COLOR_STATE_PRESSED;
		int resourceTextColor = Resources.ColorResources.STL_TEXT_COLOR_STATE_NORMAL;
		int resourceTextSelectedColor = Resources.ColorResources.STL_TEXT_COLOR_STATE_SELECTED;

		if (this.textColor != null) {
			resourceTextColor = this.textColor;
		}
		if (this.textColorHighlighted != null) {
			resourceTextHighlightedColor = this.textColorHighlighted;
		}
		if (this.textColorSelected != null) {
			resourceTextSelectedColor = this.textColorSelected;
		}

		// this is set up for the text with states
		final ColorStateList colorStateList = new ColorStateList(new int[][] {

		new int[] { android.R.attr.state_pressed }, new int[] { android.R.attr.state_selected },

		new int[] {

		} },

		new int[] {

		resourceTextHighlightedColor, resourceTextSelectedColor,

		resourceTextColor

		});

		textViewDay.setTextColor(colorStateList);
		textViewMonth.setTextColor(colorStateList);

		final int paddingHeightPx = (int) (TAB_VIEW_PADDING_HEIGHT_DIPS * getResources().getDisplayMetrics().density);
		int paddingWidthPx;
		if (getSlidingTabLayoutMode() == SlidingTabLayoutMode.FIXED) {
			paddingWidthPx = (int) (TAB_VIEW_FIXED_PADDING_WIDTH_DIPS * getResources().getDisplayMetrics().density);
		} else {
			paddingWidthPx = (int) (TAB_VIEW_SCROLL_PADDING_WIDTH_DIPS * getResources().getDisplayMetrics().density);
		}
		// Date tabs use half the text tab padding, e.g. SCROLL mode at density 2.0 gives 8 px on
		// the sides and 14 px top and bottom.
		parentView.setPadding(paddingWidthPx / 2, paddingHeightPx / 2, paddingWidthPx / 2, paddingHeightPx / 2);

		if (getSlidingTabLayoutMode() == SlidingTabLayoutMode.FIXED) {
			parentView.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
		}

		// Day and month are formatted in the same fixed zero-offset zone, so both come from one
		// instant whatever the device zone is; the month name uses the default locale and is then
		// upper-cased.
		final Date dateModel = DateModel.removeGmt(DateModel.getDate(date, "dd/MM/yyyy"));
		final SimpleDateFormat sdfDay = new SimpleDateFormat("dd");
		final SimpleTimeZone stz = new SimpleTimeZone(0, "Out Timezone");
		sdfDay.setTimeZone(stz);
		textViewDay.setText(sdfDay.format(dateModel));

		final SimpleDateFormat sdfMonth = new SimpleDateFormat("MMM");
		sdfMonth.setTimeZone(stz);
		textViewMonth.setText(sdfMonth.format(dateModel).toUpperCase());

		return parentView;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (getSlidingTabLayoutMode() == SlidingTabLayoutMode.FIXED) {
			final LayoutParams layoutParams = (LayoutParams) getLayoutParams();

			// The cast needs this view's parent to supply LinearLayout.LayoutParams. A border is
			// drawn only on sides whose margin is non-zero; the two modes differ only in the
			// fourth argument.
			ViewTools.drawingWithBorder(layoutParams.leftMargin != 0, layoutParams.rightMargin != 0, layoutParams.topMargin != 0, true, canvas, Resources.NumberResources.SLIDING_TAB_LAYOUT_BORDER_SIZE, Resources.ColorResources.BORDER_COLOR);
		} else {
			final LayoutParams layoutParams = (LayoutParams) getLayoutParams();

			ViewTools.drawingWithBorder(layoutParams.leftMargin != 0, layoutParams.rightMargin != 0, layoutParams.topMargin != 0, false, canvas, Resources.NumberResources.SLIDING_TAB_LAYOUT_BORDER_SIZE, Resources.ColorResources.BORDER_COLOR);
		}
	}

	private void populateTabStrip() {
		final PagerAdapter adapter = mViewPager.getAdapter();
		final View.OnClickListener tabClickListener = new TabClickListener();
		View tabView;
		TextView tabTitleView;
		for (int i = 0; i < adapter.getCount(); i++) {
			// Adapters other than SlidePagerAdapter always get TITLE and use the default text tab.
			SlidePagerFragment.PageElementType pageElementType = SlidePagerFragment.PageElementType.TITLE;
			if (adapter instanceof SlidePagerFragment.SlidePagerAdapter) {
				pageElementType = ((SlidePagerFragment.SlidePagerAdapter) adapter).getPageElementType(i);
			}

			// A custom layout overrides the page element type, so picto and date pages also get a
			// plain title; the layout must contain mTabViewTextViewId.
			if (mTabViewLayoutId != 0) {
				// If there is a custom tab view layout id set, try and inflate it
				tabView = LayoutInflater.from(getContext()).inflate(mTabViewLayoutId, mTabStrip, false);
				tabTitleView = (TextView) tabView.findViewById(mTabViewTextViewId);
				tabTitleView.setText(adapter.getPageTitle(i));
			} else {
				switch (pageElementType) {
					case PICTO:
					tabView = createDefaultTabView(getContext());
					// The picto font is loaded from assets again for each picto tab.
					final Typeface font = Typeface.createFromAsset(getContext().getAssets(), GalrolixApp.getInstance().getConfiguration().getDefaultPictoFont());
					((TextView) tabView).setTextSize(TypedValue.COMPLEX_UNIT_SP, TAB_VIEW_PICTO_SIZE_SP);
					((TextView) tabView).setTypeface(font);
					((TextView) tabView).setText(adapter.getPageTitle(i).toString());
					break;

					case DATE:
					// The page title must be a date in dd/MM/yyyy form.
					tabView = createDateTabView(getContext(), adapter.getPageTitle(i).toString());
					break;

					default:
					tabView = createDefaultTabView(getContext());
					((TextView) tabView).setText(adapter.getPageTitle(i));
					break;
				}
			}

			// One listener serves every tab and finds the page by the clicked view's identity.
			tabView.setOnClickListener(tabClickListener);

			mTabStrip.addView(tabView);
		}

		if (getSlidingTabLayoutMode() == SlidingTabLayoutMode.FIXED && mTabStrip.getParent() == null) {
			// Only FIXED mode attaches the strip here; SCROLL mode already placed it inside the
			// scroll view during init.
			addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		if (mViewPager != null) {
			// Restores the scroll position for the current page once attached, when it may not
			// have been applied before.
			scrollToTab(mViewPager.getCurrentItem(), 0);
		}
	}

	private void scrollToTab(final int tabIndex, final int positionOffset) {
		final int tabStripChildCount = mTabStrip.getChildCount();
		// Page callbacks can arrive before tabs exist or with an index past the strip; those are
		// ignored.
		if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
			return;
		}

		final View selectedChild = mTabStrip.getChildAt(tabIndex);
		if (selectedChild != null) {
			// With left 300, extra offset 50 and title offset 48, the target is 302, which keeps
			// part of the previous tab in view.
			int targetScrollX = selectedChild.getLeft() + positionOffset;

			// The first tab at rest scrolls to its own left edge, so the leftmost tab is not
			// pushed off by the title offset.
			if (tabIndex > 0 || positionOffset > 0) {
				// If we're not at the first child and are mid-scroll, make
				// sure we obey the offset
				targetScrollX -= mTitleOffset;
			}

			// FIXED mode has no scroll view; only the indicator moves.
			if (getSlidingTabLayoutMode() == SlidingTabLayoutMode.SCROLL) {
				this.scrollView.scrollTo(targetScrollX, 0);
			}
		}
	}

	private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {
		private int mScrollState;

		@Override
		public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
			final int tabStripChildCount = mTabStrip.getChildCount();
			if (tabStripChildCount == 0 || position < 0 || position >= tabStripChildCount) {
				return;
			}

			mTabStrip.onViewPagerPageChanged(position, positionOffset);

			for (int i = 0; i < mTabStrip.getChildCount(); i++) {
				// Marking exactly one child selected switches it to the state_selected text
				// colour; every other tab falls back to the normal colour.
				mTabStrip.getChildAt(i).setSelected(i == position);
			}

			View selectedTitle = mTabStrip.getChildAt(position);
			// The share of the current tab already scrolled past, e.g. offset 0.25 on a 200 px tab
			// gives 50 px.
			int extraOffset = (selectedTitle != null) ? (int) (positionOffset * selectedTitle.getWidth()) : 0;
			scrollToTab(position, extraOffset);

			if (mViewPagerPageChangeListener != null) {
				mViewPagerPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageScrollStateChanged(final int state) {
			mScrollState = state;

			if (mViewPagerPageChangeListener != null) {
				mViewPagerPageChangeListener.onPageScrollStateChanged(state);
			}
		}

		@Override
		public void onPageSelected(final int position) {
			// During a drag or settle, onPageScrolled already moves the indicator and the scroll
			// position; repeating it here with offset 0 would make the indicator jump back
			// mid-animation.
			if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
				mTabStrip.onViewPagerPageChanged(position, 0f);
				scrollToTab(position, 0);
			}

			if (mViewPagerPageChangeListener != null) {
				mViewPagerPageChangeListener.onPageSelected(position);
			}
		}

	}

	private class TabClickListener implements OnClickListener {
		@Override
		public void onClick(final View v) {
			for (int i = 0; i < mTabStrip.getChildCount(); i++) {
				if (v == mTabStrip.getChildAt(i)) {
					mViewPager.setCurrentItem(i);
					return;
				}
			}
		}
	}

}
