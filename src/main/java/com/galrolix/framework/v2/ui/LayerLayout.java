package com.galrolix.framework.v2.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.galrolix.framework.R;
import com.galrolix.framework.v2.view.ViewUtils;

/**
 * This class represent a customizable layout to display other Views with different corner radius and borders.<br/>
 * In order to set the corners radius, use {@link #setCornerRadius(float)}.<br/>
 * In order to set the thickness of each border, use {@link #setBorderThickness(float)} to set all borders the same thickness, or use {@link #setBorderThicknesses(float,float,float,float)} to set each border thickness on the respective sides.<br/>
 * In order to specify the border thickness you can use {@link #NO_BORDER} as a parameter in the previously stated methods: it will disable the respective border(s).<br/>
 * In order to use this class, put it in your layout file, extend it, or instantiate it directly, as any other Viewgroup.<br/><br/>
 */
public class LayerLayout extends FrameLayout {

    /**
     * The parameter to be passed to thickness / dimension methods to disable the specified border side.
     */
    public static final float NO_BORDER = -99;

    private int borderColor;
    /**
     * Slots 0 to 3 are left, top, right and bottom. Slot 4 is the global thickness, used as the
     * stroke for rounded corners.
     */
    private float[] borderThicknesses = new float[]{0, 0, 0, 0, 0};
    private float cornerRadius;
    private float ratio;

    /**
     * A variable to save whenever the layout has border.
     * <br />
     * Would be true when {@link #borderThicknesses} has any side
     * that is neither '0' nor {@link #NO_BORDER}.
     */
    private boolean hasBorder;

    /**
     * Save the bitmap created when draw the border, use only when 'hasBorder'
     * is true.
     */
    private Bitmap borderBitmap;

    /**
     * Save bitmap drawer
     */
    private Paint borderPaint;

    /** Save the border in a rectangle for bitmap creation.  */
    private Rect borderRect;

    /** Save the border in a rectangle for bitmap creation.  */
    private RectF borderRectF;

    /** Save the clip bounds for rounded corner.  */
    private Rect clipRect;

    /** Save the clip bounds for rounded corner.  */
    private RectF clipRectF;

    public LayerLayout(Context context) {
        this(context, null);
    }

    public LayerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LayerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initFromAttributes(context, attrs, defStyle);
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    /**
     * Takes effect on the next draw. Neither the view nor the cached border bitmap is invalidated.
     */
    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        this.forceRedraw();
    }

    /**
     * Returns the internal array. Writing to it skips the hasBorder update and forceRedraw().
     */
    public float[] getBorderThicknesses() {
        return borderThicknesses;
    }

    /**
     * Set the thickness of each side of the border independently.<br/>
     * Use {@link #NO_BORDER} as a thickness parameter to disable the border on that side.
     *
     * @param left   the left thickness, could be {@link #NO_BORDER}
     * @param top    the top thickness, could be {@link #NO_BORDER}
     * @param right  the right thickness, could be {@link #NO_BORDER}
     * @param bottom the bottom thickness, could be {@link #NO_BORDER}
     */
    public void setBorderThicknesses(float left, float top, float right, float bottom) {
        borderThicknesses[0] = left;
        borderThicknesses[1] = top;
        borderThicknesses[2] = right;
        borderThicknesses[3] = bottom;

        // hasBorder is true only when some side is neither 0 nor NO_BORDER.
        hasBorder = left != 0 && left != NO_BORDER ||
                top != 0 && top != NO_BORDER ||
                right != 0 && right != NO_BORDER ||
                bottom != 0 && bottom != NO_BORDER;
        this.forceRedraw();
    }

    /**
     * Set the global border thickness.<br/>
     * Sides currently set to {@link #NO_BORDER} take this thickness; the global value is also
     * used as the stroke width for rounded corners.
     *
     * @param global the global thickness, could be {@link #NO_BORDER}
     */
    public void setBorderThickness(float global) {
        // Stored even when it is 0 or NO_BORDER.
        borderThicknesses[4] = global;

        if (global != 0 && global != NO_BORDER) {
            // Only sides at NO_BORDER take the global value. Sides at 0 stay 0.
            if (borderThicknesses[0] == NO_BORDER)
                borderThicknesses[0] = global;
            if (borderThicknesses[1] == NO_BORDER)
                borderThicknesses[1] = global;
            if (borderThicknesses[2] == NO_BORDER)
                borderThicknesses[2] = global;
            if (borderThicknesses[3] == NO_BORDER)
                borderThicknesses[3] = global;

            hasBorder = true;
            this.forceRedraw();
        }
    }

    /**
     * Sets a specific width / height ratio.<br/>
     * If the View is already measured, its layout parameters are recomputed with the ratio.
     *
     * @param ratio the width / height ratio
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;

        // just re-set the parameters, if needed
        if (getMeasuredWidth() > 0 && ratio > 0)
            this.setLayoutParams(ViewUtils.computeLayoutParametersWithRatio(this.ratio, this.getLayoutParams(), this.getMeasuredWidth()));
    }

    private void initFromAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.LayerLayout);

        this.cornerRadius = attributes.getDimensionPixelSize(R.styleable.LayerLayout_corner_Radius, 0);

        // A missing attribute yields (int) NO_BORDER, which is -99. Each side below then defaults
        // to this global value.
        float default_border_thickness = attributes.getDimensionPixelSize(R.styleable.LayerLayout_border_Thickness, (int) NO_BORDER);

        float border_thickness_left = attributes.getDimensionPixelSize(R.styleable.LayerLayout_border_Thickness_Left, (int) default_border_thickness);
        float border_thickness_top = attributes.getDimensionPixelSize(R.styleable.LayerLayout_border_Thickness_Top, (int) default_border_thickness);
        float border_thickness_right = attributes.getDimensionPixelSize(R.styleable.LayerLayout_border_Thickness_Right, (int) default_border_thickness);
        float border_thickness_bottom = attributes.getDimensionPixelSize(R.styleable.LayerLayout_border_Thickness_Bottom, (int) default_border_thickness);

        // Sides are set before the global value, so any side still at NO_BORDER then takes the
        // global thickness.
        this.setBorderThicknesses(border_thickness_left, border_thickness_top, border_thickness_right, border_thickness_bottom);
        this.setBorderThickness(default_border_thickness);

        this.borderColor = attributes.getColor(R.styleable.LayerLayout_border_Color, Color.BLACK);

        // set ratio as the last thing to measure the View
        this.setRatio(attributes.getFloat(R.styleable.LayerLayout_layer_Ratio, 0));

        // at the end recycle the attributes
        attributes.recycle();

        // A ViewGroup that will not draw can have draw() skipped, so this is required for the
        // clipping and border below to run.
        setWillNotDraw(false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void draw(Canvas canvas) {
        // Allocated on every draw. Only its width and height are read, here and in
        // createBorderBitmap.
        Bitmap maskBitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);

        if (needRedraw()) {
            // The border is built at the current canvas size and reused until forceRedraw()
            // clears it or the size changes.
            if (hasBorder && (borderBitmap == null
                    || borderBitmap.getWidth() != maskBitmap.getWidth()
                    || borderBitmap.getHeight() != maskBitmap.getHeight()))
                this.borderBitmap = createBorderBitmap(maskBitmap);

            if (cornerRadius != 0) {
                clipRect = new Rect(0, 0, maskBitmap.getWidth(), maskBitmap.getHeight());
                clipRectF = new RectF(clipRect);

                // Hardware canvases on API 14 to 17 do not support clipPath, so those versions
                // switch to a software layer.
                if (Build.VERSION.SDK_INT >= 14 && Build.VERSION.SDK_INT < 18)
                    setLayerType(LAYER_TYPE_SOFTWARE, null);

                Path delta = new Path();
                delta.addRoundRect(clipRectF, cornerRadius, cornerRadius, Path.Direction.CW);

                // The clip is set before super.draw, so children and the border are cut to the
                // rounded rectangle.
                canvas.clipPath(delta);
            }
        }

        super.draw(canvas);

        if (hasBorder)
            canvas.drawBitmap(borderBitmap, borderRect, borderRect, borderPaint);
    }

    private Bitmap createBorderBitmap(Bitmap bitmap) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        borderRectF = new RectF(borderRect);

        borderPaint.setColor(borderColor);

        borderPaint.setStyle(Paint.Style.STROKE);

        if (cornerRadius != 0) {
            // With rounded corners, per-side thicknesses are ignored. The stroke is centred on the
            // edge, so a width of 4 shows 2 pixels inside the bitmap.
            if (borderThicknesses[4] != NO_BORDER) {
                borderPaint.setStrokeWidth(borderThicknesses[4]);
                canvas.drawRoundRect(borderRectF, cornerRadius, cornerRadius, borderPaint);
            }
        } else {
            // Sides are compared only against NO_BORDER. A side of 0 is still drawn with stroke
            // width 0, which Android renders as a one-pixel hairline.
            if (borderThicknesses[0] != NO_BORDER) {
                borderPaint.setStrokeWidth(borderThicknesses[0]);
                canvas.drawLine(0, 0, 0, bitmap.getHeight(), borderPaint);
            }

            if (borderThicknesses[1] != NO_BORDER) {
                borderPaint.setStrokeWidth(borderThicknesses[1]);
                canvas.drawLine(0, 0, bitmap.getWidth(), 0, borderPaint);
            }

            if (borderThicknesses[2] != NO_BORDER) {
                borderPaint.setStrokeWidth(borderThicknesses[2]);
                canvas.drawLine(bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(),
                        borderPaint);
            }

            if (borderThicknesses[3] != NO_BORDER) {
                borderPaint.setStrokeWidth(borderThicknesses[3]);
                canvas.drawLine(0, bitmap.getHeight(), bitmap.getWidth(), bitmap.getHeight(),
                        borderPaint);
            }
        }

        return output;
    }

    /**
     * Check if redraw is needed. Draw is needed when
     * any of these variables is available:<br/>
     * <p>
     *  1. Border<br/>
     *  2. Corner Radius
     * </p>
     */
    private boolean needRedraw() {
        // first check border
        for (int i = 0; i < borderThicknesses.length; i++) {
            // NO_BORDER is non-zero, so disabled sides also count here.
            if (borderThicknesses[i] != 0) {
                return true;
            }
        }

        if (cornerRadius != 0) {
            return true;
        }

        return false;
    }

    /**
     * Clear the cached border bitmap and invalidate the View.
     */
    private void forceRedraw() {
        borderBitmap = null;

        this.invalidate();
    }

    /**
     * Measures as a {@link FrameLayout}, then applies the ratio set by {@link #setRatio(float)}
     * to the layout parameters.
     *
     * @param widthMeasureSpec  As used in {@link FrameLayout}
     * @param heightMeasureSpec As used in {@link FrameLayout}
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // keep measure aspect ratio
        this.setLayoutParams(ViewUtils.computeLayoutParametersWithRatio(this.ratio, this.getLayoutParams(), this.getMeasuredWidth()));
    }
}
