package com.galrolix.crossover;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.activity.MenuActivity;
import com.galrolix.framework.controller.LoginTask;
import com.galrolix.framework.configuration.MenuItemUser;
import com.galrolix.framework.model.LoginModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OwnProfileJobsTest {

	private final AppDriver app = new AppDriver();

	@After
	public void tearDown() {
		app.stop();
	}

	private void login() {
		app.launch();
		new LoginTask((BaseActivity) app.current, LoginModel.getInstance().login("user@crossover.test", "password")).executeAsync(null);
		app.settle();
	}

	private void openMenuUserRow() {
		MenuActivity menu = (MenuActivity) app.current;
		ListView lv = (ListView) menu.findViewById(R.id.lvMenu);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			if (lv.getAdapter().getItem(i) instanceof MenuItemUser) {
				View row = lv.getAdapter().getView(i, null, lv);
				row.findViewById(R.id.llSlideG).performClick();
				break;
			}
		}
		app.settle();
	}

	@Test
	public void explore() {
		login();
		System.out.println("LOGGED " + LoginModel.getInstance().isGuest() + " " + LoginModel.getInstance().getProfileId() + " " + app.current);
		System.out.println(app.visibleTexts());
		openMenuUserRow();
		System.out.println("AFTER " + app.current + " " + ((MenuActivity) app.current).getCurrentFragment());
		System.out.println(app.visibleTexts());
		System.out.println(app.server.getLog());
	}
}
