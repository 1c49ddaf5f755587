/*
 * Editable grid of the logged-in profile's functions, built in code as a three-column
 * DragDropGridView inside a DragLayer that is linked both ways to one DragController. load reads
 * the functions from MyFunctionModel. bind wraps them in an edit-mode adapter whose delete button
 * asks for confirmation, and a tap opens MyFunctionFragment for a result. A delete calls the
 * service, updates the model and refreshes. A changed order is sent by SortMyFunctionsTask in
 * onPause.
 */
package com.galrolix.framework.fragment;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.adapter.GalrolixListAdapter;
import com.galrolix.framework.adapter.MyFunctionAdapter;
import com.galrolix.framework.component.dragndrop.DragController;
import com.galrolix.framework.component.dragndrop.DragDropGridView;
import com.galrolix.framework.component.dragndrop.DragDropGridViewCell;
import com.galrolix.framework.component.dragndrop.DragLayer;
import com.galrolix.framework.configuration.navigation.NavigationConfiguration;
import com.galrolix.framework.controller.BaseTask;
import com.galrolix.framework.controller.SortMyFunctionsTask;
import com.galrolix.framework.controller.Task;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.MyFunctionModel;
import com.galrolix.framework.model.vo.MyFunction;
import com.galrolix.framework.service.GalrolixService;
import com.galrolix.framework.utils.Resources;
import com.galrolix.framework.utils.Util;

import java.util.List;

/**
 * Functions of the user's profile: a function opens its editor, its delete button removes it and a
 * long press drags it to another place; the new order is saved when the screen is left. The
 * navigation bar adds functions from the catalog.
 */
public class MyFunctionsFragment extends BaseFragment<Void> {

	/**
	 * Request code passed to the editor; the grid picks up the editor's changes through the reload
	 * on resume.
	 */
	private static final int REQUEST_CODE = 11;

	private DragDropGridView gvFunctions;
	private DragController dragController;
	private MyFunctionAdapter adapter;
	private List<MyFunction> myFunctions;

	@Override
	protected int getLayoutId() {
		return 0;
	}

	@Override
	public void init() {
		getBaseActivity().setShowBack(true);
		getBaseActivity().setTypeNavigationConfiguration(NavigationConfiguration.TypeNavigationConfiguration.FUNCTIONS);
		// Functions are added or edited in other screens, so the list is read again when coming back.
		setReloadOnResume(true);
		setAnalyticsViewName("My functions");

		dragController = new DragController();
		DragLayer dragLayer = new DragLayer(getActivity(), null);
		// The link goes both ways: the layer holds the controller, and the controller reports to
		// the layer as its drag listener.
		dragLayer.setDragController(dragController);
		dragController.setDragListener(dragLayer);
		gvFunctions = new DragDropGridView(getActivity());
		gvFunctions.setNumColumns(3);
		dragLayer.addView(gvFunctions, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		((LinearLayout) getContent()).addView(dragLayer, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

		gvFunctions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MyFunctionFragment fragment = new MyFunctionFragment();
				fragment.setParameter(adapter.getItem(position), REQUEST_CODE);
				BaseActivity.showActivityForResult(getBaseActivity(), fragment, REQUEST_CODE);
			}
		});
		gvFunctions.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Every visible cell can receive the dragged one.
				for (int i = 0; i < gvFunctions.getChildCount(); i++) {
					// Each cell view must hold a DragDropGridViewCell under ddgvCell for this cast
					// to succeed.
					dragController.addDropTarget((DragDropGridViewCell) gvFunctions.getChildAt(i).findViewById(R.id.ddgvCell));
				}
				DragDropGridViewCell cell = (DragDropGridViewCell) view.findViewById(R.id.ddgvCell);
				dragController.startDrag(cell, cell, cell, DragController.DRAG_ACTION_MOVE);
				// Returning true consumes the long press, so no item click follows it.
				return true;
			}
		});
	}

	@Override
	public void load() throws Exception {
		// Functions of the logged-in profile as MyFunctionModel holds them; delete changes this
		// same model before refreshing.
		myFunctions = MyFunctionModel.getInstance().getMyFunctions(LoginModel.getInstance().getMyProfile());
	}

	@Override
	public void bind() {
		adapter = new MyFunctionAdapter(getBaseActivity(), myFunctions, new MyFunctionAdapter.MyFunctionAdapterListener() {
			@Override
			public void onDeleteClick(final MyFunction function) {
				Util.createConfirmDialog(getActivity(), null, Resources.StringResources.FUNCTION_REMOVE_CONFIRM, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						delete(function);
					}
				}, null).show();
			}
		}, getImageModel());
		adapter.setDisplayMode(GalrolixListAdapter.DisplayMode.EDIT);
		gvFunctions.setAdapter(adapter);
		// An empty list still gets the adapter before the message is shown.
		if (myFunctions.isEmpty()) {
			showMessage(Resources.StringResources.FUNCTIONS_EMPTY);
		}
	}

	private void delete(final MyFunction function) {
		BaseTask<Void> task = new BaseTask<Void>(getBaseActivity()) {
			@Override
			public Void executeTask() throws Exception {
				// The server delete comes first; the model is changed only if that call returns
				// without throwing, so a failed request leaves the local list as it was.
				GalrolixService.deleteMyFunction(function.getFunctionInstanceId(), LoginModel.getInstance().getMyProfile().getProfileId(),
						LoginModel.getInstance().getSessionId());
				MyFunctionModel.getInstance().removeFunctionFromMyProfile(function);
				return null;
			}
		};
		task.setWorkOnGuest(false);
		task.executeAsync(new Task.ITaskListener<Void>() {
			@Override
			public void onStart() {
			}

			@Override
			public void onSuccess(Void result) {
				// Reads the list again from the model, which no longer holds the deleted function.
				refreshData();
			}

			@Override
			public void onError(Exception e) {
			}

			@Override
			public void onCancel() {
			}
		});
	}

	@Override
	public void onPause() {
		if (adapter != null && adapter.isReordered()) {
			// The items are sent in their current grid order with no listener, so leaving the
			// screen does not wait for the save.
			new SortMyFunctionsTask(adapter.getItems(), getBaseActivity()).executeAsync(null);
			// Clearing the adapter stops a second pause from sending the same order again; the
			// next bind creates a new one.
			adapter = null;
		}
		super.onPause();
	}

	@Override
	public String getTitle() {
		return Resources.StringResources.MY_FUNCTIONS;
	}
}
