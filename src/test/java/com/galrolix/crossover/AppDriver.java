package com.galrolix.crossover;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrolix.stubserver.GalrolixStubServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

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

	public AppDriver() {
		try {
			server = new GalrolixStubServer("stubs/server/seed.json");
			server.start(0);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		System.setProperty("galrolix.ws.host", server.getBaseUrl());
	}

	public void stop() {
		server.stop();
	}

	/** Builds the launcher activity and follows the app until it settles. */
	public Activity launch() {
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName("com.galrolix.crossover", "com.galrolix.framework.activity.SplashScreenActivity");
		return start(intent);
	}

	@SuppressWarnings("unchecked")
	public Activity start(Intent intent) {
		try {
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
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
			Intent next = shadowOf(current).getNextStartedActivity();
			if (next != null && next.getComponent() != null) {
				return start(next);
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

	/** The texts a person sees on the current screen. */
	public List<String> visibleTexts() {
		List<String> texts = new ArrayList<String>();
		collect(current.getWindow().getDecorView(), texts);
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
}
