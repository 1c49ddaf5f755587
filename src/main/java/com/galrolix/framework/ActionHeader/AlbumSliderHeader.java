/*
 * Shows a horizontally scrolling strip of a profile's media thumbnails and hides itself when the
 * profile has no media. bindProperties stores the profile and image model and only then attaches
 * the inner adapter, whose getCount and getView read those fields. When fewer media were received
 * than the profile's total count, one extra "more" tile is appended. Tapping that tile opens the
 * AlbumFragment for the profile, while tapping a media tile opens the photo viewer at that
 * position. While a touch is in progress, the header pauses the MenuActivity's sliding.
 */
package com.galrolix.framework.ActionHeader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.activity.MenuActivity;
import com.galrolix.framework.activity.PhotosViewerActivity;
import com.galrolix.framework.component.HorizontalListView;
import com.galrolix.framework.component.ImagePictoView;
import com.galrolix.framework.component.PictoCollection;
import com.galrolix.framework.configuration.PictoConfiguration;
import com.galrolix.framework.fragment.AlbumFragment;
import com.galrolix.framework.fragment.BaseFragment;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

public class AlbumSliderHeader extends RelativeLayout implements IActionHeader {

    private LayoutInflater inflater;
    private Context context;
    private HorizontalListView hlvAlbum;
    private SlideImageAdapter adapter;
    private BaseFragment<?> fragment;

    private Profile profile;
    private ImageModel imageModel;

    public AlbumSliderHeader(Context context) {
        this(context, null);
    }

    public AlbumSliderHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * The adapter is created here but attached only in bindProperties, after profile is set,
     * because its methods dereference profile.
     */
    private void init(Context context) {
        this.context = context;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.album_slider_header, this, true);
        hlvAlbum = (HorizontalListView) findViewById(R.id.hlvAlbum);
        adapter = new SlideImageAdapter();
    }

    @Override
    public void bind(BaseFragment<?> fragment) {
        this.fragment = fragment;
    }

    /**
     * Sliding is paused on ACTION_DOWN and resumed on ACTION_UP or ACTION_CANCEL, but only when a
     * fragment is bound and its activity is a MenuActivity; the return value is left to the
     * default interception.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        if (fragment != null) {
            BaseActivity activity = fragment.getBaseActivity();
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (activity != null && activity instanceof MenuActivity) {
                    ((MenuActivity) activity).disableSliding();
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL) {
                if (activity != null && activity instanceof MenuActivity) {
                    ((MenuActivity) activity).activeSliding();
                }
            }
        }

        return super.onInterceptTouchEvent(event);
    }

    public void bindProperties(final Profile profile, ImageModel imageModel) {
        // A null profile, a null media list or an empty one hides the header and leaves the
        // adapter, the listener and the stored fields untouched.
        if (profile == null || profile.getMedias() == null || profile.getMedias().size() == 0) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            // These fields must be set before setAdapter, since the list may query getCount and
            // getView right away.
            this.profile = profile;
            this.imageModel = imageModel;
            hlvAlbum.setAdapter(adapter);
            hlvAlbum.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    // Positions past the last media index belong to the extra "more" tile; with 5
                    // media received, for example, position 5 opens the full album.
                    if (position > (AlbumSliderHeader.this.profile.getMedias().size() - 1)) {
                        AlbumFragment albumFragment =
                                AlbumFragment.createFragment(AlbumSliderHeader.this.profile.getProfileId());
                        BaseActivity.showActivity(Util.getCurrentActivity(), albumFragment);
                    } else {
                        // Opens the viewer over the received media list, starting at the tapped
                        // position, and needs a bound fragment that has an activity.
                        PhotosViewerActivity.openPhotosViewerActivity(
                                AlbumSliderHeader.this.profile.getMedias(),
                                AlbumSliderHeader.this.profile.getProfileId(), position, true,
                                AlbumSliderHeader.this.fragment.getActivity());
                    }
                }
            });
        }
    }

    private class SlideImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Example: 5 received with a mediasCount of 12 gives 6 items, the last being the
            // "more" tile; 12 received out of 12 gives 12 items and no extra tile.
            int nbReceivedMedias = profile.getMedias().size();
            if (nbReceivedMedias < profile.getMediasCount()) {
                return ++nbReceivedMedias;
            } else {
                return nbReceivedMedias;
            }
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call, with no parent attached.
            View infView = inflater.inflate(R.layout.album_slider_header_image, null, false);
            ImagePictoView i = (ImagePictoView) infView.findViewById(R.id.ivPhoto);
            PictoConfiguration pictoConfiguration = null;
            String url = null;
            // The extra tile passes a null url with the MORE picto colours, while a media tile
            // passes its thumbnail url with no picto configuration, so ImageModel receives either
            // a picto configuration or a url, never both.
            if (position > (profile.getMedias().size() - 1)) {
                pictoConfiguration =
                        new PictoConfiguration(PictoCollection.MORE,
                                Resources.ColorResources.ALBUM_SLIDER_HEADER_SHOW_MORE_PICTO_COLOR,
                                Resources.ColorResources.ALBUM_SLIDER_HEADER_SHOW_MORE_PICTO_BACKGROUND_COLOR);
            } else {
                url = profile.getMedias().get(position).getThumbnailUrl();
            }
            imageModel.bind(i, url, pictoConfiguration);

            return infView;
        }
    }
}
