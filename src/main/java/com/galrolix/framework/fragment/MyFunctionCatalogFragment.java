/*
 * Function catalog screen. load gets the categories from GetMyFunctionsCatalogTask. bind either
 * shows the empty message or sets an adapter whose clicks open MyFunctionFragment in a new
 * activity with REQUEST_CODE. onActivityResult then passes RESULT_OK up to the activity that
 * opened the catalog and finishes it. Any other result leaves the catalog open.
 */
package com.galrolix.framework.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.adapter.MyFunctionCategoryAdapter;
import com.galrolix.framework.component.GalrolixListView;
import com.galrolix.framework.controller.GetMyFunctionsCatalogTask;
import com.galrolix.framework.model.vo.MyFunction;
import com.galrolix.framework.model.vo.MyFunctionCategory;
import com.galrolix.framework.utils.Resources;

import java.util.List;

/**
 * Catalog of the functions that can be added to the user's profile, by category. A function opens
 * its editor; once it is added the catalog closes with RESULT_OK.
 */
public class MyFunctionCatalogFragment extends BaseFragment<Void> {

	/**
	 * Tags results from the function editor; MyFunctionsFragment uses 11 for its own editor calls.
	 */
	private static final int REQUEST_CODE = 10;

	private GalrolixListView lvMyFunctionCatalog;
	private List<MyFunctionCategory> categories;

	@Override
	protected int getLayoutId() {
		return R.layout.my_function_catalog;
	}

	@Override
	public void init() {
		lvMyFunctionCatalog = (GalrolixListView) getView().findViewById(R.id.lvMyFunctionCatalog);
		getBaseActivity().setShowBack(true);
		setAnalyticsViewName("Functions catalog");
	}

	@Override
	public void load() throws Exception {
		categories = new GetMyFunctionsCatalogTask(getBaseActivity()).execute();
	}

	@Override
	public void bind() {
		// Null and empty both show the message and leave the list without an adapter or click
		// listener.
		if (categories == null || categories.isEmpty()) {
			showMessage(Resources.StringResources.FUNCTIONS_EMPTY);
			return;
		}
		final MyFunctionCategoryAdapter adapter = new MyFunctionCategoryAdapter(getBaseActivity(), categories);
		lvMyFunctionCatalog.setAdapter(adapter);
		lvMyFunctionCatalog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// getFunction may give null for a position; a tap there does nothing.
				MyFunction myFunction = adapter.getFunction(position);
				if (myFunction != null) {
					MyFunctionFragment fragment = new MyFunctionFragment();
					fragment.setParameter(myFunction, REQUEST_CODE);
					BaseActivity.showActivityForResult(getBaseActivity(), fragment, REQUEST_CODE);
				}
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an added function (RESULT_OK) closes the catalog; a cancelled editor keeps it open.
		if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
			getBaseActivity().setResult(Activity.RESULT_OK);
			getBaseActivity().finish();
		}
	}

	@Override
	public String getTitle() {
		return Resources.StringResources.MENU_MY_CATALOG_FUNCTIONS;
	}
}
