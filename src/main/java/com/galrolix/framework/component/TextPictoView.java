/*
 * Extends PictoView with a second text view that can take the place of the picto's image and
 * label. PictoView styleable attributes set this text view's color, case, size, padding and
 * gravity during construction. displayMain and displayPicto switch between the two modes. setText
 * switches to text mode and shows the text, upper-cased when that option is on.
 */
package com.galrolix.framework.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.galrolix.framework.R;

public class TextPictoView extends PictoView {

	private GalrolixTextView main_textView;
	private boolean isPicto = true;
	private boolean isUpperCase;

	public TextPictoView(Context context) {
		this(context, null);
	}

	public TextPictoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The text view has to be found before initAttrs, which writes to it.
		main_textView = (GalrolixTextView)findViewById(R.id.tvLoadedText);
		initAttrs(attrs);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.view_pictotext;
	}

	private void initAttrs(AttributeSet attrs) {
		TypedArray a = getContext()
				.obtainStyledAttributes(attrs, R.styleable.PictoView, 0, 0);
		int color = a.getColor(R.styleable.PictoView_text_textColor, Color.BLACK);
		setTextTextColor(color);
		setUpperCase(a.getBoolean(R.styleable.PictoView_text_upperCase, false));
		
		// An absent width comes back as MATCH_PARENT, whose value is -1, and setMainTextViewWidth
		// turns -1 into WRAP_CONTENT; an absent height is -1, which becomes MATCH_PARENT.
		int textWidth = a.getDimensionPixelSize(R.styleable.PictoView_text_width, ViewGroup.LayoutParams.MATCH_PARENT);
		int textHeight = a.getDimensionPixelSize(R.styleable.PictoView_text_height, -1);
		setMainTextViewSize(textWidth, textHeight);
		
		int textMargin = a.getDimensionPixelSize(R.styleable.PictoView_text_margin, -1);
		int textMarginLeft = a.getDimensionPixelSize(R.styleable.PictoView_text_marginLeft, -1);
		int textMarginRight = a.getDimensionPixelSize(R.styleable.PictoView_text_marginRight, -1);
		int textMarginTop = a.getDimensionPixelSize(R.styleable.PictoView_text_marginTop, -1);
		int textMarginBottom = a.getDimensionPixelSize(R.styleable.PictoView_text_marginBottom, -1);
		// The uniform value is applied first, then the per-side values, because a side left at -1
		// keeps the padding just set: margin 8 with marginLeft 4 gives left 4 and 8 on the other
		// three sides.
		setMainTextViewMargin(textMargin);
		setMainTextViewMargin(textMarginLeft, textMarginRight, textMarginTop, textMarginBottom);

		
		// An absent gravity attribute reads as 0, which maps to Center.
		int textCharGravity = a.getInt(R.styleable.PictoView_text_textGravity, 0);
		switch (textCharGravity) {
		case 0:
			setMainTextGravity(TextGravity.Center);
			break;
		case 1:
			setMainTextGravity(TextGravity.Left);
			break;
		case 2:
			setMainTextGravity(TextGravity.Right);
			break;
		case 3:
			setMainTextGravity(TextGravity.Top);
			break;
		case 4:
			setMainTextGravity(TextGravity.Bottom);
			break;
		case 5:
			setMainTextGravity(TextGravity.CenterVertical);
			break;
		case 6:
			setMainTextGravity(TextGravity.CenterHorizontal);
			break;
		default:
			setMainTextGravity(null);
			break;
		}
		// Hands the TypedArray back to the framework; it must not be read after this.
		a.recycle();
	}

	public void setTextTextColor(int color) {
		main_textView.setTextColor(color);
	}

	public void setMainTextViewWidth(int width) {
		ViewGroup.LayoutParams params = main_textView.getLayoutParams();
		// -1 becomes WRAP_CONTENT; any other value, including WRAP_CONTENT itself, is stored as
		// given.
		if(width == -1)
			params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		else
			params.width = width;
		main_textView.setLayoutParams(params);
	}
	
	public void setMainTextViewHeight(int height) {
		ViewGroup.LayoutParams params = main_textView.getLayoutParams();
		// For height, -1 becomes MATCH_PARENT, the reverse of the width rule.
		if(height == -1)
			params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		else
			params.height = height;
		main_textView.setLayoutParams(params);
	}
	
	public void setMainTextViewSize(int width, int height) {		
		setMainTextViewWidth(width);
		setMainTextViewHeight(height);
	}
	
	public void setMainTextViewMargin(int margin) {
		setMainTextViewMargin(margin ,margin ,margin,margin);
	}
	
	/**
	 * The values are applied as padding on the text view, and -1 keeps a side's current padding.
	 * The arguments are reordered because setPadding takes left, top, right, bottom.
	 */
	public void setMainTextViewMargin(int marginLeft, int marginRight, int marginTop, int marginBottom) {
		int finalL = marginLeft;
		int finalR = marginRight;
		int finalT = marginTop;
		int finalB = marginBottom;
		if(marginLeft == -1){
			finalL = main_textView.getPaddingLeft();
		}
		if(marginRight == -1){
			finalR = main_textView.getPaddingRight();
		}
		if(marginTop == -1){
			finalT = main_textView.getPaddingTop();
		}
		if(marginBottom == -1){
			finalB = main_textView.getPaddingBottom();
		}
		main_textView.setPadding(finalL, finalT, finalR, finalB);
	}

	public void setMainTextGravity(TextGravity textGravity) {
		switch (textGravity) {
		case Center:
			main_textView.setGravity(Gravity.CENTER);
			break;
		case Left:
			main_textView.setGravity(Gravity.LEFT);
			break;
		case Right:
			main_textView.setGravity(Gravity.RIGHT);
			break;
		case Top:
			main_textView.setGravity(Gravity.TOP);
			break;
		case Bottom:
			main_textView.setGravity(Gravity.BOTTOM);
			break;
		case CenterVertical:
			main_textView.setGravity(Gravity.CENTER_VERTICAL);
			break;
		case CenterHorizontal:
			main_textView.setGravity(Gravity.CENTER_HORIZONTAL);
			break;
		default:
			main_textView.setGravity(Gravity.NO_GRAVITY);
			break;
		}
	}

	/**
	 * Picto mode hides the main text and shows the inherited image and label.
	 */
	public void displayPicto() {
		isPicto = true;
		main_textView.setVisibility(View.GONE);
		imageView.setVisibility(View.VISIBLE);
		textView.setVisibility(View.VISIBLE);
	}

	public void displayMain() {
		isPicto = false;
		main_textView.setVisibility(View.VISIBLE);
		imageView.setVisibility(View.GONE);
		textView.setVisibility(View.GONE);
	}
	
	public boolean isPicto() {
		return isPicto;
	}

	public void togglePicto() {
		if(isPicto){
			displayMain();
		} else {
			displayPicto();
		}
	}
	
	public void setText(String text) {
		isPicto = false;
		displayMain();
		// Case is applied when the text is set, so a later setUpperCase call leaves the text
		// already shown as it is.
		main_textView.setText(text != null && isUpperCase ? text.toUpperCase() : text);
	}

	public void setWidth(int width) {
		// Sets an exact pixel width on the inner text view, not on this whole view.
		main_textView.setWidth(width);
	}

	public boolean isUpperCase() {
		return isUpperCase;
	}

	public void setUpperCase(boolean isUpperCase) {
		this.isUpperCase = isUpperCase;
	}

}
