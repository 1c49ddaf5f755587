/*
 * Shows a banner that cycles through profile cover images in a ViewFlipper, and tapping an image
 * opens that profile's website. initView reads the banner key and the flip interval from the app
 * configuration and sets up the flipper. load then fetches the profile list for that key
 * synchronously. bind starts flipping and then calls setImage, which grows or shrinks the
 * flipper's children to match the list and asks ImageLoader for each cover. The item list, the
 * ImageView list and the image listeners stay index-aligned, so item i is always drawn into ivList
 * entry i.
 */
package com.galrolix.framework.component;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.galrolix.framework.R;
import com.galrolix.framework.controller.GetProfileListFromKeyTask;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.ProfileModel;
import com.galrolix.framework.model.vo.ProfileList;
import com.galrolix.framework.model.vo.ProfileListItem;
import com.galrolix.framework.utils.Util;
import com.galrolix.framework.v2.imageloader.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SlideHeaderView extends SlideHeaderBaseView {


    /** The view flipper. */
    private ViewFlipper viewFlipper;

    /** The in anim. */
    private Animation inAnim;

    /** The out anim. */
    private Animation outAnim;

    /** Image views shown in the flipper */
    private List<ImageView> ivList;

    /** Temporisation over image */
    private int temporisation ;

    /** List of profile item to animate */
    private  List<ProfileListItem> profileListItems;
    /**
     * Banner key taken from the configuration; load only uses it when it is a String, otherwise no
     * list is ever fetched.
     */
    private  Object params;
    /** Standard temporisation  */
    private final static int PRINT_DURATION = 10000;
    /** Standard temporisation transition */
    private static final long TRANSITION_DURATION = 750;

    /**
     * Instantiates a new slide header view.
     *
     * @param context
     *            the context
     */
    public SlideHeaderView(Context context) {
        super(context);
    }

    @Override
    public void initView(Context context) {
        inflate(context, getLayoutId(), this);
        viewFlipper = (ViewFlipper) findViewById(R.id.view_flipper);
        inAnim = AnimationUtils.loadAnimation(context,  R.anim.in_from_right);
        outAnim = AnimationUtils.loadAnimation(context,  R.anim.out_to_left);
        params = GalrolixApp.getInstance().getConfiguration().getBannerMenuConfiguration();
        temporisation = GalrolixApp.getInstance().getConfiguration().getBannerMenuTemporisation();
        // A configured value of 0 means unset and falls back to 10000 ms; a value of 5000 is kept
        // and gives one flip every 5 seconds.
        temporisation = (temporisation == 0)? PRINT_DURATION:temporisation;
        viewFlipper.setFlipInterval(temporisation);
        // Both animations run for 750 ms, overriding whatever duration the animation resources
        // define.
        inAnim.setDuration(TRANSITION_DURATION);
        outAnim.setDuration(TRANSITION_DURATION);
        viewFlipper.setInAnimation(inAnim);
        viewFlipper.setOutAnimation(outAnim);
    }


    /**
     * Set the image to animate.
     *
     */
    public void setImage() {
        if (profileListItems != null) {
            // On the first call, one full-size, center-cropped ImageView is made per item and
            // added to the flipper in list order.
            if (ivList == null) {
                ivList = new ArrayList<ImageView>();
                for (int i = 0; i < profileListItems.size(); i++) {
                    ImageView tmp = new ImageView(cont);
                    tmp.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    tmp.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                    // The index is captured per view, and the item is looked up at click time, so
                    // after a shuffle or reload the view opens whichever profile now sits at that
                    // position.
                    final int index = i;
                    tmp.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Util.openWebsite(ProfileModel.getInstance().getProfile(profileListItems.get(index).getProfileId()).getWebsite(), false);
                        }
                    });
                    viewFlipper.addView(tmp);
                    ivList.add(tmp);
                }
            } else {
                // Later calls reuse the existing views and only adjust their count; with 3 views
                // and 5 items, views for indices 3 and 4 are added.
                int count = profileListItems.size();
                int ivCount = ivList.size();
                if(count > ivCount) {
                    for (int i = ivCount; i < count; i++) {
                        ImageView tmp = new ImageView(cont);
                        tmp.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        tmp.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                        final int index = i;
                        tmp.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Util.openWebsite(ProfileModel.getInstance().getProfile(profileListItems.get(index).getProfileId()).getWebsite(), false);
                            }
                        });
                        viewFlipper.addView(tmp);
                        ivList.add(tmp);
                    }
                }else if (count < ivCount){
                    // Removes from the end so that lower indices stay valid; with 5 views and 3
                    // items, index 4 then index 3 are removed from both ivList and the flipper.
                    for(int i =  ivCount - 1; i >= count; i--){
                        viewFlipper.removeView(ivList.remove(i));
                    }
                }
            }
            // The listeners of the previous call are removed first, so that a late load for a
            // cover no longer listed writes neither past the shrunk ivList nor into another view.
            for (String coverUrl : listeners.keySet()) {
                ImageLoader.getInstance().removeListener(coverUrl, cont, listeners.get(coverUrl));
            }
            listeners.clear();
                for (int i = 0; i < profileListItems.size(); i++) {
                    final int index = i;
                    // One listener per cover URL, made on each call so it carries the current index.
                    ImageLoader.ImageLoaderListener listener = new ImageLoader.ImageLoaderListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onFinished(BitmapDrawable bitmapDrawable) {
                            // Draws into the view at the captured index, which exists because
                            // ivList was resized to the item count above.
                            ivList.get(index).setImageDrawable(bitmapDrawable);
                        }
                    };
                    ImageLoader.getInstance().load(profileListItems.get(i).getCoverUrl(), cont, listener);
                    listeners.put(profileListItems.get(i).getCoverUrl(), listener);
                }
            // This runs after bind has started flipping, so a list of zero or one item ends up
            // static.
            if(profileListItems.size() <= 1){
                stopSlidding(); // Stop the slide view if there is at most one profile
            }
        }
    }

    public void shuffleList(){
        // Shuffles the item list in place, and only the next setImage draws the new order; it
        // throws NullPointerException if load has not set a list yet.
        Collections.shuffle(profileListItems);
    }


    public void startSlidding(){
        // Both guards make starting and stopping safe to repeat.
        if(!(viewFlipper.isFlipping())) {
            viewFlipper.startFlipping();
        }
    }

    public void stopSlidding () {
        if (viewFlipper.isFlipping()) {
            viewFlipper.stopFlipping();
        }
    }

    public int getLayoutId(){
        return R.layout.slide_header_view;
    }

    @Override
    public void load() {
        if (params instanceof String) {
            try {
                // Runs the task on the calling thread through execute(). On a failure or a null
                // result the previous list is kept, which may still be null.
                ProfileList profileList = new GetProfileListFromKeyTask(
                        (String) params, Util.getCurrentBaseActivity())
                        .execute();
                if (profileList != null) {
                    profileListItems = profileList.getItems();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void bind(){
        // Flipping starts before the views are built, so that setImage can stop it again when
        // there is at most one item.
        startSlidding();
        setImage();
    }

}
