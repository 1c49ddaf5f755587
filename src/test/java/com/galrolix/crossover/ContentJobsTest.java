package com.galrolix.crossover;

import android.view.View;
import android.widget.ListView;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.activity.MenuActivity;
import com.galrolix.framework.adapter.SlideMenuAdapter;
import com.galrolix.framework.configuration.MenuElement;
import com.galrolix.framework.controller.LoginTask;
import com.galrolix.framework.model.LoginModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContentJobsTest {

	private final AppDriver app = new AppDriver();

	@After
	public void tearDown() {
		app.stop();
	}

	/** Opens the menu entry of a fragment class as a tap on its row does. */
	private void openMenu(Class<?> fragmentClass) {
		MenuActivity menu = (MenuActivity) app.current;
		SlideMenuAdapter adapter = menu.getMenuAdapter();
		ListView lv = (ListView) menu.findViewById(R.id.lvMenu);
		for (int i = 0; i < adapter.getCount(); i++) {
			MenuElement element = adapter.getItem(i);
			if (element.getFragmentClass() == fragmentClass) {
				adapter.getView(i, null, lv);
				adapter.selectElement(element, true, true);
				break;
			}
		}
		app.settle();
	}

	private void login() {
		new LoginTask((BaseActivity) app.current, LoginModel.getInstance().login("user@crossover.test", "password")).executeAsync(null);
		app.settle();
	}

	@Test
	public void explore() throws Exception {
		app.launch();
		login();
		String[] classes = System.getProperty("explore", "com.galrolix.crossover.fragment.MyFestivalFragmentCROSS").split(",");
		for (String c : classes) {
			openMenu(Class.forName(c));
			System.out.println("OPENED " + c + " -> " + app.current + " " + ((BaseActivity) app.current).getCurrentFragment());
			System.out.println(app.visibleTexts());
		}
		System.out.println(app.server.getLog());
	}
}
