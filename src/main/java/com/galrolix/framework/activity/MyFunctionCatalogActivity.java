/*
 * Lists the function catalog by category and opens the editor for the function the user taps. The
 * catalog is fetched asynchronously on each resume and kept in categories for the adapter. An
 * error or cancellation closes the screen. The screen also closes when the editor returns any
 * data.
 */
package com.galrolix.framework.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.galrolix.framework.R;
import com.galrolix.framework.adapter.MyFunctionCategoryAdapter;
import com.galrolix.framework.component.GalrolixListView;
import com.galrolix.framework.controller.GetMyFunctionsCatalogTask;
import com.galrolix.framework.controller.Task.ITaskListener;
import com.galrolix.framework.model.vo.MyFunction;
import com.galrolix.framework.model.vo.MyFunctionCategory;
import com.galrolix.framework.utils.Resources.StringResources;

import java.util.List;

public class MyFunctionCatalogActivity extends BaseActivity{
	
	/**
	 * Request code passed to the editor, which sends it back as its result code.
	 */
	private static final int REQUEST_CODE = 10;
	
	private List<MyFunctionCategory> categories;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_function_catalog);

		setTitle(StringResources.MENU_MY_CATALOG_FUNCTIONS.toUpperCase());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// The catalog is refetched on every resume, including the return from the editor, and the
		// list is rebuilt from the fresh result.
		new GetMyFunctionsCatalogTask(this).executeAsync(new ITaskListener<List<MyFunctionCategory>>() {
			
			@Override
			public void onSuccess(List<MyFunctionCategory> result) {
				categories = result;
				displayCatalog();
			}
			
			@Override
			public void onStart() {
			}
			
			@Override
			public void onError(Exception e) {
				finish();
			}
			
			@Override
			public void onCancel() {
				finish();
			}
		});
	}
	
	private void displayCatalog(){
		if(categories == null || categories.isEmpty()){
			finish();
		}
		final GalrolixListView lvMyFunctionCatalog = (GalrolixListView)findViewById(R.id.lvMyFunctionCatalog);

		// The adapter is final so the click listener can map a tapped position back to its
		// function.
		final MyFunctionCategoryAdapter functionAdapter = new MyFunctionCategoryAdapter(this, categories);
		lvMyFunctionCatalog.displayFooter(true);
		lvMyFunctionCatalog.setAdapter(functionAdapter);
		lvMyFunctionCatalog.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MyFunction myFunction = functionAdapter.getFunction(position);
				MyFunctionActivity.showActivityForResult(MyFunctionCatalogActivity.this, myFunction, REQUEST_CODE);
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any non-null data, such as the empty intent the editor returns on completion, closes the
		// catalog as well.
		if(data != null){
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	public static void showActivity(Context context){
		if(context != null){
			context.startActivity(new Intent(context, MyFunctionCatalogActivity.class));
		}
	}
}
