/*
 * ListView subclass whose three constructors pass straight to ListView, letting it be built in
 * code or inflated from XML, with an extra displayFooter method.
 */
package com.galrolix.framework.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class GalrolixListView extends ListView {
    public GalrolixListView(Context context) {
        super(context);
    }

    public GalrolixListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GalrolixListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void displayFooter(boolean display) {

    }
}
