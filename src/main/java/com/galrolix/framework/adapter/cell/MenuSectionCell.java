/*
 * Draws one section row of the slide menu and keeps its colours in step with its pressed and
 * selected states. The constructor finds the row's views in the inflated layout. bind copies a
 * MenuSection into them, sends clicks to the adapter's selection, and installs colour lists keyed
 * on pressed and selected. After that, setSelected only has to pass the selected flag down to each
 * view, and each view takes its colour from its own state. getElement returns null until bind has
 * run.
 */
package com.galrolix.framework.adapter.cell;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.adapter.SlideMenuAdapter;
import com.galrolix.framework.component.GalrolixTextView;
import com.galrolix.framework.component.ImagePictoView;
import com.galrolix.framework.configuration.MenuElement;
import com.galrolix.framework.configuration.MenuSection;
import com.galrolix.framework.configuration.MenuSectionDynamicProfileList;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.utils.Resources.ColorResources;
import com.galrolix.framework.utils.Resources.StringResources;

/**
 * tvSlide, leftBar and iv_image_picto are inherited fields. This constructor assigns the first
 * two, and bindColors and setSelected rely on all three being set.
 */
public class MenuSectionCell extends MenuElementCell {

	/**
	 * Null until bind. The click listener, bindColors and getElement all read it.
	 */
	private MenuSection section;

	private LinearLayout llMenuSectionMain;
	private RelativeLayout llMenuSectionWrap;
	protected ImagePictoView ipvList;
	/**
	 * Resolved in bind using the same rule bindColors applies: a custom value of -1 means that no
	 * custom colour was given.
	 */
	private int highlightColor;
	private int baseColor;

	/**
	 * Every id looked up here must exist in layoutId, or the casts and later calls fail.
	 */
	public MenuSectionCell(BaseActivity activity, int layoutId, LayoutInflater inflater,
			ViewGroup parent, ImageModel imageModel) {
		super(activity, layoutId, inflater, parent, imageModel);
		tvSlide = (GalrolixTextView) getCellView().findViewById(R.id.tvSlide);
		leftBar = (RelativeLayout) getCellView().findViewById(R.id.left_bar);

		llMenuSectionMain = (LinearLayout) getCellView().findViewById(R.id.llMenuSectionMain);
		llMenuSectionWrap = (RelativeLayout) getCellView().findViewById(R.id.llMenuSectionWrap);

		ipvList = (ImagePictoView) getCellView().findViewById(R.id.iv_image_picto_list);
	}

	/**
	 * Uses the default section layout, slide_menu_section.
	 */
	public MenuSectionCell(BaseActivity activity, LayoutInflater inflater, ViewGroup parent, ImageModel imageModel) {
		this(activity, R.layout.slide_menu_section, inflater, parent, imageModel);
	}

	public void bind(MenuSection section) {
		super.bind(section);

		this.section = section;

		// -1 is the "not set" marker. A section that returns -1 for its highlighted colour gets
		// ColorResources.MENU_SECTION_BACKGROUND_HIGHLIGHTED. A custom colour whose int value is
		// -1 is therefore read as unset.
		highlightColor = section.getCustomBackgroundHighlightedColor() != -1 ? section
				.getCustomBackgroundHighlightedColor() : ColorResources.MENU_SECTION_BACKGROUND_HIGHLIGHTED;
		baseColor = section.getCustomBackgroundColor() != -1 ? section
				.getCustomBackgroundColor() : ColorResources.MENU_SECTION_BACKGROUND;

		// The click listener is attached only to clickable sections; non-clickable ones get no
		// listener in this method.
		llMenuSectionWrap.setClickable(this.section.isClickable()); // clickable? or not
		if(this.section.isClickable()) {
			llMenuSectionWrap.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A section whose title equals the loading placeholder string ignores taps, so
					// a placeholder row can't become the selection.
					if (!StringResources.LOADING_PROGRESS.equals(MenuSectionCell.this.section.getTitle())) {
						((SlideMenuAdapter)adapter).select(MenuSectionCell.this, true);
					}
				}
			});
		}

		// The list picto is shown only for a dynamic profile list section that has a list picto
		// configuration. Every other case sets it GONE so it takes no space.
		if(this.section instanceof MenuSectionDynamicProfileList && ((MenuSectionDynamicProfileList)this.section).getPictoConfigurationList() != null) {
			ipvList.setVisibility(View.VISIBLE);
			ipvList.applyPictoConf(((MenuSectionDynamicProfileList)this.section).getPictoConfigurationList());
		} else {
			ipvList.setVisibility(View.GONE);
		}
		
		bindColors();
		// Runs after bindColors, so the selected flag reaches views whose state-based colours are
		// already in place.
		setSelected(section.isSelected());
	}
	
	@Override
	public MenuElement getElement() {
		return section;
	}

	/**
	 * NewApi is suppressed because setBackground needs API 16, and the call is guarded by the SDK
	 * check below.
	 */
	@SuppressLint("NewApi")
	private void bindColors() {

		int baseColor = section.getCustomBackgroundColor() != -1 ? section
				.getCustomBackgroundColor() : ColorResources.MENU_SECTION_BACKGROUND;

		int highlightColor = section.getCustomBackgroundHighlightedColor() != -1 ? section
				.getCustomBackgroundHighlightedColor() : ColorResources.MENU_SECTION_BACKGROUND_HIGHLIGHTED;
		int leftBarColor = section.getCustomLeftBarColor() != -1 ? section.getCustomLeftBarColor()
				: ColorResources.MENU_SECTION_LEFT_BAR;
		
		// A non-clickable section gets flat colours: the bar is hidden, the main layout gets
		// baseColor, and text and picto use the normal menu colours.
		if(!section.isClickable()) {
			leftBar.setVisibility(View.INVISIBLE);

			llMenuSectionMain.setBackgroundColor(baseColor);
			tvSlide.setTextColor(ColorResources.MENU_SECTION_TEXT);
			iv_image_picto.setPictoTextColor(ColorResources.PICTO_MENU_COLOR);
		} else {

			llMenuSectionWrap.setBackgroundColor(baseColor);
			leftBar.setBackgroundColor(baseColor);

			leftBar.setVisibility(View.INVISIBLE);
			leftBar.setVisibility(View.VISIBLE);

			// A StateListDrawable uses the first entry whose states match, in the order they were
			// added. For example, a pressed but unselected row matches state_pressed first and
			// shows leftBarColor. A selected row that is not pressed falls through to
			// state_selected and also shows leftBarColor. Only a row that is neither pressed nor
			// selected reaches the last entry and shows baseColor.
			StateListDrawable stateListDrawableLeft = new StateListDrawable();
			stateListDrawableLeft.addState(new int[] { android.R.attr.state_pressed },
					new ColorDrawable(leftBarColor));
			stateListDrawableLeft.addState(new int[] { android.R.attr.state_selected },
					new ColorDrawable(leftBarColor));
			stateListDrawableLeft.addState(new int[] { -android.R.attr.state_selected },
					new ColorDrawable(baseColor));

			// Same matching order for the whole row: highlightColor while pressed or selected,
			// baseColor otherwise.
			StateListDrawable stateListDrawableMain = new StateListDrawable();
			stateListDrawableMain.addState(new int[] { android.R.attr.state_pressed },
					new ColorDrawable(highlightColor));
			stateListDrawableMain.addState(new int[] { android.R.attr.state_selected },
					new ColorDrawable(highlightColor));
			stateListDrawableMain.addState(new int[] { -android.R.attr.state_selected },
					new ColorDrawable(baseColor));

			// setBackground exists from API 16 (Jelly Bean). Older devices use the older
			// setBackgroundDrawable call for the same result.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				leftBar.setBackground(stateListDrawableLeft);
				llMenuSectionWrap.setBackground(stateListDrawableMain);
			} else {
				leftBar.setBackgroundDrawable(stateListDrawableLeft);
				llMenuSectionWrap.setBackgroundDrawable(stateListDrawableMain);
			}

            // The text colour list uses the same state order as the drawables, so text switches to
            // its highlighted colour whenever the background does.
            ColorStateList csl_text = new ColorStateList(new int[][]{
                            {android.R.attr.state_pressed},
                            {android.R.attr.state_selected},
                            {-android.R.attr.state_selected},
                    }, new int[]{
                            ColorResources.MENU_SECTION_TEXT_HIGHLIGHTED,
                            ColorResources.MENU_SECTION_TEXT_HIGHLIGHTED,
                            ColorResources.MENU_SECTION_TEXT
                    }
            );
			tvSlide.setTextColor(csl_text);

            // One picto colour list is shared by both picto views, so they switch colours
            // together.
            ColorStateList csl_picto = new ColorStateList(new int[][]{
                            {android.R.attr.state_pressed},
                            {android.R.attr.state_selected},
                            {-android.R.attr.state_selected},
                    }, new int[]{
                            ColorResources.PICTO_MENU_HIGHLIGHTED_COLOR,
                            ColorResources.PICTO_MENU_HIGHLIGHTED_COLOR,
                            ColorResources.PICTO_MENU_COLOR
                    }
            );
            iv_image_picto.setPictoTextColor(csl_picto);
            ipvList.setPictoTextColor(csl_picto);
		}
	}
	
	/**
	 * Each view reads only its own selected state, so the flag must be set on every view that
	 * carries a state-based colour.
	 */
	@Override
	public void setSelected(boolean selected) {
		super.setSelected(selected);
		llMenuSectionWrap.setSelected(selected);
		leftBar.setSelected(selected);
		tvSlide.setSelected(selected);
		iv_image_picto.setSelected(selected);
		ipvList.setSelected(selected);
	}
}
