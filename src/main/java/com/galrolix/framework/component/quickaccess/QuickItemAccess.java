/*
 * Base for one tile of the quick access bar: a layout with an icon, a score and a title.
 * Subclasses fill it by supplying the title, the visibility rule, the click action and the
 * analytics event. The constructor chooses between the square and the rounded layout before
 * inflating, then init looks up the child views. bind stores the profile and bar and hides the
 * tile when isVisible is false. Otherwise it sets the title and a click handler that sends an
 * optional analytics event before running onClickAction. The color setters build pressed and
 * normal state drawables and color lists and apply them to the inflated views.
 */
package com.galrolix.framework.component.quickaccess;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.component.ImagePictoView;
import com.galrolix.framework.component.layout.SquareLinearLayout;
import com.galrolix.framework.model.GoogleAnalyticsModel;
import com.galrolix.framework.model.vo.Profile;
import com.galrolix.framework.utils.Resources;

import java.util.Locale;

public abstract class QuickItemAccess extends LinearLayout {

    /**************************
     * Properties
     **************************/
    private boolean isRounded = false;
    private boolean hasUpperCaseTitle = true;

    /**
     * Set by bind, and also set by QuickAccessBar before bind so that isVisible can read it.
     * Subclass actions read it too.
     */
    protected Profile profile;
    protected QuickAccessBar quickAccessBar;

    protected int backgroundColor,backgroundHighlightedColor,contentColor,contentHighlightedColor;

    /**************************
     * Widgets
     **************************/
    private LinearLayout ll_main;
    private SquareLinearLayout ll_second_main;
    private ImagePictoView ipv_icon;
    private TextView tv_score,tv_title;

    /**************************
     * Constructors
     **************************/
    public QuickItemAccess(Context context) {
        this(context, false);
    }

    public QuickItemAccess(Context context,boolean isRounded) {
        this(context, null,isRounded);
    }

    public QuickItemAccess(Context context, AttributeSet attrs,boolean isRounded) {
        super(context, attrs);
        // Assigned before inflation because getLayoutId reads it to pick the layout.
        this.isRounded = isRounded;
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        init();
    }

    /**************************
     * Layout
     **************************/
    private int getLayoutId() {
        return isRounded ? R.layout.quick_item_access_rounded : R.layout.quick_item_access;
    }

    /**************************
     * Public Methods
     **************************/
    private void init() {
        // Looked up in whichever layout was inflated, so both layouts carry these ids.
        ll_main = (LinearLayout) findViewById(R.id.ll_main_quick_item_access);
        ll_second_main = (SquareLinearLayout) findViewById(R.id.sll_second_main_quick_item_access);
        ipv_icon = (ImagePictoView) findViewById(R.id.ipv_icon);
        tv_score = (TextView) findViewById(R.id.tv_score);
        tv_title = (TextView) findViewById(R.id.tv_title);
    }

    public void bind(Profile profile,QuickAccessBar quickAccessBar) {
        this.profile = profile;
        this.quickAccessBar = quickAccessBar;
        // isVisible is evaluated with the profile just stored, so a hidden tile gets no title or
        // click handler.
        if (isVisible()) {
            setVisibility(VISIBLE);

            String title = getTitle();
            if (title != null) {
                // Read at bind time, so setHasUpperCaseTitle takes effect only on the next bind.
                // The default locale decides the case mapping.
                if (hasUpperCaseTitle)
                    title = title.toUpperCase(Locale.getDefault());
                // A null title leaves whatever text the layout already shows.
                tv_title.setText(title);
            }

            // Installed on every visible bind, replacing the previous listener on ll_main.
            ll_main.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a null event nothing is sent, but onClickAction still runs. The cast
                    // below requires the view's context to be an Activity.
                    GoogleAnalyticsModel.Event event = getGAIEvent();
                    if (event != null)
                        GoogleAnalyticsModel.getInstance().sendAnalyticsEvent((Activity) getContext(), QuickItemAccess.this.profile,getGAIContentClick(),event,getGAISocialAction());

                    onClickAction();
                }
            });
        } else
            setVisibility(GONE);
    }

    /**************************
     * Calculator Methods
     **************************/
    protected abstract String getTitle();
    protected abstract void onClickAction();
    /**
     * Decides whether bind shows the tile. QuickAccessBar also calls it, after setting profile, to
     * count visible tiles.
     */
    protected abstract boolean isVisible();

    /**************************
     * GA
     **************************/
    protected abstract GoogleAnalyticsModel.Event getGAIEvent();
    /**
     * Every click event is sent with the PageClick category.
     */
    private GoogleAnalyticsModel.Category getGAIContentClick() {
        return GoogleAnalyticsModel.Category.PageClick;
    }
    /**
     * Subclasses may override this to attach a social action; the default is None.
     */
    protected GoogleAnalyticsModel.SocialAction getGAISocialAction() {
        return GoogleAnalyticsModel.SocialAction.None;
    }

    /**************************
     * Getters/Setters
     **************************/
    public boolean isRounded() {
        return isRounded;
    }

    public void setBackgroundColors(Integer backgroundColor,Integer backgroundHighlightedColor) {
        // A null background color leaves all colors and drawables unchanged. A null highlight
        // reuses the normal color, so pressing shows no change.
        if (backgroundColor != null) {
            this.backgroundColor = backgroundColor;
            this.backgroundHighlightedColor = backgroundHighlightedColor == null ? this.backgroundColor : backgroundHighlightedColor;
            StateListDrawable stateListDrawable = generateBackgroundStates();
            // Rounded tiles draw the oval on the inner square layout and make the outer layout
            // transparent, so only the circle shows.
            if (isRounded) {
                ll_main.setBackgroundColor(Resources.ColorResources.TRANSPARENT);
                // setBackground exists from API 16, and older releases use setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    ll_second_main.setBackground(stateListDrawable);
                } else {
                    ll_second_main.setBackgroundDrawable(stateListDrawable);
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    ll_main.setBackground(stateListDrawable);
                } else {
                    ll_main.setBackgroundDrawable(stateListDrawable);
                }
            }
        }
    }

    protected StateListDrawable generateBackgroundStates() {
        StateListDrawable stateListDrawable = new StateListDrawable();
        // StateListDrawable picks the first entry whose states match. Pressed gives the
        // highlighted color; otherwise a tile that is not selected gets the normal color. A
        // selected tile that is not pressed matches neither entry.
        if (isRounded) {
            // One oval shape is shared by both drawables, and each drawable has its own paint
            // color.
            OvalShape ovalShape = new OvalShape();
            ShapeDrawable pressedDrawable = new ShapeDrawable(ovalShape);
            pressedDrawable.getPaint().setColor(backgroundHighlightedColor);
            ShapeDrawable normalDrawable = new ShapeDrawable(ovalShape);
            normalDrawable.getPaint().setColor(backgroundColor);
            stateListDrawable.addState(new int[] { android.R.attr.state_pressed }, pressedDrawable);
            stateListDrawable.addState(new int[] { -android.R.attr.state_selected }, normalDrawable);
        } else {
            stateListDrawable.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(backgroundHighlightedColor));
            stateListDrawable.addState(new int[] { -android.R.attr.state_selected }, new ColorDrawable(backgroundColor));
        }
        return stateListDrawable;
    }

    public void setContentColors(Integer contentColor,Integer contentHighlightedColor) {
        // Same null rules as setBackgroundColors. The one list colors the icon, score and title
        // together.
        if (contentColor!=null) {
            this.contentColor = contentColor;
            this.contentHighlightedColor = contentHighlightedColor == null ? this.contentColor : contentHighlightedColor;
            final ColorStateList csl_content = generateContentColorStateList();
            ipv_icon.setPictoTextColor(csl_content);
            tv_score.setTextColor(csl_content);
            tv_title.setTextColor(csl_content);
        }
    }

    protected ColorStateList generateContentColorStateList() {
        // The rows pair in order: pressed maps to the highlighted color and not selected maps to
        // the normal color.
        return new ColorStateList(new int[][] { new int[] { android.R.attr.state_pressed },
                new int[] { -android.R.attr.state_selected }
        }, new int[] { contentHighlightedColor, contentColor });
    }

    public void setHeight(int pixels) {
        // Edits the inner layout's params in place.
        ll_main.getLayoutParams().height = pixels;
    }

    public void setWidth(int pixels) {
        ll_main.getLayoutParams().width = pixels;
    }

    /**************************
     * Getters/Setters
     **************************/
    public LinearLayout getLl_main() {
        return ll_main;
    }

    public SquareLinearLayout getLl_second_main() {
        return ll_second_main;
    }

    public ImagePictoView getIpv_icon() {
        return ipv_icon;
    }

    public TextView getTv_score() {
        return tv_score;
    }

    public TextView getTv_title() {
        return tv_title;
    }

    public boolean isHasUpperCaseTitle() {
        return hasUpperCaseTitle;
    }

    public void setHasUpperCaseTitle(boolean hasUpperCaseTitle) {
        this.hasUpperCaseTitle = hasUpperCaseTitle;
    }
}
