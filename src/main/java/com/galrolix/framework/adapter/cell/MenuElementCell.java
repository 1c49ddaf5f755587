/*
 * Base binding for slide menu rows: it shows the picto, title and badge of a MenuElement, and
 * hides each one that has nothing to show. Subclasses supply getElement and extend setSelected to
 * mark more views as selected.
 */
package com.galrolix.framework.adapter.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.component.GalrolixTextView;
import com.galrolix.framework.component.ImagePictoView;
import com.galrolix.framework.configuration.MenuElement;
import com.galrolix.framework.configuration.MenuItem;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.utils.StringTools;

/**
 * {@link BaseCell} cell, which can display either an item or a
 * subtitle in an unordered list.
 * 
 */
public abstract  class MenuElementCell extends BaseCell<MenuElement>
{

    /**
     * Looked up in field initializers, once per cell, from the layout given to the constructor.
     */
    protected RelativeLayout leftBar = (RelativeLayout) getCellView().findViewById(R.id.left_bar);
    public ImagePictoView iv_image_picto = (ImagePictoView)getCellView().findViewById(R.id.iv_image_picto);
    protected GalrolixTextView tvSlide = (GalrolixTextView) getCellView().findViewById(R.id.tvSlide);
    protected TextView tvBadge = (TextView) getCellView().findViewById(R.id.tvBadge);

    public MenuElementCell(BaseActivity activity,int cellLayout, LayoutInflater inflater, ViewGroup parent, ImageModel imageModel)
    {
        super(activity, cellLayout, inflater, parent, imageModel);


    }

    @Override
    public void bind(MenuElement object) {
        // The picto is shown only when the element asks for it and either has a picto
        // configuration or is a MenuItem, so a MenuItem can apply a null configuration here.
        if(object.isShowPicto() && (object.getPictoConfiguration() != null||object instanceof MenuItem)) {
            iv_image_picto.setVisibility(View.VISIBLE);
           iv_image_picto.applyPictoConf(object.getPictoConfiguration());
        } else {
            iv_image_picto.setVisibility(View.GONE);
        }
        // An empty title hides the text view; otherwise the text is set and the view is shown
        // again, since a reused view may have been hidden.
        if(StringTools.stringIsEmpty(object.getTitle())){
            tvSlide.setVisibility(View.GONE);
        }else {
            tvSlide.setText(object.getTitle());
            tvSlide.setVisibility(View.VISIBLE);
        }
        // The badge is hidden only for an exactly empty string; getInfoSup must not return null
        // because equals is called on it.
        if (!object.getInfoSup().equals("")) {
            tvBadge.setText(object.getInfoSup());
            tvBadge.setVisibility(View.VISIBLE);
        }else{
            tvBadge.setVisibility(View.GONE);
        }
    }

    public abstract MenuElement getElement();
    /**
     * Marks only the title view; MenuItemCell overrides this to mark its background and picto
     * views too.
     */
    public void setSelected(boolean selected){
        tvSlide.setSelected(selected);
    }
}
