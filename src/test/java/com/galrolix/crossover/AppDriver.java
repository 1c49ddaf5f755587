package com.galrolix.crossover;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.galrolix.stubserver.GalrolixStubServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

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
