package com.galrolix.framework.component.metro;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.galrolix.framework.R;
import com.galrolix.framework.component.GalrolixTextView;
import com.galrolix.framework.component.ImagePictoView;
import com.galrolix.framework.component.PictoView;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.ViewTools;

/**
 * Base metro Tile View
 */
public class MetroTile extends RelativeLayout {
	
	/* ENUMS */
	public enum ShapeType
	{
		/**
		 * Declaration order matches the integers used by setShapeType(int) and the tile_shapeType
		 * attribute: NONE 0, HORIZONTAL 1, SQUARE 2.
		 */
		NONE,
		HORIZONTAL,
		SQUARE
	}
	
	/* VARIABLES */
	protected ImagePictoView imagePictoView;
	protected GalrolixTextView galrolixTextView;
	/**
	 * Defaults to NONE, otherwise assigned only through setShapeType. The constructor calls it only
	 * when attributes are given, and onMeasure and bind switch on it.
	 */
	protected ShapeType shapeType = ShapeType.NONE;
	
	/* Constructor */
	public MetroTile(Context context) {
		this(context, null);
	}
	
	/* Base Constructor */
	public MetroTile(Context context, AttributeSet attrs) {
		// Order matters: the layout is inflated before init() can find its children, and init()
		// runs before initAttributes() because the setters use those views. getLayoutId() and
		// init() are overridable and run before subclass fields are initialized.
		super(context, attrs);
		
		// Inflate layout.
		LayoutInflater.from(context).inflate(getLayoutId(), this, true);
		
		// Init component.
		init();
		
		// Get Attributes
		if (attrs != null) {
			initAttributes(attrs);
		}
		
		// ViewGroups skip onDraw by default, so without this the border would never be drawn.
		setWillNotDraw(false);
	}
	
	/* Return the layout id. */
	protected int getLayoutId() {
		return R.layout.metro_tile;
	}
	
	/* Init component. */
	protected void init() {
		imagePictoView = (ImagePictoView) findViewById(R.id.imagePictoView);
		galrolixTextView = (GalrolixTextView) findViewById(R.id.galrolixTextView);
	}
	
	/* Init Attribute. */
	private void initAttributes(AttributeSet attrs) {
		// Get the attributes.
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MetroTile, 0, 0);
		
		// Picto.
		String character;
		character = a.getString(R.styleable.MetroTile_tile_picto_character);
		if (character != null) {
			setPictoCharacter(character);
		}
		
		int color = a.getColor(R.styleable.MetroTile_tile_picto_textColor, Color.WHITE);
		setPictoTextColor(color);
		
		int pictoResource = a.getResourceId(R.styleable.MetroTile_tile_picto_image, 0);
		if (pictoResource != 0) {
			setPictoImageResource(pictoResource);
		}
		
		int margin, marginLeft, marginRight, marginTop, marginBottom;
		// -1 marks an absent attribute. The shared margin is applied first, then each side given
		// overrides it. Example: margin 8 and marginLeft 16 give left 16, right 8, top 8, bottom 8
		// on the title.
		margin = a.getDimensionPixelSize(R.styleable.MetroTile_tile_picto_margin, -1); // Base value.
		marginLeft = a.getDimensionPixelSize(R.styleable.MetroTile_tile_picto_marginLeft, -1);
		marginRight = a.getDimensionPixelSize(R.styleable.MetroTile_tile_picto_marginRight, -1);
		marginTop = a.getDimensionPixelSize(R.styleable.MetroTile_tile_picto_marginTop, -1);
		marginBottom = a.getDimensionPixelSize(R.styleable.MetroTile_tile_picto_marginBottom, -1);
		setPictoMargin(margin); // Will set all sides.
		setPictoMargin(marginLeft, marginRight, marginTop, marginBottom); // Will redefine some or all sides.
		
		// Title.
		String title;
		title = a.getString(R.styleable.MetroTile_tile_title);
		// A missing title attribute gives null, which hides the text view.
		setTitle(title);
		
		color = a.getColor(R.styleable.MetroTile_tile_titleColor, Color.WHITE);
		setTitleColor(color);
		
		margin = a.getDimensionPixelSize(R.styleable.MetroTile_tile_title_margin, -1);
		marginLeft = a.getDimensionPixelSize(R.styleable.MetroTile_tile_title_marginLeft, -1);
		marginRight = a.getDimensionPixelSize(R.styleable.MetroTile_tile_title_marginRight, -1);
		marginTop = a.getDimensionPixelSize(R.styleable.MetroTile_tile_title_marginTop, -1);
		marginBottom = a.getDimensionPixelSize(R.styleable.MetroTile_tile_title_marginBottom, -1);
		setTitleMargin(margin);
		setTitleMargin(marginLeft, marginRight, marginTop, marginBottom);
		
		// Shape Type.
		int shapeType = 0;
		// Missing or unknown values fall back to NONE.
		shapeType = a.getInt(R.styleable.MetroTile_tile_shapeType, shapeType);
		setShapeType(shapeType);
		
		// Recycle.
		a.recycle();
	}
	
	/* Manage the width/height according to the shape Type. */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		switch (shapeType) {
		// Square -> Width = Height
		case SQUARE:
			// The width spec is passed for both dimensions, so the height follows the width
			// whatever height was requested.
			super.onMeasure(widthMeasureSpec, widthMeasureSpec);	
		break;
		// Keep the given measures.
		default:
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// BORDER
		ViewTools.drawingWithBorder(canvas, Resources.NumberResources.RELATIVELAYOUT_BORDER_SIZE, Resources.ColorResources.BORDER_COLOR);
	}
	
	public void bind() {
		// Only alignment is changed here. HORIZONTAL also left-aligns the picto text.
		switch (shapeType) {
		case HORIZONTAL:
			imagePictoView.setPictoTextGravity(PictoView.TextGravity.Left);
			galrolixTextView.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
			break;
		case SQUARE:
			galrolixTextView.setGravity(Gravity.CENTER_HORIZONTAL);
			break;
		default:
			galrolixTextView.setGravity(Gravity.CENTER);
			break;
		}
	}
	
	/* Set the picto character. */
	public void setPictoCharacter(String pictoChar) {
		imagePictoView.setChar(pictoChar);
	}
	
	/* Set the picto text color. */
	public void setPictoTextColor(int pictoColor) {
		imagePictoView.setPictoTextColor(pictoColor);
	}
	
	/* Set the picto image resource. */
	public void setPictoImageResource(int resourceId) {
		imagePictoView.setPictoImageResource(resourceId);
	}
	
	/* Set the margin for all sides. */
	public void setPictoMargin(int margin) {
		setPictoMargin(margin, margin, margin, margin);
	}
	
	/* Set all sides margin. */
	public void setPictoMargin(int marginLeft, int marginRight, int marginTop, int marginBottom) {
		imagePictoView.setPictoMargin(marginLeft, marginRight, marginTop, marginBottom);
	}
	
	/* Set Title. */
	public void setTitle(String title) {
		if (title == null) {
			galrolixTextView.setVisibility(GONE);
		} else {
			galrolixTextView.setText(title);
			galrolixTextView.setVisibility(VISIBLE);
		}
	}
	
	/* Set the Title Color. */
	public void setTitleColor(int titleColor) {
		galrolixTextView.setTextColor(titleColor);
	}
	
	/* Set the Title Layout Margin. */
	public void setTitleMargin(int margin) {
		setTitleMargin(margin, margin, margin, margin);
	}
	
	/* Set All Side title Layout Margin (-1 keeps the current padding). */
	public void setTitleMargin(int marginLeft, int marginRight, int marginTop, int marginBottom) {
		// Despite the name, this sets the text view's padding. Because -1 means keep the current
		// side, a padding of -1 cannot be set.
		int l = (marginLeft == -1) ? galrolixTextView.getPaddingLeft() : marginLeft;
		int r = (marginRight == -1) ? galrolixTextView.getPaddingRight() : marginRight;
		int t = (marginTop == -1) ? galrolixTextView.getPaddingTop() : marginTop;
		int b = (marginBottom == -1) ? galrolixTextView.getPaddingBottom() : marginBottom;
		// setPadding takes left, top, right, bottom, unlike this method's left, right, top, bottom
		// order.
		galrolixTextView.setPadding(l, t, r, b);
	}
	
	/* Set the shape Type. */
	public void setShapeType(int shapeType) {
		switch (shapeType) {
		case 1:
			this.shapeType = ShapeType.HORIZONTAL;
			break;
		case 2:
			this.shapeType = ShapeType.SQUARE;
			break;
		case 0:
		default:
			this.shapeType = ShapeType.NONE;
			break;
		}
	}
	
	/* Set the shape Type. */
	public void setShapeType(ShapeType shapeType) {
		// Routed through the int overload so the mapping lives in one place. A null argument
		// throws in the switch.
		switch (shapeType) {
		case HORIZONTAL:
			setShapeType(1);
			break;
		case SQUARE:
			setShapeType(2);
			break;
		case NONE:
		default:
			setShapeType(0);
			break;
		}
	}
}
