// Stand-in for the Facebook SDK 3.x (served only as an AAR): no Facebook app or web dialog is opened.
// present() only records the dialog; a run reads it back with the stand-in-only static
// FacebookDialog.getLastPresented() and its getParams() (keys: link, applicationName, caption,
// description, name, picture, photos).
package com.facebook.widget;

import android.app.Activity;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FacebookDialog {

	private static volatile FacebookDialog lastPresented;

	private final Map<String, Object> params;

	private FacebookDialog(Map<String, Object> params) {
		this.params = Collections.unmodifiableMap(new HashMap<String, Object>(params));
	}

	public void present() {
		lastPresented = this;
	}

	/** Not part of the real API: the last dialog presented, or null. */
	public static FacebookDialog getLastPresented() {
		return lastPresented;
	}

	/** Not part of the real API: what the builder was given. */
	public Map<String, Object> getParams() {
		return params;
	}

	public static class ShareDialogBuilder {

		private final Map<String, Object> params = new HashMap<String, Object>();

		public ShareDialogBuilder(Activity activity) {
		}

		public ShareDialogBuilder setLink(String link) {
			params.put("link", link);
			return this;
		}

		public ShareDialogBuilder setApplicationName(String applicationName) {
			params.put("applicationName", applicationName);
			return this;
		}

		public ShareDialogBuilder setCaption(String caption) {
			params.put("caption", caption);
			return this;
		}

		public ShareDialogBuilder setDescription(String description) {
			params.put("description", description);
			return this;
		}

		public ShareDialogBuilder setName(String name) {
			params.put("name", name);
			return this;
		}

		public ShareDialogBuilder setPicture(String picture) {
			params.put("picture", picture);
			return this;
		}

		public FacebookDialog build() {
			return new FacebookDialog(params);
		}
	}

	public static class PhotoShareDialogBuilder {

		private final Map<String, Object> params = new HashMap<String, Object>();
		private final List<Bitmap> photos = new ArrayList<Bitmap>();

		public PhotoShareDialogBuilder(Activity activity) {
		}

		public PhotoShareDialogBuilder setApplicationName(String applicationName) {
			params.put("applicationName", applicationName);
			return this;
		}

		public PhotoShareDialogBuilder addPhotos(Collection<Bitmap> photos) {
			this.photos.addAll(photos);
			return this;
		}

		public FacebookDialog build() {
			params.put("photos", Collections.unmodifiableList(new ArrayList<Bitmap>(photos)));
			return new FacebookDialog(params);
		}
	}
}
