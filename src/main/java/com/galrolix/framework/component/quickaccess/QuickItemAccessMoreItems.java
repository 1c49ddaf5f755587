/*
 * A tile that gathers the items QuickAccessBar cannot fit in its row and offers them in a list
 * dialog. Items are added before bind, and bind copies their titles in order into stringItems. A
 * click rebinds each item to the current profile and bar, shows those titles, and runs the
 * onClickAction of the chosen item.
 */
package com.galrolix.framework.component.quickaccess;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;

import com.galrolix.framework.model.GoogleAnalyticsModel;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class QuickItemAccessMoreItems extends QuickItemAccess {

    /**************************
     * Properties
     **************************/
    private String[] stringItems;
    /**
     * Filled by QuickAccessBar, and the order here is the order of the dialog entries.
     */
    private List<QuickItemAccess> items;

    /**************************
     * Constructors
     **************************/
    public QuickItemAccessMoreItems(Context context) {
        this(context,false);
    }

    public QuickItemAccessMoreItems(Context context,boolean isRounded) {
        this(context, null,isRounded);
    }

    public QuickItemAccessMoreItems(Context context, AttributeSet attrs,boolean isRounded) {
        super(context, attrs,isRounded);
        items = new ArrayList<>();
    }

    /**************************
     * Public Methods
     **************************/
    @Override
    public void bind(Profile profile, QuickAccessBar quickAccessBar) {
        // isVisible is always true here, so super.bind always sets the title and click handler.
        super.bind(profile, quickAccessBar);
        // With no items stringItems stays null, and a click then does nothing.
        if (items == null || items.isEmpty()) {
            return;
        }
        stringItems = new String[items.size()];
        for (int i=0;i<items.size();i++) {
            stringItems[i] = items.get(i).getTitle();
        }
    }

    /**************************
     * Calculator Methods
     **************************/
    @Override
    protected void onClickAction() {
        if (stringItems == null || stringItems.length == 0) {
            return;
        }
        for (QuickItemAccess quickItemAccess : items) {
            // The grouped items are not in the row, so this gives them the profile and bar that
            // their onClickAction reads.
            quickItemAccess.bind(profile, quickAccessBar);
        }
        Util.createListDialog(getContext(), stringItems, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the index of the chosen dialog entry. It matches the same index in
                // items because stringItems was built from items in order.
                for (int i=0;i<items.size();i++) {
                    if (which == i) {
                        items.get(i).onClickAction();
                    }
                }
            }
        }).show();
    }

    @Override
    protected boolean isVisible() {
        return true;
    }

    @Override
    protected String getTitle() {
        return Resources.StringResources.QUICK_ITEM_ACCESS_MORE_ITEMS_TEXT;
    }

    /**************************
     * GA
     **************************/
    @Override
    protected GoogleAnalyticsModel.Event getGAIEvent() {
        // Returning null means clicks on this tile send no analytics event.
        return null;
    }

    /**************************
     * Getters/Setters
     **************************/
    public void addQuickItemAccess(QuickItemAccess quickItemAccess) {
        items.add(quickItemAccess);
    }
}
