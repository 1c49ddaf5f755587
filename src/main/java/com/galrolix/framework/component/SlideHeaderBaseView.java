package com.galrolix.framework.component;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.LinearLayout;

import com.galrolix.framework.v2.imageloader.ImageLoader;

import java.util.HashMap;
import java.util.Map;

/**
 * Banner view of the slide menu (header or footer of its list) or of a slide page. A subclass
 * builds its views in initView, fetches its data in load, which runs in the background, and shows
 * it in bind; refreshData runs load then bind.
 */
public abstract class SlideHeaderBaseView extends LinearLayout {

	protected Context cont;

	/** Image loading listeners of the subclass, by image url, kept to be removed on reload. */
	protected Map<String, ImageLoader.ImageLoaderListener> listeners;

	public SlideHeaderBaseView(Context context) {
		super(context);
		cont = context;
		listeners = new HashMap<String, ImageLoader.ImageLoaderListener>();
		initView(context);
	}

	public abstract void initView(Context context);

	/**
	 * Fetches the data; runs off the main thread.
	 */
	public abstract void load();

	/**
	 * Shows the data; runs on the main thread.
	 */
	public abstract void bind();

	public void refreshData() {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				load();
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				bind();
			}
		}.execute();
	}
}
