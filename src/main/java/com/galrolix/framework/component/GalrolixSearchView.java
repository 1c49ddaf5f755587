/*
 * SearchView with its own background drawable, whose inner search plate is made transparent so
 * that background shows through.
 */
package com.galrolix.framework.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SearchView;

import com.galrolix.framework.R;
import com.galrolix.framework.utils.Resources;

public class GalrolixSearchView extends SearchView {

    public GalrolixSearchView(Context context) {
        this(context, null);
    }

    public GalrolixSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.galrolix_search_view_background));
        // The platform's search plate id is resolved by name at runtime.
        View searchPlateView = this.findViewById(getContext().getResources().getIdentifier("android:id/search_plate", null, null));
        searchPlateView.setBackgroundColor(Resources.ColorResources.TRANSPARENT);
    }
}
