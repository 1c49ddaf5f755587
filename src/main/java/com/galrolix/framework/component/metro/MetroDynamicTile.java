package com.galrolix.framework.component.metro;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.galrolix.framework.R;

/**
 * Home tile whose picture and title are loaded when it is shown: subclasses fill imagePictoView and
 * galrolixTextView in bind, which runs each time the tile is attached, and act in onClick.
 */
public abstract class MetroDynamicTile extends MetroTile {

	public MetroDynamicTile(Context context) {
		this(context, null);
	}

	public MetroDynamicTile(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MetroDynamicTile.this.onClick(v);
			}
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.metro_dynamic_tile;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		bind();
	}

	/**
	 * The tile was clicked.
	 */
	protected abstract void onClick(View v);
}
