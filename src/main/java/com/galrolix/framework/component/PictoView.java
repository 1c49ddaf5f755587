package com.galrolix.framework.component;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.configuration.PictoConfiguration;
import com.galrolix.framework.main.GalrolixApp;

/**
 * Shows either a text character or an image, never both; displayText and displayImage switch
 * between them and record which one is showing.
 */
public class PictoView extends RelativeLayout
{
	public enum TextGravity
	{
		Center, Left, Right, Top, Bottom, CenterVertical, CenterHorizontal
	}

	public enum ViewRenderType
	{
		Normal, Square, Ratio
	}

	public enum RatioDestination
	{
		Height, Width
	}

	private ViewRenderType viewRendertype = ViewRenderType.Normal;

	private boolean isPictoText = false;
	private float ratio = 1;
	private RatioDestination ratioDestination = RatioDestination.Height;

	protected FontFitTextView textView;
	protected ImageView imageView;
	private Drawable backgroundDrawable;
	protected boolean staticBackground;
	private boolean rounded;

	public PictoView(Context context)
	{
		this(context, null);
	}

	public PictoView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		LayoutInflater li = LayoutInflater.from(context);
		// The inflated layout must contain tvTextPicto as a FontFitTextView and ivImgPicto as an
		// ImageView. A subclass that overrides getLayoutId is called from this constructor, before
		// its own fields are set.
		li.inflate(getLayoutId(), this, true);

		textView = (FontFitTextView) findViewById(R.id.tvTextPicto);
		imageView = (ImageView) findViewById(R.id.ivImgPicto);

		// Without attrs nothing below runs, so typeface, gravity and the saved background are
		// left unset, and the ratio drives the height, as with no ratioDest attribute.
		if (attrs != null)
		{
			initAttributes(attrs);
		}
	}

	protected int getLayoutId()
	{
		return R.layout.view_picto;
	}

	/**
	 * Inicializamos los valores de los atributos que pueden ser asignados desde la definición xml
	 * 
	 * @param attrs
	 */
	private void initAttributes(AttributeSet attrs)
	{
		TypedArray aAttrs = getContext().obtainStyledAttributes(attrs, R.styleable.PictoView, 0, 0);

		// Imagen del componente
		int imgPictoId = aAttrs.getResourceId(R.styleable.PictoView_pictoImage, 0);
		if (imgPictoId != 0)
		{
			setPictoImageResource(imgPictoId);
		}

		// Fuente del texto
		String fontName = aAttrs.getString(R.styleable.PictoView_picto_typeface);
		// With no typeface attribute, the app's default picto font is loaded from assets.
		if (fontName == null)
			fontName = GalrolixApp.getInstance().getConfiguration().getDefaultPictoFont();
		Typeface tf = Typeface.createFromAsset(getContext().getAssets(), fontName);
		setPictoTextTypeface(tf);

		// Color del texto
		int nTextColor = aAttrs.getColor(R.styleable.PictoView_picto_textColor, Color.BLACK);
		setPictoTextColor(nTextColor);

		// Alineacion del texto
		int nTextGravity = aAttrs.getInt(R.styleable.PictoView_picto_textGravity, 0);
		// These XML values follow the declaration order of TextGravity, and 0 (also the default)
		// means Center.
		switch (nTextGravity)
		{
		case 0:
			setPictoTextGravity(TextGravity.Center);
			break;
		case 1:// Left
			setPictoTextGravity(TextGravity.Left);
			break;
		case 2:
			setPictoTextGravity(TextGravity.Right);
			break;
		case 3:
			setPictoTextGravity(TextGravity.Top);
			break;
		case 4:
			setPictoTextGravity(TextGravity.Bottom);
			break;
		case 5:
			setPictoTextGravity(TextGravity.CenterVertical);
			break;
		case 6:
			setPictoTextGravity(TextGravity.CenterHorizontal);
			break;
		default:
			setPictoTextGravity(null);
			break;
		}

		// Background del componente
		if (aAttrs.hasValue(R.styleable.PictoView_picto_backgroundColor))
		{
			int nBackgroundColor = aAttrs.getColor(R.styleable.PictoView_picto_backgroundColor, 0);
			// rounded is read only when a background colour is given, and it must be set before
			// setPictoBackgroundColor, which picks an oval or a flat colour from it.
			rounded = aAttrs.getBoolean(R.styleable.PictoView_picto_backgroundRounded, false);
			setPictoBackgroundColor(nBackgroundColor);
		}

		// This is read after the XML colour has been applied, so it never blocks that colour. It
		// only stops applyPictoConf from replacing it later.
		staticBackground = aAttrs.getBoolean(R.styleable.PictoView_picto_static_background, false);

		// Render Type
		int nViewRenderType = aAttrs.getInt(R.styleable.PictoView_renderType, -1);
		// Value 1 means Square and 2 means Ratio. A missing or other value means Normal.
		switch (nViewRenderType)
		{
		case 1:
			viewRendertype = ViewRenderType.Square;
			break;
		case 2:
			viewRendertype = ViewRenderType.Ratio;
			break;
		default:
			viewRendertype = ViewRenderType.Normal;
			break;
		}

		// Ratio del componente
		ratio = aAttrs.getFloat(R.styleable.PictoView_ratio, 1);

		// Destino del ratio
		int ratioDest = aAttrs.getInt(R.styleable.PictoView_ratioDest, 0);
		// Value 1 makes the ratio drive the width. Anything else, including no value, makes it
		// drive the height.
		switch (ratioDest)
		{
		case 1:
			ratioDestination = RatioDestination.Width;
			break;
		default:
			ratioDestination = RatioDestination.Height;
			break;
		}

		// Tamaño del picto
		int pictoWidth = aAttrs.getDimensionPixelSize(R.styleable.PictoView_picto_width, -1);
		int pictoHeight = aAttrs.getDimensionPixelSize(R.styleable.PictoView_picto_height, -1);
		// A missing size stays -1, which setPictoWidth and setPictoHeight turn into MATCH_PARENT.
		setPictoSize(pictoWidth, pictoHeight);

		// Margenes
		int margins = aAttrs.getDimensionPixelSize(R.styleable.PictoView_picto_margin,
				-1);
		int marginLeft = aAttrs.getDimensionPixelSize(
				R.styleable.PictoView_picto_marginLeft, -1);
		int marginRight = aAttrs.getDimensionPixelSize(
				R.styleable.PictoView_picto_marginRight, -1);
		int marginTop = aAttrs.getDimensionPixelSize(
				R.styleable.PictoView_picto_marginTop, -1);
		int marginBottom = aAttrs.getDimensionPixelSize(
				R.styleable.PictoView_picto_marginBottom, -1);
		setPictoMargin(margins);
		// The per-side values run after the shared margin and override it, while -1 keeps what the
		// shared margin set. For example, margin 8 with marginLeft 2 gives left 2 and 8 on every
		// other side.
		setPictoMargin(marginLeft, marginRight, marginTop, marginBottom);
		
		String textChar = aAttrs.getString(R.styleable.PictoView_picto_character);
		if(textChar!=null){
			setChar(textChar);
		}
		// This is captured after the XML colour is applied, so with a rounded colour it holds the
		// oval. The non-rounded path of setPictoBackgroundColor puts this drawable back on the
		// container.
		backgroundDrawable = getBackground();
		aAttrs.recycle();
	}

	/**
	 * Asignamos una imagen a la View
	 * 
	 * @param imageResourceId
	 */
	public void setPictoImageResource(int imageResourceId)
	{
		imageView.setImageResource(imageResourceId);
		displayImage();
	}

	public void setPictoImageDrawable(Drawable drawable)
	{
		imageView.setImageDrawable(drawable);
		displayImage();
	}

	public void setPictoImageBitmap(Bitmap bitmap)
	{
		imageView.setImageBitmap(bitmap);
		displayImage();
	}

	/**
	 * Asignamos un color al texto
	 * 
	 * @param color
	 */
	public void setPictoTextColor(int color)
	{
		textView.setTextColor(color);
	}

	/**
	 * Asignamos el texto a la View
	 * 
	 * @param newText
	 */
	public void setChar(String newText)
	{
		// Setting text always switches the view to text mode.
		displayText();
		textView.setText(newText);
	}

	public void setPictoTextColor(ColorStateList colors)
	{
		textView.setTextColor(colors);
	}

	/**
	 * Asignamos la fuente del texto
	 * 
	 * @param newFont
	 */
	public void setPictoTextTypeface(Typeface newFont)
	{
		textView.setTypeface(newFont);
	}

	/**
	 * Asignamos una nueva alineacion al texto
	 * 
	 * @param newGravity
	 */
	public void setPictoTextGravity(TextGravity newGravity)
	{
		switch (newGravity)
		{
		case Center:
			textView.setGravity(Gravity.CENTER);
			break;
		case Left:
			textView.setGravity(Gravity.LEFT);
			break;
		case Right:
			textView.setGravity(Gravity.RIGHT);
			break;
		case Top:
			textView.setGravity(Gravity.TOP);
			break;
		case CenterVertical:
			textView.setGravity(Gravity.CENTER_VERTICAL);
			break;
		case CenterHorizontal:
			textView.setGravity(Gravity.CENTER_HORIZONTAL);
			break;
		case Bottom:
			textView.setGravity(Gravity.BOTTOM);
			break;
		default:
			textView.setGravity(Gravity.NO_GRAVITY);
			break;
		}
	}

	/**
	 * Establecemos la visibilidad del TextView y por lo tanto el imageView se quedará oculto
	 */
	private void displayText()
	{
		isPictoText = true;
		textView.setVisibility(View.VISIBLE);
		// GONE, rather than INVISIBLE, keeps the hidden child from taking space in the layout.
		imageView.setVisibility(View.GONE);
	}

	/**
	 * Establecemos la visibilidad del ImageView y por lo tanto el TextView se quedará oculto
	 */
	private void displayImage()
	{
		isPictoText = false;
		textView.setVisibility(View.GONE);
		imageView.setVisibility(View.VISIBLE);
	}

	/**
	 * Indica si el componente está pintando el TextView
	 * 
	 * @return if the picto component is displaying the text view
	 */
	public boolean isText()
	{
		return isPictoText;
	}

	/**
	 * Establecemos el Ancho del componente
	 * 
	 * @param width
	 *            Pixeles. -1 "Fill Parent"
	 */
	public void setPictoWidth(int width)
	{
		ViewGroup.LayoutParams tv_params = textView.getLayoutParams();
		ViewGroup.LayoutParams iv_params = imageView.getLayoutParams();
		// Only -1 is mapped. Other values, including WRAP_CONTENT, are stored as given, and both
		// children get the same size so switching mode keeps the footprint.
		if (width == -1)
		{
			tv_params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			iv_params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		}
		else
		{
			tv_params.width = width;
			iv_params.width = width;
		}
		textView.setLayoutParams(tv_params);
		imageView.setLayoutParams(iv_params);
	}

	/**
	 * Establecemos el Alto del componente
	 * 
	 * @param height
	 *            Pixeles. -1 "Fill Parent"
	 */
	public void setPictoHeight(int height)
	{

		ViewGroup.LayoutParams tv_params = textView.getLayoutParams();
		ViewGroup.LayoutParams iv_params = imageView.getLayoutParams();
		if (height == -1)
		{
			tv_params.height = ViewGroup.LayoutParams.MATCH_PARENT;
			iv_params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		}
		else
		{
			tv_params.height = height;
			iv_params.height = height;
		}
		textView.setLayoutParams(tv_params);
		imageView.setLayoutParams(iv_params);
	}

	public void setPictoSize(int width, int height)
	{
		setPictoWidth(width);
		setPictoHeight(height);
	}

	/**
	 * Establecemos el Margen en todos los sentidos
	 * 
	 * @param margin
	 *            Pixeles a todo el rededor del Picto. -1 para mantener el original
	 */
	public void setPictoMargin(int margin)
	{
		setPictoMargin(margin, margin, margin, margin);
	}

	/**
	 * Establecemos el Margen (aplicado como padding). -1 mantiene el valor original
	 * 
	 * @param left
	 *            Padding a la izquierda
	 * @param right
	 *            Padding a la derecha
	 * @param top
	 *            Padding arriba
	 * @param bottom
	 *            Padding abajo
	 */
	public void setPictoMargin(int left, int right, int top, int bottom)
	{
		int finalL;
		int finalR;
		int finalT;
		int finalB;

		// Margins are applied as padding on both children. A -1 side keeps each child's own
		// current padding, so the two children can end up with different padding.
		if (left == -1)
		{
			finalL = textView.getPaddingLeft();
		}
		else
		{
			finalL = left;
		}

		if (right == -1)
		{
			finalR = textView.getPaddingRight();
		}
		else
		{
			finalR = right;
		}

		if (top == -1)
		{
			finalT = textView.getPaddingTop();
		}
		else
		{
			finalT = top;
		}

		if (bottom == -1)
		{
			finalB = textView.getPaddingBottom();
		}
		else
		{
			finalB = bottom;
		}

		// setPadding takes left, top, right, bottom, while this method takes left, right, top,
		// bottom.
		textView.setPadding(finalL, finalT, finalR, finalB);

		if (left == -1)
		{
			finalL = imageView.getPaddingLeft();
		}
		else
		{
			finalL = left;
		}

		if (right == -1)
		{
			finalR = imageView.getPaddingRight();
		}
		else
		{
			finalR = right;
		}

		if (top == -1)
		{
			finalT = imageView.getPaddingTop();
		}
		else
		{
			finalT = top;
		}

		if (bottom == -1)
		{
			finalB = imageView.getPaddingBottom();
		}
		else
		{
			finalB = bottom;
		}

		imageView.setPadding(finalL, finalT, finalR, finalB);
	}

	public TextView getPictoTextView()
	{
		return textView;
	}

	public ImageView getPictoImageView()
	{
		return imageView;
	}

	/**
	 * Apply configuration to PictoView
	 * 
	 * @param conf
	 *            Picto configuration
	 */
	public void applyPictoConf(PictoConfiguration conf)
	{
		// A null configuration leaves the view unchanged.
		if (conf != null)
		{
			// Setup rounded picto
			setRounded(conf.isRounded());

			// Set char or drawable
			if (conf.getPictoDrawable() != null)
			{
				if (!conf.isRounded())
				{
					setPictoImageDrawable(conf.getPictoDrawable());
				}
				else
				{
					// A rounded configuration clears the image and keeps image mode, so only the
					// oval background is visible.
					setPictoImageDrawable(null);
				}
			}
			else if (conf.getPictoChar() != null)
			{
				setChar(conf.getPictoChar());
			}

			// Setup text color
			if (conf.getPictoTextColor() != null)
			{
				getPictoTextView().setTextColor(conf.getPictoTextColor());
			}

			// Setup background color
			if (conf.getPictoBackgroundColor() != null && !staticBackground)
			{
				setPictoBackgroundColor(conf.getPictoBackgroundColor());
			}
		}
	}

	/**
	 * Establecemos el color de fondo del Picto
	 * 
	 * @param color
	 *            Color
	 */
	public void setPictoBackgroundColor(int color)
	{
		// A later change to rounded only takes effect on the next call here.
		if (isRounded())
		{
			GradientDrawable shapeDrawable = new GradientDrawable();
			shapeDrawable.setShape(GradientDrawable.OVAL);
			shapeDrawable.setColor(color);

			// The oval goes on the container and the children's backgrounds are cleared, so they
			// don't paint rectangles over it.
			setBackgroundDrawable(shapeDrawable);
			getPictoImageView().setBackgroundDrawable(null);
			getPictoTextView().setBackgroundDrawable(null);
		}
		else
		{
			getPictoImageView().setBackgroundColor(color);
			getPictoTextView().setBackgroundColor(color);
			setBackgroundDrawable(backgroundDrawable);
		}
	}

	/**
	 * Check whether picto has static background
	 * 
	 * @return true if has static background
	 */
	public boolean isStaticBackground()
	{
		return staticBackground;
	}

	/**
	 * Define if picto has static background
	 * 
	 * @param staticBackground
	 *            if picto has static background
	 */
	public void setStaticBackground(boolean staticBackground)
	{
		this.staticBackground = staticBackground;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		if (viewRendertype == ViewRenderType.Square)
		{
			int width = getMeasuredWidth();
			setMeasuredDimension(width, width);

			ViewGroup.LayoutParams params = this.getLayoutParams();
			// The height is also written into the layout params so later layout passes keep the
			// view square. setLayoutParams asks for a new layout.
			params.height = width;
			this.setLayoutParams(params);
		}
		else if (viewRendertype == ViewRenderType.Ratio)
		{
			ViewGroup.LayoutParams params = this.getLayoutParams();
			switch (ratioDestination)
			{
			case Height:
				// For example, a width of 300 with ratio 0.5 gives a height of 150. The result is
				// truncated toward zero.
				params.height = (int) (getMeasuredWidth() * ratio);
				setMeasuredDimension(getMeasuredWidth(), params.height);
				break;
			case Width:
				params.width = (int) (getMeasuredHeight() * ratio);
				setMeasuredDimension(params.width, getMeasuredHeight());
			}
			this.setLayoutParams(params);
		}
	}

	public ViewRenderType getViewRendertype()
	{
		return viewRendertype;
	}

	public void setViewRendertype(ViewRenderType viewRendertype)
	{
		this.viewRendertype = viewRendertype;
		invalidate();
	}

	public RatioDestination getRatioDestination()
	{
		return ratioDestination;
	}

	public void setRatioDestination(RatioDestination ratioDestination)
	{
		// This takes effect on the next measure pass.
		this.ratioDestination = ratioDestination;
	}

	public float getRatio()
	{
		return ratio;
	}

	public void setRatio(float ratio)
	{
		this.ratio = ratio;
	}

	public boolean isRounded()
	{
		return rounded;
	}

	public void setRounded(boolean rounded)
	{
		this.rounded = rounded;
	}
}
