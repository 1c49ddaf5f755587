/*
 * Holds a list of quick access items and lays them out in one horizontal row when bound to a
 * profile. addQuickItemAccess registers each item and gives it an equal-width weight, but items
 * only enter the row when bind runs. bindItems clears the row and asks every item whether it is
 * visible for the profile. When more items are visible than nbMaxDisplayedItems, it shows the
 * first ones and puts the rest behind a single "more" item. The styling setters act on the inner
 * row inflated from the bar's layout rather than on the bar itself.
 */
package com.galrolix.framework.component.quickaccess;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.galrolix.framework.R;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.utils.Resources;

import java.util.ArrayList;
import java.util.List;

/**
 * Bar d'accès direct.
 */
public class QuickAccessBar extends LinearLayout {

    /**************************
     * Properties
     **************************/
    private List<QuickItemAccess> items;
    /**
     * Number of slots in the row, counting the "more" item when it is used.
     */
    private int nbMaxDisplayedItems = 3;

    /**************************
     * Widgets
     **************************/
    private LinearLayout ll_main;

    /**************************
     * Constructors
     **************************/
    public QuickAccessBar(Context context) {
        this(context, null);
    }

    public QuickAccessBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated with this bar as parent, so ll_main can be looked up right after.
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        items = new ArrayList<>();
        ll_main = (LinearLayout) findViewById(R.id.ll_main_quick_access_bar);
        ll_main.setBackgroundColor(Resources.ColorResources.TRANSPARENT);
    }

    /**************************
     * Layout
     **************************/
    private int getLayoutId() {
        return R.layout.quick_access_bar;
    }

    /**************************
     * Adder
     **************************/
    public void addQuickItemAccess(QuickItemAccess quickItemAccess) {
        // Zero width with weight 1 makes all items share the row's width equally. Rounded items
        // also get 5 pixel side and 10 pixel top and bottom margins.
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        if (quickItemAccess.isRounded())
            llp.setMargins(5, 10, 5, 10);
        quickItemAccess.setLayoutParams(llp);

        // The item is only kept here and enters the row at the next bind.
        items.add(quickItemAccess);
    }

    /**************************
     * Public Methods
     **************************/
    public void bind(Profile profile) {
        bindItems(profile);
    }

    private void bindItems(Profile profile) {
        // With no registered items the whole row is hidden and nothing is bound.
        if (items == null || items.isEmpty()) {
            ll_main.setVisibility(GONE);
            return;
        }
        ll_main.setVisibility(VISIBLE);
        // Clears the views of a previous bind so rebinding does not add the same items twice.
        ll_main.removeAllViewsInLayout();

        int maxIdx = items.size();
        int visibleItemsCount = 0;
        List<QuickItemAccess> visibleItems = new ArrayList<>();
        for (QuickItemAccess item : items) {
            // isVisible reads the item's profile, which its own bind sets only later.
            item.profile = profile;
            if (item.isVisible()) {
                visibleItemsCount++;
                visibleItems.add(item);
            }
        }
        if (visibleItemsCount > nbMaxDisplayedItems) {
            // Last slot groups the remaining visible items behind a "more" item
            int currentItem;
            // Worked case with the default of 3 and 5 visible items: visible items 0 and 1 are
            // shown, and items 2, 3 and 4 go into the "more" item, filling 3 slots. With a maximum
            // of 1 or less this loop runs zero times and every visible item goes into the "more"
            // item.
            for (currentItem = 0; currentItem < nbMaxDisplayedItems - 1; currentItem++) {
                QuickItemAccess quickItemAccess = visibleItems.get(currentItem);
                ll_main.addView(quickItemAccess);
                quickItemAccess.bind(profile, this);
            }
            // A new "more" item is created on each bind, so it never carries items from an earlier
            // bind.
            QuickItemAccessMoreItems quickItemAccessMoreItems = new QuickItemAccessMoreItems(getContext());
            quickItemAccessMoreItems.setBackgroundColors(Resources.ColorResources.WHITE, Resources.ColorResources.GRAY_DARK);
            quickItemAccessMoreItems.setContentColors(Resources.ColorResources.BLACK, Resources.ColorResources.WHITE);
            quickItemAccessMoreItems.getTv_title().setTextSize(20);
            quickItemAccessMoreItems.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            while (currentItem < visibleItemsCount) {
                quickItemAccessMoreItems.addQuickItemAccess(visibleItems.get(currentItem));
                currentItem++;
            }
            ll_main.addView(quickItemAccessMoreItems);
            quickItemAccessMoreItems.bind(profile, this);
        } else {
            // Iterates over all items, not just the visible ones. Each item's bind sets hidden
            // items to GONE, so they take no width.
            for (QuickItemAccess quickItemAccess : items) {
                ll_main.addView(quickItemAccess);
                quickItemAccess.bind(profile, this);
            }
        }
    }

    /**************************
     * Getters/Setters
     **************************/
    public int getNbMaxDisplayedItems() {
        return nbMaxDisplayedItems;
    }

    public void setNbMaxDisplayedItems(int nbMaxDisplayedItems) {
        this.nbMaxDisplayedItems = nbMaxDisplayedItems;
    }

    public LinearLayout getLl_main() {
        return ll_main;
    }

    public void setLl_main(LinearLayout ll_main) {
        this.ll_main = ll_main;
    }

    /**************************
     * Override Methods
     **************************/
    @Override
    public void setBackgroundColor(int backgroundColor) {
        // Colors the inner row, not the bar view itself.
        ll_main.setBackgroundColor(backgroundColor);
    }

    public void setHeight(int pixels) {
        // Changes the inner row's existing layout params in place.
        ll_main.getLayoutParams().height = pixels;
    }

    public void setWidth(int pixels) {
        ll_main.getLayoutParams().width = pixels;
    }

    public void setBorder(boolean hasBorder) {
        setBorder(hasBorder,hasBorder,hasBorder,hasBorder);
    }

    public void setBorder(boolean hasLeftBorder,boolean hasTopBorder,boolean hasRightBorder,boolean hasBottomBorder) {
        // Each true flag adds PADDING_BORDER padding on that side, and false leaves that side at
        // 0.
        ll_main.setPadding(hasLeftBorder ? Resources.NumberResources.PADDING_BORDER : 0,
                hasTopBorder ? Resources.NumberResources.PADDING_BORDER : 0,
                hasRightBorder ? Resources.NumberResources.PADDING_BORDER : 0,
                hasBottomBorder ? Resources.NumberResources.PADDING_BORDER : 0);
    }
}
