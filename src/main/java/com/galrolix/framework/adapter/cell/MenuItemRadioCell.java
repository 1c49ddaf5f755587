/*
 * Radio menu row: after the normal binding it replaces the title with a now-playing line built
 * from the artist and title in RadioService, and tags its root view with TAG_RADIO each time the
 * view is requested.
 */
package com.galrolix.framework.adapter.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.configuration.MenuItem;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.service.RadioService;
import com.galrolix.framework.utils.Resources;

/**
 * {@link MenuItemCell} cell showing the artist and title currently played by the radio.
 * 
 */
public class MenuItemRadioCell extends MenuItemCell {

    public static final String TAG_RADIO = "radio";

    public MenuItemRadioCell(final BaseActivity activity, int cellLayout, final LayoutInflater inflater,
                             final ViewGroup parent, final ImageModel imageModel) {
        super(activity, cellLayout, inflater, parent, imageModel);
    }

    public MenuItemRadioCell(final BaseActivity activity, final LayoutInflater inflater,
            final ViewGroup parent, final ImageModel imageModel) {
        super(activity, inflater, parent, imageModel);
    }

    @Override
    public void bind(final MenuItem item) {
        super.bind(item);



         // The text changes only when the artist or the title is non-empty; when both are empty
         // the title from the base binding stays. With an empty artist and a title "Song", " -
         // Song" is passed to the formatter.
         if (RadioService.getArtist().length() > 0 || RadioService.getTitle().length() > 0) {
              String newText = Resources.StringResources.RADIO_SLIDE_MENU_PLAYING(RadioService.getArtist() + " - " + RadioService.getTitle());
            // Trim the text so an empty artist or title leaves no stray whitespace
            this.tvSlide.setText(newText.trim());
        }

    }

    /**
     * Because the superclasses' field initializers call getCellView(), this override already runs
     * during construction, so the tag is set before bind is ever called.
     */
    @Override
    public View getCellView() {
        View rView;
        rView = super.getCellView();
        rView.setTag(TAG_RADIO);

        return rView;
    }
}
