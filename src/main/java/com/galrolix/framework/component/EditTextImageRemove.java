package com.galrolix.framework.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText with a clear image at its right end, shown while it holds text; touching the image
 * empties the field.
 */
public class EditTextImageRemove extends EditText {

	private Drawable removeImage;

	public EditTextImageRemove(Context context) {
		this(context, null);
	}

	public EditTextImageRemove(Context context, AttributeSet attrs) {
		super(context, attrs);
		removeImage = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		// As tall as a line of text.
		removeImage.setBounds(0, 0, getLineHeight(), getLineHeight());
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				updateRemoveImage();
			}
		});
		updateRemoveImage();
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		updateRemoveImage();
	}

	private void updateRemoveImage() {
		// The TextView constructor can get here before the image exists.
		if (removeImage == null) {
			return;
		}
		Drawable[] drawables = getCompoundDrawables();
		boolean visible = isEnabled() && length() > 0;
		setCompoundDrawables(drawables[0], drawables[1], visible ? removeImage : null, drawables[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getCompoundDrawables()[2] == removeImage && removeImage != null
				&& event.getX() >= getWidth() - getPaddingRight() - removeImage.getBounds().width()) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				setText("");
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}
