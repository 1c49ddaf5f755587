package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.framework.model.MyFunctionModel;
import com.galrolix.framework.model.vo.MyFunctionCategory;
import com.galrolix.framework.service.GalrolixService;

import java.util.List;

/**
 * Loads the catalog of the functions a user can add to his profile, by category. The catalog is
 * also kept in MyFunctionModel.
 */
public class GetMyFunctionsCatalogTask extends BaseTask<List<MyFunctionCategory>> {

	public GetMyFunctionsCatalogTask(BaseActivity baseActivity) {
		super(baseActivity);

		setLoadingVisible(true);
		setProgressVisible(false);
		setWorkOnGuest(false);
	}

	@Override
	public List<MyFunctionCategory> executeTask() throws Exception {
		MyFunctionModel.getInstance().setFunctionsCatalog(
				GalrolixService.getMyFunctionsCatalog(LoginModel.getInstance().getSessionId()));
		return MyFunctionModel.getInstance().getFunctionsCatalog();
	}
}
