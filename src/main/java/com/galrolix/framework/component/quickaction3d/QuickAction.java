package com.galrolix.framework.component.quickaction3d;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galrolix.framework.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Popup menu shown under an anchor view, listing its items in a row (HORIZONTAL) or a column
 * (LinearLayout.VERTICAL). A click on an item closes the popup and reaches the listener.
 */
public class QuickAction {

	public static final int HORIZONTAL = LinearLayout.HORIZONTAL;

	private static final int ITEM_PADDING_DP = 12;
	private static final int CORNER_RADIUS_DP = 4;

	/**
	 * Told which item was clicked: its position in the popup and its action id.
	 */
	public interface OnActionItemClickListener {
		void onItemClick(QuickAction source, int pos, int actionId);
	}

	private final Context context;
	private final PopupWindow popupWindow;
	private final LinearLayout itemsLayout;
	private final List<QuickActionItem> items = new ArrayList<QuickActionItem>();
	private OnActionItemClickListener listener;

	public QuickAction(Context context, int orientation) {
		this.context = context;

		itemsLayout = new LinearLayout(context);
		itemsLayout.setOrientation(orientation);

		ViewGroup scroller = orientation == HORIZONTAL ? new HorizontalScrollView(context) : new ScrollView(context);
		scroller.addView(itemsLayout);
		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.WHITE);
		background.setCornerRadius(Util.convertDpToPixel(CORNER_RADIUS_DP));
		scroller.setBackgroundDrawable(background);

		popupWindow = new PopupWindow(scroller, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background lets a touch outside the popup close it.
		popupWindow.setBackgroundDrawable(new GradientDrawable());
		popupWindow.setOutsideTouchable(true);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		this.listener = listener;
	}

	public void addActionItem(QuickActionItem item) {
		final int position = items.size();
		items.add(item);

		TextView itemView = new TextView(context);
		int padding = (int) Util.convertDpToPixel(ITEM_PADDING_DP);
		itemView.setPadding(padding, padding, padding, padding);
		itemView.setTextColor(Color.BLACK);
		itemView.setText(item.getTitle());
		itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				if (listener != null) {
					listener.onItemClick(QuickAction.this, position, items.get(position).getActionId());
				}
			}
		});
		itemsLayout.addView(itemView);
	}

	public void show(View anchor) {
		popupWindow.showAsDropDown(anchor);
	}
}
