/*
 * Selectable slide menu row. bind runs the base binding, stores the item, sets a click listener
 * that asks the SlideMenuAdapter to select this cell, builds state-dependent backgrounds and text
 * colors, and then applies the item's selected flag. Selection never repaints the row directly:
 * setSelected only flips the view state, and the StateListDrawables and ColorStateList chosen in
 * bindColors pick the colors.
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
import com.galrolix.framework.configuration.MenuElement;
import com.galrolix.framework.configuration.MenuItem;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.utils.Resources;

/**
 * {@link MenuElementCell} cell displaying a selectable item of the slide menu.
 * 
 */
public class MenuItemCell extends MenuElementCell
{

    protected LinearLayout llSlideG = (LinearLayout) getCellView().findViewById(R.id.llSlideG);
    protected RelativeLayout llSlideItem = (RelativeLayout) getCellView().findViewById(R.id.llSlideItem);




    /**
     * Set in bind, returned by getElement, and read by the click listener at click time, so the
     * listener always sees the last bound item.
     */
    private MenuItem item;

    //Variables relatives à la cellule
    private int baseColor;
    private int highlightColor;

    public MenuItemCell(BaseActivity activity,int cellLayout, LayoutInflater inflater, ViewGroup parent, ImageModel imageModel)
    {
        super(activity, cellLayout, inflater, parent, imageModel);
    }

    public MenuItemCell(BaseActivity activity, LayoutInflater inflater, ViewGroup parent, ImageModel imageModel)
    {
        // Uses the default slide_menu_item layout.
        this(activity, R.layout.slide_menu_item, inflater, parent, imageModel);
    }


    /**
     * Base binding first sets the picto, title and badge; the item is stored afterwards for the
     * listener and for bindColors.
     */
    public void bind(final MenuItem item) {
        super.bind(item);
        this.item = item;


        this.baseColor = Resources.ColorResources.MENU_ITEM_BACKGROUND;
        this.highlightColor = Resources.ColorResources.MENU_ITEM_BACKGROUND_HIGHLIGHTED;

        this.llSlideG.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // A row whose title equals the loading text is a placeholder and ignores taps;
                // every other row is selected through the adapter.
                if (!Resources.StringResources.LOADING_PROGRESS.equals(MenuItemCell.this.item.getTitle())) {
                    ((SlideMenuAdapter) adapter).select(MenuItemCell.this, true);
                }
            }
        });

        // The colors are built before setSelected so the new state lists are already in place when
        // the selected state is applied.
        bindColors();
        setSelected(this.item.isSelected());



    }

    @Override
    public MenuElement getElement(){
        return this.item;
    }
    @SuppressLint("NewApi")
    private void bindColors() {
        final int baseColor = Resources.ColorResources.MENU_ITEM_BACKGROUND;
        final int highlightColor = Resources.ColorResources.MENU_ITEM_BACKGROUND_HIGHLIGHTED;


        final int leftBarColor;
        // -1 means the item has no custom color. Example: a custom red makes both the left bar and
        // the highlighted text red, while -1 uses the default left bar and highlighted text
        // colors.
        if (item.getCustomLeftBarColor() != -1) {
            leftBarColor = item.getCustomLeftBarColor();
        } else {
            leftBarColor = Resources.ColorResources.MENU_ITEM_LEFT_BAR;
        }

        final int highlightedTextColor;
        if (item.getCustomLeftBarColor() != -1) {
            highlightedTextColor = item.getCustomLeftBarColor();
        } else {
            highlightedTextColor = Resources.ColorResources.MENU_ITEM_TEXT_HIGHLIGHTED;
        }
        // A StateListDrawable uses the first entry whose states match, in the order added. Pressed
        // comes first, so a pressed row that is not selected still shows the bar color; the
        // not-selected entry applies only when neither earlier entry matches.
        final StateListDrawable stateListDrawableLeft = new StateListDrawable();
        stateListDrawableLeft.addState(new int[] { android.R.attr.state_pressed },
                new ColorDrawable(leftBarColor));
        stateListDrawableLeft.addState(new int[] { android.R.attr.state_selected },
                new ColorDrawable(leftBarColor));
        stateListDrawableLeft.addState(new int[] { -android.R.attr.state_selected },
                new ColorDrawable(baseColor));


        // The same order as the left bar: pressed or selected rows get the highlight background,
        // all others the base one.
        final StateListDrawable stateListDrawableMain = new StateListDrawable();
        stateListDrawableMain.addState(new int[] { android.R.attr.state_pressed },
                new ColorDrawable(highlightColor));
        stateListDrawableMain.addState(new int[] { android.R.attr.state_selected },
                new ColorDrawable(highlightColor));
        stateListDrawableMain.addState(new int[] { -android.R.attr.state_selected },
                new ColorDrawable(baseColor));
        // setBackground exists only from Jelly Bean on; older versions use setBackgroundDrawable,
        // and the NewApi suppression on this method allows the newer call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.leftBar.setBackground(stateListDrawableLeft);
            this.llSlideG.setBackground(stateListDrawableMain);
        } else {
            this.leftBar.setBackgroundDrawable(stateListDrawableLeft);
            this.llSlideG.setBackgroundDrawable(stateListDrawableMain);
        }


        // Set the colors of the text in the sidebar menu
        final ColorStateList csl_text = new ColorStateList(new int[][] {
                new int[] { android.R.attr.state_pressed },
                new int[] { android.R.attr.state_selected },
                new int[] { -android.R.attr.state_selected }, }, new int[] { highlightedTextColor,
                highlightedTextColor, Resources.ColorResources.MENU_ITEM_TEXT,
        });
        // States and colors pair by index: pressed and selected take the highlighted text color,
        // not selected takes the normal menu text color.
        this.tvSlide.setTextColor(csl_text);
    }


    @Override
    public void setSelected(final boolean selected) {
        super.setSelected(selected);
        this.llSlideG.setSelected(selected);
        this.leftBar.setSelected(selected);
        this.tvSlide.setSelected(selected);
        iv_image_picto.setSelected(selected);

    }
}
