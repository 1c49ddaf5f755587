package com.galrolix.framework.fragment;

import android.widget.LinearLayout;

import com.galrolix.framework.R;
import com.galrolix.framework.component.RadioHeaderView;
import com.galrolix.framework.utils.Resources;

/**
 * Web radio player: the radio logo, the playing title and the play/stop control, following the
 * player state broadcast by the radio service.
 */
public class NewRadioFragment extends BaseFragment<Void> {

	@Override
	protected int getLayoutId() {
		return 0;
	}

	@Override
	public void init() {
		RadioHeaderView radioView = new RadioHeaderView(getActivity());
		// On this screen the banner is the player itself, so its background does not open it again.
		radioView.findViewById(R.id.rlvBackground).setClickable(false);
		// Its light texts and picto are made for the menu's dark background.
		radioView.setBackgroundColor(getResources().getColor(R.color.menu_item_background_color));
		((LinearLayout) getContent()).addView(radioView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		setAnalyticsViewName("Radio");
	}

	@Override
	public void load() throws Exception {
	}

	@Override
	public void bind() {
	}

	@Override
	public String getTitle() {
		return Resources.StringResources.RADIO_NAME;
	}
}
