package com.galrolix.framework.component;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.adapter.GalrolixListAdapter;
import com.galrolix.framework.controller.BaseTask;
import com.galrolix.framework.fragment.SlidePagerFragment;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * Base for one page of a SlidePagerFragment. Subclasses supply the layout, init, load, bind,
 * refresh and state hooks. This class holds the shared page state: the root and empty views, the
 * empty text, the header view, the adapter, the running task, and flags such as reloadOnSelection
 * and workOnGuest. It also tracks the soft keyboard: onResume attaches a global layout listener to
 * the activity's decor view and onPause detaches it. The listener calls onSoftKeyboardOpened or
 * onSoftKeyboardClosed when the visible share of the window crosses 80%. The header is built
 * either as a plain ad image or by reflection from a View class.
 */
public abstract class SlidePageView {

    protected View view;
    protected View emptyView;
    protected boolean workOnGuest = true;
    protected String emptyText;
    protected SlidePagerFragment fragment;
    protected View.OnClickListener headerAdOnClickListener;
    protected Class<?> headerAdClass;

    protected GalrolixListAdapter baseAdapter;
    protected View ivHeader=null;
    protected Integer headerAdResourceId=null;
    protected boolean reloadOnSelection = false;

    /**
     * Last reported keyboard height, or 0 while the keyboard counts as closed; it makes each open
     * and close callback fire once per change.
     */
    private int keyboardHeight = 0;
    protected View decorView;

    protected BaseTask<?> currentTaskInProgress=null;

    public abstract void init();

    public abstract int getLayoutId();

    public abstract void load() throws Exception ;

    public abstract void bind();

    public abstract void refreshData();

    public abstract void refreshItem(Long id);

    public abstract void restoreState();

    public abstract void saveState();

    public SlidePageView(SlidePagerFragment fragment){
        this.fragment = fragment;
    }

    public String getGoogleAnalyticName(){
        return null;
    }

    public BaseActivity getActivity(){
        return fragment.getBaseActivity();
    }

    public boolean onKeyDown(int keyCode, KeyEvent  event) {
        // Returning false tells the caller that the key was not consumed; subclasses override this
        // to handle keys.
        return false;
    }

    @SuppressLint("NewApi")
    public void onPause() {
        // decorView is null until the first onResume, so a pause before any resume does nothing.
        if(decorView != null) {
            // removeOnGlobalLayoutListener only exists from Jelly Bean (API 16) on; older devices
            // need the deprecated removeGlobalOnLayoutListener.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                decorView.getViewTreeObserver().removeGlobalOnLayoutListener(onGlobalLayoutListener);
            } else {
                decorView.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
            }
        }
    }

    public void onResume() {
        // Reset so that a keyboard that is still open when the page resumes gets reported again on
        // the next layout pass.
        keyboardHeight = 0;
        decorView = getActivity().getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
    }

    /**
     * Sert à detecter la fermeture/ouverture du clavier
     */
    private ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener()
    {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            //r will be populated with the coordinates of your view that area still visible.
            decorView.getWindowVisibleDisplayFrame(r);

            // Height of the window area that is not covered by the keyboard or the system bars.
            int visibleFrameHeight = r.bottom - r.top;
            int decorHeight = decorView.getHeight();

            Log.d("TEST", "onGlobalLayout:"+visibleFrameHeight +" - "+decorHeight);

            // With a 1920 px decor and 1100 px visible, the ratio is about 0.57, so the keyboard
            // counts as open with a height of 820 px; with 1800 px visible, the ratio of about
            // 0.94 counts as closed.
            if ( ((double)visibleFrameHeight)/((double)decorHeight) <= 0.80) { // si au plus 80% de la zone est visible alors clavier ouvert
                if(keyboardHeight == 0) { // n'appele qu'une seule fois
                    keyboardHeight = decorHeight - visibleFrameHeight; //donne la taille du clavier
                    onSoftKeyboardOpened(keyboardHeight);
                }
            } else {
                // The close callback gets the height recorded at opening, and then the state
                // resets.
                if(keyboardHeight > 0) { // n'appele qu'une seule fois
                    onSoftKeyboardClosed(keyboardHeight);
                    keyboardHeight = 0;
                }
            }
        }
    };

    /**
     * Default callback when _onSoftKeyboardOpened_ is called
     * @param keyboardHeight height of keyboard
     */
    protected void onSoftKeyboardOpened(int keyboardHeight) {
        Log.d("TEST", "SlidePageView.onSoftKeyboardOpened : "+keyboardHeight);
    }

    /**
     * Default callback when _onSoftKeyboardClosed_ is called
     * @param keyboardHeight height of keyboard
     */
    protected void onSoftKeyboardClosed(int keyboardHeight) {
        Log.d("TEST", "SlidePageView.onSoftKeyboardClosed : "+keyboardHeight);
    }

    protected void createHeaderImageView(ViewGroup.LayoutParams layoutParams){
        // Does nothing without an activity. A resource id must be set first, because
        // getHeaderAdResourceId unboxes the Integer field; the new view replaces ivHeader.
        if (getActivity() != null) {
            ImageView iv = new ImageView(getActivity());
            iv.setLayoutParams(layoutParams);
            iv.setPadding(0, 0, 0, 0);
            iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            iv.setAdjustViewBounds(true);
            iv.setImageResource(getHeaderAdResourceId());
            iv.setOnClickListener(getHeaderAdOnClickListener());
            this.ivHeader = iv;
        }
    }

    protected void createBannerView(Class<?> cl){
        if(cl != null) {
            View bannerMenu = null;
            try {
                // The class must declare a constructor that takes a single Context, which is
                // called with the current activity.
                Constructor<?> cons = cl.getDeclaredConstructor(Context.class);
                bannerMenu = (View) cons.newInstance(getActivity());
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }

            if (bannerMenu != null) {
                // AbsListView layout params: full width, with the height wrapped to the banner's
                // content.
                bannerMenu.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
                this.ivHeader = bannerMenu;
            }
        }
    }

    public void refreshHeader() {
        if(ivHeader != null){
            // Only headers built on SlideHeaderBaseView get refreshed; a plain ImageView header is
            // left as is.
            if(ivHeader instanceof SlideHeaderBaseView){
                ((SlideHeaderBaseView)ivHeader).refreshData();
            }
        }
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public View getEmptyView() {
        return emptyView;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public String getEmptyText() {
        return emptyText;
    }

    public void setEmptyText(String emptyText) {
        this.emptyText = emptyText;
    }

    public boolean isReloadOnSelection() {
        return reloadOnSelection;
    }

    public void setReloadOnSelection(boolean reloadOnSelection) {
        this.reloadOnSelection = reloadOnSelection;
    }

    public boolean isWorkOnGuest() {
        return workOnGuest;
    }

    public void setWorkOnGuest(boolean workOnGuest) {
        this.workOnGuest = workOnGuest;
    }

    public View getIvHeader() {
        return ivHeader;
    }

    /**
     * Takes only an ImageView, although the field and the getter use View; createBannerView sets
     * other view types directly.
     */
    public void setIvHeader(ImageView ivHeader) {
        this.ivHeader = ivHeader;
    }

    public int getHeaderAdResourceId() {
        // Throws NullPointerException when no id has been set, because the Integer field is
        // unboxed to int.
        return headerAdResourceId;
    }

    public void setHeaderAdResourceId(int resourceId) {
        this.headerAdResourceId = resourceId;
    }

    public View.OnClickListener getHeaderAdOnClickListener() {
        return headerAdOnClickListener;
    }

    public void setHeaderAdOnClickListener(View.OnClickListener onClickListener) {
        this.headerAdOnClickListener = onClickListener;
    }

    public Class<?> getHeaderAdClass() {
        return headerAdClass;
    }

    public void setHeaderAdClass(Class<?> headerAdClass) {
        this.headerAdClass = headerAdClass;
    }
}
