/*
 * Lists the passes of one pass type, using the PassTypeConfiguration found by the type key in the
 * parameter. For a GET_TICKET_LIST type and a non-guest user, load fetches each provider's pass
 * list with the session id into PassManager, then takes that type's passes from PassManager. bind
 * shows one text per pass. With no passes it shows either a guest prompt with a connect action or
 * the configured no-content image, texts and buttons. The right navigation button and the last
 * no-content button both open a dialog that fetches a pass by identifier from the type's first
 * provider and refreshes the list.
 */
package com.galrolix.framework.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.configuration.pass.PassTypeConfiguration;
import com.galrolix.framework.controller.GetPassTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.DateModel;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.vo.PassManager;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.service.ro.PassRO;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

import java.util.List;

/**
 * Tickets (passes) of one pass type kept in the application, as configured by its
 * PassTypeConfiguration: the list of passes, or the texts and actions shown when there is none or
 * when a guest must log in to get them. Types fetched from the server are refreshed on load; a pass
 * can be added from its identifier.
 */
public class TicketsFragment extends BaseFragment<Bundle> {

	/**
	 * Bundle keys written by createFragment and read in init, load, addTicket and getTitle.
	 */
	private static final String EXTRA_PASS_TYPE = "passType";
	private static final String EXTRA_TYPE_NAVIGATION = "typeNavigation";
	private static final String EXTRA_TITLE = "title";

	private LinearLayout llMain;
	private PassTypeConfiguration passTypeConfiguration;
	private List<PassRO> passes;

	@Override
	protected int getLayoutId() {
		return R.layout.profile;
	}

	@Override
	public void init() {
		llMain = (LinearLayout) getView().findViewById(R.id.llMain);
		// The pass type string is the key into the configured pass type map.
		passTypeConfiguration = GalrolixApp.getInstance().getConfiguration().getPassConfiguration().getPassTypeConfigurations()
				.get(getParameter().getString(EXTRA_PASS_TYPE));
		setAnalyticsViewName(passTypeConfiguration.getAnalyticsKeyScreen());
		rightButtonAction = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAddTicketDialog();
			}
		};
		// Without a navigation type from the creator, the PASS navigation is used.
		String typeNavigation = getParameter().getString(EXTRA_TYPE_NAVIGATION);
		getBaseActivity().setTypeNavigationConfiguration(typeNavigation != null ? typeNavigation
				: NavigationConfiguration.TypeNavigationConfiguration.PASS.toString());
		// The type may have its own loading text.
		if (passTypeConfiguration.getTextLoading() != null) {
			// A type with its own loading text turns off the standard loading display and shows
			// that text as a message. bind removes the message again with hideMessage.
			setDisplayLoading(false);
			showMessage(passTypeConfiguration.getTextLoading());
		}
	}

	@Override
	public void load() throws Exception {
		String passType = getParameter().getString(EXTRA_PASS_TYPE);
		// Only GET_TICKET_LIST types viewed by a logged-in user are fetched from the server; any
		// other case lists only the passes PassManager already keeps.
		if (passTypeConfiguration.getGetTicketTaskMode() == PassTypeConfiguration.GetTicketTaskMode.GET_TICKET_LIST
				&& !LoginModel.getInstance().isGuest()) {
			for (String provider : PassManager.getInstance().getPassProviderForType(passType)) {
				List<PassRO> providerPasses = GalrolixService.getPassList(provider, LoginModel.getInstance().getSessionId());
				// A provider that returns null is skipped, and the remaining providers are still
				// asked.
				if (providerPasses != null) {
					for (PassRO pass : providerPasses) {
						PassManager.getInstance().addPass(pass);
					}
				}
			}
		}
		// The list is read after the fetch, so passes just added are included.
		passes = PassManager.getInstance().getPassesList(passType);
	}

	@Override
	public void bind() {
		hideMessage();
		llMain.removeAllViews();
		if (!passes.isEmpty()) {
			for (PassRO pass : passes) {
				// A pass "A12" with a date reads "A12", a line break, then the validity label and
				// the formatted date. A pass without a date reads just "A12".
				addText(pass.getPassId() + (pass.getDate() != null ? "\n" + Resources.StringResources.VALIDITY + " " + DateModel.getFeedString(pass.getDate(), true, true) : ""));
			}
		} else if (LoginModel.getInstance().isGuest() && passTypeConfiguration.getGetTicketTaskMode() != null) {
			addText(passTypeConfiguration.getTextGuest());
			addButton(passTypeConfiguration.getTextConnect(), passTypeConfiguration.getGuestAction());
		} else {
			if (passTypeConfiguration.getImageNoContent() != null) {
				ImageView ivNoContent = new ImageView(getActivity());
				ivNoContent.setImageDrawable(passTypeConfiguration.getImageNoContent());
				llMain.addView(ivNoContent);
			}
			addText(passTypeConfiguration.getTitleNoContent());
			addButton(passTypeConfiguration.getTitleBtNoContent(), passTypeConfiguration.getOnClickListener());
			addText(passTypeConfiguration.getSubtitleNoContent());
			addButton(passTypeConfiguration.getSubTitleNoContentAction(), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showAddTicketDialog();
				}
			});
		}
	}

	/**
	 * Null texts are skipped, so any text the configuration leaves unset simply does not appear.
	 */
	private void addText(String text) {
		if (text != null) {
			TextView textView = new TextView(getActivity());
			textView.setText(text);
			llMain.addView(textView);
		}
	}

	private void addButton(String text, View.OnClickListener listener) {
		// A button needs both a text and a listener; for example, a no-content button title
		// without a configured listener is left out.
		if (text != null && listener != null) {
			Button button = new Button(getActivity());
			button.setText(text);
			button.setOnClickListener(listener);
			llMain.addView(button);
		}
	}

	/**
	 * Asks the identifier of a pass, fetches it from the provider of the type and keeps it.
	 */
	private void showAddTicketDialog() {
		final EditText etIdentifier = new EditText(getActivity());
		etIdentifier.setHint(Resources.StringResources.ADD_TICKET_DIALOG_NO_IDENTIFIER);
		new AlertDialog.Builder(getActivity())
				.setTitle(Resources.StringResources.ADD_TICKET)
				.setView(etIdentifier)
				.setNegativeButton(Resources.StringResources.CANCEL, null)
				.setPositiveButton(Resources.StringResources.OK, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						addTicket(etIdentifier.getText().toString().trim());
					}
				}).show();
	}

	private void addTicket(String passId) {
		// Only the first provider of the type is asked for the pass.
		List<String> providers = PassManager.getInstance().getPassProviderForType(getParameter().getString(EXTRA_PASS_TYPE));
		// An empty identifier shows an error. With no provider for the type, nothing happens at
		// all.
		if (passId.length() == 0) {
			Util.createAlertDialog(getActivity(), Resources.StringResources.ADD_TICKET_DIALOG_NO_IDENTIFIER_EMPTY).show();
		} else if (!providers.isEmpty()) {
			new GetPassTask(passId, providers.get(0), getBaseActivity()).executeAsync(new Task.ITaskListener<PassRO>() {
				@Override
				public void onStart() {
				}

				@Override
				public void onSuccess(PassRO result) {
					// A null result means the provider found no pass with that identifier.
					if (result == null) {
						Util.createAlertDialog(getActivity(), Resources.StringResources.NO_TICKET_FOUND).show();
					} else {
						// The pass is stored in PassManager before refreshData, so the refreshed
						// list can include it.
						PassManager.getInstance().addPass(result);
						refreshData();
					}
				}

				@Override
				public void onError(Exception e) {
				}

				@Override
				public void onCancel() {
				}
			});
		}
	}

	@Override
	public String getTitle() {
		// The title is null when the screen was made with the single-argument factory.
		return getParameter().getString(EXTRA_TITLE);
	}

	public static TicketsFragment createFragment(String passType) {
		// Every value except the type is null, which gives PASS navigation and no title.
		return createFragment(passType, null, null, null, null);
	}

	/**
	 * passId and provider name the pass that led to this screen; PassManager already keeps it, so
	 * it is listed with the others.
	 */
	public static TicketsFragment createFragment(String passType, String passId, String provider, String typeNavigation, String title) {
		Bundle parameter = new Bundle();
		parameter.putString(EXTRA_PASS_TYPE, passType);
		parameter.putString(EXTRA_TYPE_NAVIGATION, typeNavigation);
		parameter.putString(EXTRA_TITLE, title);
		TicketsFragment fragment = new TicketsFragment();
		fragment.setParameter(parameter);
		return fragment;
	}
}
