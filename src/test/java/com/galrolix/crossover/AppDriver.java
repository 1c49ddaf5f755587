package com.galrolix.crossover;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galrolix.framework.R;
import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.activity.MenuActivity;
import com.galrolix.framework.adapter.SlideMenuAdapter;
import com.galrolix.framework.configuration.MenuElement;
import com.galrolix.framework.configuration.MenuItemUser;
import com.galrolix.framework.controller.LoginTask;
import com.galrolix.framework.model.LoginModel;
import com.galrolix.stubserver.GalrolixStubServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the app as its host would under Robolectric: the replacement server in-process, the
 * launcher activity built, the main looper run until the app settles, and each activity it
 * starts followed.
 */
public class AppDriver {

	public final GalrolixStubServer server;
	public Activity current;
	/** The intents the app sent outside itself (dialer, mail, browser, maps...), in order. */
	public final List<Intent> outside = new ArrayList<Intent>();
	/** The activities under the current one (back stack) and the request code each was started with (-1: no result). */
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
	private final List<Integer> requestCodes = new ArrayList<Integer>();

	public AppDriver() {
		this("stubs/server/seed.json");
	}

	/** The replacement server seeded from another file. */
	public AppDriver(String seedPath) {
		try {
			server = new GalrolixStubServer(seedPath);
			server.start(0);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		System.setProperty("galrolix.ws.host", server.getBaseUrl());
	}

	/** Leaves the app (its screen is paused, which ends the timers a screen runs) and stops the server. */
	public void stop() {
		if (!stack.isEmpty() && stack.get(stack.size() - 1).get().isResumed()) {
			stack.get(stack.size() - 1).pause();
		}
		server.stop();
	}

	/** Builds the launcher activity and follows the app until it settles. */
	public Activity launch() {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("com.galrolix.crossover", "com.galrolix.framework.activity.SplashScreenActivity");
		return start(intent);
	}

	public Activity start(Intent intent) {
		return start(intent, -1);
	}

	@SuppressWarnings("unchecked")
	private Activity start(Intent intent, int requestCode) {
		try {
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			if (!stack.isEmpty() && !current.isFinishing()) {
				// Covered by a full-screen activity, as on a device: paused then stopped.
				stack.get(stack.size() - 1).pause().stop();
			} else if (!stack.isEmpty()) {
				pop();
			}
			for (int i = 0; (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && i < stack.size(); i++) {
				if (stack.get(i).get().getClass() == cls) {
					stack.subList(i, stack.size()).clear();
					requestCodes.subList(i, requestCodes.size()).clear();
				}
			}
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
			stack.add(controller);
			requestCodes.add(requestCode);
			current = controller.get();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
		return settle();
	}

	/** Runs the main looper, and the background work it waits for, until nothing moves; follows started activities. */
	public Activity settle() {
		long quietSince = System.currentTimeMillis();
		long end = quietSince + 30000;
		while (System.currentTimeMillis() < end) {
			boolean moved = !shadowOf(Looper.getMainLooper()).isIdle();
			shadowOf(Looper.getMainLooper()).idle();
			ShadowActivity.IntentForResult forResult = shadowOf(current).getNextStartedActivityForResult();
			Intent next = shadowOf(current).getNextStartedActivity();
			if (next != null && next.getComponent() == null) {
				outside.add(next);
			}
			if (next != null && next.getComponent() != null) {
				return start(next, forResult != null && forResult.intent == next ? forResult.requestCode : -1);
			}
			if (current.isFinishing() && stack.size() > 1) {
				Activity finished = current;
				int requestCode = pop();
				if (requestCode >= 0) {
					shadowOf(current).callOnActivityResult(requestCode, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
				}
				stack.get(stack.size() - 1).restart().resume();
				moved = true;
			}
			if (moved) {
				quietSince = System.currentTimeMillis();
			} else if (System.currentTimeMillis() - quietSince > 1500) {
				break;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				break;
			}
		}
		return current;
	}

	/** Drops the finished top activity; the one under it becomes current. Returns the request code it was started with. */
	private int pop() {
		stack.remove(stack.size() - 1);
		current = stack.isEmpty() ? current : stack.get(stack.size() - 1).get();
		return requestCodes.remove(requestCodes.size() - 1);
	}

	/** The user leaves the app (home key): the current activity is paused, so pushes come as notifications. */
	public void leave() {
		stack.get(stack.size() - 1).pause();
	}

	/** The user goes to the home screen: the current activity is paused and stopped, so the app is in the background. */
	public void home() {
		stack.get(stack.size() - 1).pause().stop();
	}

	/** The user comes back to the app after leave(): the current activity is resumed. */
	public Activity comeBack() {
		stack.get(stack.size() - 1).resume();
		return settle();
	}

	/** Hands the current activity the result of an outside screen it started (gallery, camera), paused around it as on a device. */
	public Activity result(int requestCode, int resultCode, Intent data) {
		stack.get(stack.size() - 1).pause();
		shadowOf(current).callOnActivityResult(requestCode, resultCode, data);
		stack.get(stack.size() - 1).resume();
		return settle();
	}

	/** The texts a person sees on the current screen. */
	public List<String> visibleTexts() {
		return visibleTexts(current.getWindow().getDecorView());
	}

	/** The texts a person sees in one view and its children. */
	public static List<String> visibleTexts(View root) {
		List<String> texts = new ArrayList<String>();
		collect(root, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}

	/** Opens the menu entry of a fragment class as a tap on its row does. */
	public void openMenu(Class<?> fragmentClass) {
		SlideMenuAdapter adapter = ((MenuActivity) current).getMenuAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			MenuElement element = adapter.getItem(i);
			if (element.getFragmentClass() == fragmentClass) {
				adapter.getView(i, null, (ListView) current.findViewById(R.id.lvMenu));
				adapter.selectElement(element, true, true);
				settle();
				return;
			}
		}
		throw new AssertionError("No menu entry for " + fragmentClass);
	}

	/** Starts the app and logs in as the seed's user (Camille Martin) the way the app does once the login screen has the account. */
	public void launchAndLogIn() {
		launch();
		new LoginTask((BaseActivity) current, LoginModel.getInstance().login("user@crossover.test", "password")).executeAsync(null);
		settle();
	}

	/** Logs in as a user does: from the menu's user row (on the menu) to the login screen, and its dialog. */
	public void logIn(String identifier, String password) {
		if (current.findViewById(R.id.lvMenu) != null) {
			tapMenuUserRow();
		}
		current.findViewById(R.id.tvFooter).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.etIdentifier)).setText(identifier);
		((EditText) dialog.findViewById(R.id.etPassword)).setText(password);
		dialog.findViewById(R.id.btLogin).performClick();
		settle();
	}

	/** Taps the slide menu's user row: the user's own page, or the login screen for a guest. */
	public void tapMenuUserRow() {
		ListView lv = (ListView) current.findViewById(R.id.lvMenu);
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			if (lv.getAdapter().getItem(i) instanceof MenuItemUser) {
				lv.getAdapter().getView(i, null, lv).findViewById(R.id.llSlideG).performClick();
				settle();
				return;
			}
		}
		throw new AssertionError("No user row in the menu");
	}

	/** A request to the server as another user's device would send it; returns the body. */
	public String request(String method, String path, String body, String session) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
		connection.setRequestMethod(method);
		if (session != null) {
			connection.setRequestProperty("Authorization", session);
		}
		if (body != null) {
			connection.setDoOutput(true);
			try (OutputStream out = connection.getOutputStream()) {
				out.write(body.getBytes("UTF-8"));
			}
		}
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		try (InputStream in = connection.getInputStream()) {
			for (int b; (b = in.read()) != -1; ) {
				data.write(b);
			}
		}
		return data.toString("UTF-8");
	}

	/** The contrast ratio (WCAG) of two colours: 1 for the same, 21 for black on white. */
	public static double contrast(int one, int other) {
		double[] light = new double[2];
		int[] colors = {one, other};
		for (int i = 0; i < 2; i++) {
			double[] rgb = {Color.red(colors[i]) / 255.0, Color.green(colors[i]) / 255.0, Color.blue(colors[i]) / 255.0};
			for (int c = 0; c < 3; c++) {
				rgb[c] = rgb[c] <= 0.03928 ? rgb[c] / 12.92 : Math.pow((rgb[c] + 0.055) / 1.055, 2.4);
			}
			light[i] = 0.05 + 0.2126 * rgb[0] + 0.7152 * rgb[1] + 0.0722 * rgb[2];
		}
		return Math.max(light[0], light[1]) / Math.min(light[0], light[1]);
	}

	/** Taps the visible view showing a text: its click listener, else the list row it sits in. */
	public void tap(String text) {
		View view = find(current.getWindow().getDecorView(), text);
		while (view != null && !view.hasOnClickListeners()) {
			if (view.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) view.getParent();
				int position = list.getPositionForView(view);
				list.performItemClick(view, position, list.getItemIdAtPosition(position));
				settle();
				return;
			}
			view = view.getParent() instanceof View ? (View) view.getParent() : null;
		}
		if (view == null) throw new AssertionError("No clickable " + text + " in " + visibleTexts());
		view.performClick();
		settle();
	}

	/** The visible text view showing a text under a view. */
	public static View find(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) return null;
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) return found;
			}
		}
		return null;
	}
}
