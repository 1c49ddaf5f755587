package com.galrolix.framework.component;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.galrolix.framework.configuration.Configuration;
import com.galrolix.framework.main.GalrolixApp;

import java.util.HashMap;
import java.util.Map;

/**
 * TextView drawn with the application fonts of the Configuration: regular, semibold for bold,
 * regular italic and bold italic. A style whose font is not configured keeps the system font.
 */
public class GalrolixTextView extends TextView {

	/** Fonts read from the assets, by path; each file is loaded once. */
	private static final Map<String, Typeface> fonts = new HashMap<String, Typeface>();

	/**
	 * Last style asked for. No initializer: the TextView constructor may set it, through
	 * setTypeface, before the fields of this class are initialized.
	 */
	private int requestedStyle;

	public GalrolixTextView(Context context) {
		this(context, null);
	}

	public GalrolixTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The style given in XML (textStyle) picks the font.
		Typeface typeface = getTypeface();
		setTypeface(typeface, requestedStyle != Typeface.NORMAL ? requestedStyle : (typeface != null ? typeface.getStyle() : Typeface.NORMAL));
	}

	@Override
	public void setTypeface(Typeface tf, int style) {
		requestedStyle = style;
		Typeface appFont = getAppFont(getContext(), style);
		if (appFont != null) {
			super.setTypeface(appFont);
		} else {
			super.setTypeface(tf, style);
		}
	}

	private static Typeface getAppFont(Context context, int style) {
		Configuration configuration = GalrolixApp.getInstance().getConfiguration();
		String path;
		switch (style) {
		case Typeface.BOLD:
			path = configuration.getFontSemibold();
			break;
		case Typeface.ITALIC:
			path = configuration.getFontRegularIt();
			break;
		case Typeface.BOLD_ITALIC:
			path = configuration.getFontBoldIt();
			break;
		default:
			path = configuration.getFontRegular();
			break;
		}
		if (path == null) {
			return null;
		}
		synchronized (fonts) {
			Typeface font = fonts.get(path);
			if (font == null) {
				font = Typeface.createFromAsset(context.getAssets(), path);
				fonts.put(path, font);
			}
			return font;
		}
	}
}
