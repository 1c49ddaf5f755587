/*
 * Keeps a checked flag and mirrors it both in the displayed character and in the view's drawable
 * state. setChecked shows the CHECK picto or an empty string and then refreshes the drawable
 * state. onCreateDrawableState adds state_checked while the view is checked.
 */
package com.galrolix.framework.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;

/**
 * Checkable picto: shows the CHECK picto when checked and nothing otherwise.
 */
public class CheckPictoView extends PictoView implements Checkable {

	private static final int[] CHECKED_STATE_SET = { android.R.attr.state_checked };

	private boolean checked;

	public CheckPictoView(Context context) {
		this(context, null);
	}

	public CheckPictoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Starts with no character, matching the false default of checked.
		setChar("");
	}

	@Override
	public void setChecked(boolean checked) {
		this.checked = checked;
		setChar(checked ? PictoCollection.CHECK : "");
		// Lets a state list background or colour follow the check.
		refreshDrawableState();
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void toggle() {
		setChecked(!checked);
	}

	@Override
	protected int[] onCreateDrawableState(int extraSpace) {
		// Asks for one extra slot, which mergeDrawableStates fills with state_checked.
		int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
		if (isChecked()) {
			mergeDrawableStates(drawableState, CHECKED_STATE_SET);
		}
		return drawableState;
	}
}
