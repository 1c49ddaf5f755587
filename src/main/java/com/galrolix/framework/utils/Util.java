/*
 * Static helpers built around shared static state: setAppContext and the activity setters must run
 * before the methods that read that state, because many helpers call appContext directly. Dialog
 * factories only create the dialog, and the caller shows it. Intents to other applications go
 * through the private startActivity, which uses the current activity when one is set and otherwise
 * the application context in a new task. createNotification builds notifications and
 * showNotification posts them, on Android 8 and later first adding the channel and rebuilding the
 * notification with it.
 */
package com.galrolix.framework.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.util.Base64;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Toast;

import com.galrolix.framework.activity.BaseActivity;
import com.galrolix.framework.activity.LoginActivity;
import com.galrolix.framework.main.GalrolixApp;
import com.galrolix.framework.model.ImageModel;
import com.galrolix.framework.utils.Resources.StringResources;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Calendar;
import java.util.Date;

/**
 * Static helpers: the application context and current activities, dialogs, keyboard, intents to
 * other applications, text, bitmaps, dates, storage, network and notifications.
 */
public class Util {

	/**
	 * Id given both to the channel and to each notification; repeating createNotificationChannel
	 * with the same id and values adds no second channel.
	 */
	private static final String NOTIFICATION_CHANNEL = "galrolix";

	/**
	 * Folder read back by FileReaderTask after downloadInSdcard.
	 */
	private static final String DOWNLOAD_DIR = "/sdcard/download/";

	/**
	 * Null until setAppContext runs; helpers that call it directly, such as isOnline or
	 * copyOnClipboard, throw NullPointerException before that.
	 */
	private static Context appContext;
	private static Activity currentActivity;
	/**
	 * Read by SingleTutorialManager, which shows no tutorial while it is null.
	 */
	private static BaseActivity currentBaseActivity;
	private static LoginActivity loginActivity;

	// Context and activities ----------------------------------------------------------------------

	public static Context getAppContext() {
		// DefaultTheme reads strings through this in its field initialisers, so it must be
		// constructed after setAppContext.
		return appContext;
	}

	public static void setAppContext(Context context) {
		appContext = context;
	}

	public static Activity getCurrentActivity() {
		return currentActivity;
	}

	public static void setCurrentActivity(Activity activity) {
		currentActivity = activity;
	}

	public static BaseActivity getCurrentBaseActivity() {
		return currentBaseActivity;
	}

	public static void setCurrentBaseActivity(BaseActivity activity) {
		currentBaseActivity = activity;
	}

	public static void setLoginActivity(LoginActivity activity) {
		loginActivity = activity;
	}

	// Dialogs (created, not shown) ----------------------------------------------------------------

	public static AlertDialog createAlertDialog(Context context, String message) {
		// The OK button has no listener; AlertDialog dismisses on any button click, so the button
		// just closes the dialog.
		return new AlertDialog.Builder(context)
				.setMessage(message)
				.setPositiveButton(StringResources.OK, null)
				.create();
	}

	/**
	 * The only button retries; the dialog cannot be dismissed otherwise.
	 */
	public static AlertDialog createAlertDialogRetry(Context context, String message, DialogInterface.OnClickListener retryListener) {
		// Not cancelable, so back and outside touches do nothing; the retry button calls the
		// listener and the dialog is dismissed after it.
		return new AlertDialog.Builder(context)
				.setMessage(message)
				.setPositiveButton(StringResources.RETRY, retryListener)
				.setCancelable(false)
				.create();
	}

	public static AlertDialog createConfirmDialog(Context context, String title, String message,
			DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
		// The two overloads take the listeners in opposite order, ok before cancel here and cancel
		// before ok in the seven-argument one; this call swaps them back.
		return createConfirmDialog(context, title, message, cancelListener, okListener, StringResources.CANCEL, StringResources.OK);
	}

	public static AlertDialog createConfirmDialog(Context context, String title, String message,
			DialogInterface.OnClickListener cancelListener, DialogInterface.OnClickListener okListener,
			String cancelText, String okText) {
		return new AlertDialog.Builder(context)
				.setTitle(title)
				.setMessage(message)
				.setNegativeButton(cancelText, cancelListener)
				.setPositiveButton(okText, okListener)
				.create();
	}

	public static AlertDialog createListDialog(Context context, CharSequence[] items, DialogInterface.OnClickListener listener) {
		return createListDialog(context, null, items, listener);
	}

	public static AlertDialog createListDialog(Context context, String title, CharSequence[] items, DialogInterface.OnClickListener listener) {
		return new AlertDialog.Builder(context)
				.setTitle(title)
				.setItems(items, listener)
				.create();
	}

	// Keyboard ------------------------------------------------------------------------------------

	public static void showSoftKeyboard(Activity activity, EditText editText) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}

	public static void hideSoftKeyboard(Activity activity, EditText editText) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

	public static void hideSoftKeyboard(Activity activity) {
		// Without a focused view the decor view supplies the window token, so the keyboard can be
		// hidden whatever has focus.
		View view = activity.getCurrentFocus() != null ? activity.getCurrentFocus() : activity.getWindow().getDecorView();
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	// Other applications --------------------------------------------------------------------------

	/**
	 * From the current activity, or from the application context in a new task.
	 */
	private static void startActivity(Intent intent) {
		// With no current activity the application context starts the intent; a non-activity
		// context needs FLAG_ACTIVITY_NEW_TASK or Android refuses the start.
		Context context = currentActivity != null ? currentActivity : appContext;
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		// ActivityNotFoundException is not caught here but reaches the caller, which lets
		// openAndroidMarket and openVideo fall back.
		context.startActivity(intent);
	}

	public static void makePhoneDial(String phoneNumber) {
		// Uri.encode escapes the number, so "+33 1 23" becomes "%2B33%201%2023"; ACTION_DIAL only
		// fills the dialer and does not place the call.
		startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Uri.encode(phoneNumber))));
	}

	public static void sendEmail(String to, String subject, String body) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + Uri.encode(to)));
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, body);
		startActivity(intent);
	}

	public static void openDialogSMS(String phoneNumber, String body) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + Uri.encode(phoneNumber)));
		// sms_body is the extra that SMS applications read as the prefilled message text.
		intent.putExtra("sms_body", body);
		startActivity(intent);
	}

	/**
	 * Opens the url outside the application; "http://" is added when it has no scheme. With
	 * withUTM, utm_source is set to the application key, as WebFragment does.
	 */
	public static void openWebsite(String url, boolean withUTM) {
		Uri uri = Uri.parse(url);
		if (uri.getScheme() == null) {
			uri = Uri.parse("http://" + url);
		}
		if (withUTM) {
			uri = uri.buildUpon().appendQueryParameter("utm_source", GalrolixApp.getInstance().getApplicationKey()).build();
		}
		startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}

	/**
	 * The store page of the package, in the market application or else on the web.
	 */
	public static void openAndroidMarket(String packageName) {
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
		} catch (ActivityNotFoundException e) {
			// Reached when no application handles market: links; the same store page then opens
			// through the browser.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
		}
	}

	public static void ratingApp(Activity activity) {
		openAndroidMarket(activity.getPackageName());
	}

	/**
	 * Hands the video url to the application that plays it; a toast tells when there is none.
	 */
	public static void openVideo(CharSequence url, Context context) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.toString()));
		try {
			if (context != null) {
				// A given context is used as it is, without the NEW_TASK flag that the private
				// helper adds for non-activity contexts.
				context.startActivity(intent);
			} else {
				startActivity(intent);
			}
		} catch (ActivityNotFoundException e) {
			// The toast uses the application context, so it shows even when context is null.
			Toast.makeText(appContext, StringResources.VIDEO_PLAY_ERROR, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Turn-by-turn navigation of Google Maps to the position, on foot or driving.
	 */
	public static void launchGoogleNavigationMap(Activity activity, double latitude, double longitude, boolean walking) {
		// Coordinates are joined as decimals, so (48.85, 2.35) on foot gives
		// "google.navigation:q=48.85,2.35&mode=w"; without walking no mode is sent. An
		// ActivityNotFoundException reaches the caller.
		String uri = "google.navigation:q=" + latitude + "," + longitude + (walking ? "&mode=w" : "");
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
	}

	/**
	 * The launch intent of an installed package, or null.
	 */
	public static Intent getPackageIntent(String packageName) {
		if (packageName == null) {
			return null;
		}
		// Also null when the package is not installed or has no launcher activity.
		return appContext.getPackageManager().getLaunchIntentForPackage(packageName);
	}

	public static void copyOnClipboard(String text) {
		ClipboardManager clipboard = (ClipboardManager) appContext.getSystemService(Context.CLIPBOARD_SERVICE);
		// The text serves as both the clip label and its content.
		clipboard.setPrimaryClip(ClipData.newPlainText(text, text));
	}

	// Text ----------------------------------------------------------------------------------------

	/**
	 * The HTML as styled text whose links are not underlined.
	 */
	public static Spannable fromHtmlNoUnderline(String html) {
		// A null html is treated as empty, giving an empty spannable.
		Spannable spannable = new SpannableString(Html.fromHtml(html != null ? html : ""));
		// getSpans returns an array first, so removing and re-adding spans inside the loop does
		// not disturb the iteration.
		for (URLSpan span : spannable.getSpans(0, spannable.length(), URLSpan.class)) {
			int start = spannable.getSpanStart(span);
			int end = spannable.getSpanEnd(span);
			spannable.removeSpan(span);
			// The replacement keeps the same URL and range; its draw state only turns underlining
			// off after the default styling.
			spannable.setSpan(new URLSpan(span.getURL()) {
				@Override
				public void updateDrawState(TextPaint textPaint) {
					super.updateDrawState(textPaint);
					textPaint.setUnderlineText(false);
				}
			}, start, end, 0);
		}
		return spannable;
	}

	/**
	 * The text with its first character upper-cased; null and "" are returned as they are.
	 */
	public static String toUpperCaseFirstChar(String text) {
		if (text == null || text.length() == 0) {
			return text;
		}
		// Only the first UTF-16 char is upper-cased, using the default locale: "paris" gives
		// "Paris".
		return text.substring(0, 1).toUpperCase() + text.substring(1);
	}

	public static String capFirstChar(String text) {
		return toUpperCaseFirstChar(text);
	}

	public static boolean isEmailAddress(String text) {
		return text != null && Patterns.EMAIL_ADDRESS.matcher(text).matches();
	}

	public static boolean isWebsite(String text) {
		return text != null && Patterns.WEB_URL.matcher(text).matches();
	}

	// Pixels and bitmaps --------------------------------------------------------------------------

	public static float convertDpToPixel(float dp) {
		// Not rounded: at density 2.0, 16 dp gives 32.0 px, and at 1.5 it gives 24.0.
		return dp * appContext.getResources().getDisplayMetrics().density;
	}

	public static Bitmap drawableToBitmap(Drawable drawable) {
		return ImageModel.drawableToBitmap(drawable);
	}

	/**
	 * The bitmap as JPEG in base64, or null without bitmap.
	 */
	public static String convertBitmapToBase64(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		// Quality 90 of 100, and JPEG keeps no transparency; NO_WRAP then yields one base64 line
		// without line breaks.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
		return Base64.encodeToString(outputStream.toByteArray(), Base64.NO_WRAP);
	}

	public static TypedValue getAttribueInTheme(Context context, int attribute) {
		TypedValue typedValue = new TypedValue();
		// resolveRefs true follows references to the final value; the boolean result is ignored,
		// so an attribute missing from the theme leaves the TypedValue as created.
		context.getTheme().resolveAttribute(attribute, typedValue, true);
		return typedValue;
	}

	/**
	 * Removes the drawable callbacks and the children of the view tree, so its bitmaps can be
	 * freed.
	 */
	public static void unbindDrawables(View view) {
		// Clearing the callback drops the drawable's reference back to the view.
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			ViewGroup viewGroup = (ViewGroup) view;
			for (int i = 0; i < viewGroup.getChildCount(); i++) {
				unbindDrawables(viewGroup.getChildAt(i));
			}
			// AdapterView throws UnsupportedOperationException from removeAllViews, so its
			// children are unbound but left in place.
			if (!(view instanceof AdapterView)) {
				viewGroup.removeAllViews();
			}
		}
	}

	// Dates ---------------------------------------------------------------------------------------

	/**
	 * Same calendar day in the local time zone; false when a date is null.
	 */
	public static boolean isSameDay(Date date1, Date date2) {
		if (date1 == null || date2 == null) {
			return false;
		}
		Calendar calendar1 = Calendar.getInstance();
		calendar1.setTime(date1);
		Calendar calendar2 = Calendar.getInstance();
		calendar2.setTime(date2);
		// Compared in the default time zone: 23:30 and 00:10 of the next day differ in
		// DAY_OF_YEAR, so they are not the same day.
		return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)
				&& calendar1.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR);
	}

	public static boolean isSameYear(Date date1, Date date2) {
		if (date1 == null || date2 == null) {
			return false;
		}
		Calendar calendar1 = Calendar.getInstance();
		calendar1.setTime(date1);
		Calendar calendar2 = Calendar.getInstance();
		calendar2.setTime(date2);
		return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR);
	}

	/**
	 * True when date1 is later than date2.
	 */
	public static boolean isAfter(Date date1, Date date2) {
		// Unlike the checks above, a null date1 or date2 throws NullPointerException.
		return date1.after(date2);
	}

	// Storage -------------------------------------------------------------------------------------

	public static boolean isExternalStorageAvailable() {
		String state = android.os.Environment.getExternalStorageState();
		// Read-only media counts as available here; isExternalStorageWriteable accepts only
		// MEDIA_MOUNTED.
		return android.os.Environment.MEDIA_MOUNTED.equals(state) || android.os.Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
	}

	public static boolean isExternalStorageWriteable() {
		return android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState());
	}

	/**
	 * Downloads the url into the file of that name in /sdcard/download/.
	 */
	public static void downloadInSdcard(String url, String fileName) throws IOException {
		File dir = new File(DOWNLOAD_DIR);
		// mkdirs returns false when the folder already exists; that result is ignored and the
		// write goes ahead.
		dir.mkdirs();
		// Opens a network connection on the calling thread, so this must run off the main thread,
		// where Android throws NetworkOnMainThreadException.
		InputStream inputStream = new URL(url).openStream();
		OutputStream outputStream = null;
		try {
			// An existing file of that name is overwritten.
			outputStream = new FileOutputStream(new File(dir, fileName));
			byte[] buffer = new byte[8192];
			int read;
			// Copies in 8 KB chunks until read returns -1 at the end of the stream.
			while ((read = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, read);
			}
		} finally {
			// The input closes even when opening or writing the output fails; the output closes
			// only if it was created.
			inputStream.close();
			if (outputStream != null) {
				outputStream.close();
			}
		}
	}

	public static void deleteRecursive(File file) {
		if (file.isDirectory()) {
			// Children go first because File.delete removes a directory only when it is empty;
			// delete results are not checked.
			for (File child : file.listFiles()) {
				deleteRecursive(child);
			}
		}
		file.delete();
	}

	// Device --------------------------------------------------------------------------------------

	public static String getSimCountryIso() {
		TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
		return telephonyManager.getSimCountryIso();
	}

	public static boolean isOnline() {
		ConnectivityManager connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// getActiveNetworkInfo is null without a default network, which counts as offline.
		return networkInfo != null && networkInfo.isConnected();
	}

	public static MediaPlayer createSound(Context context, int rawResId) {
		// MediaPlayer.create returns an already prepared player, or null when creation fails.
		return MediaPlayer.create(context, rawResId);
	}

	// Notifications -------------------------------------------------------------------------------

	/**
	 * A notification that opens the intent's activity when touched, then goes away.
	 */
	public static Notification createNotification(Intent intent, int notificationId, int icon, String title, String message) {
		// notificationId doubles as the request code, so each id keeps its own PendingIntent; the
		// same id reuses it, and FLAG_UPDATE_CURRENT replaces its extras with the new intent's.
		PendingIntent pendingIntent = PendingIntent.getActivity(appContext, notificationId, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		// Built without a channel id, which showNotification adds on Android 8 and later.
		// BigTextStyle shows the whole message when expanded, and auto-cancel removes the
		// notification on touch.
		return new NotificationCompat.Builder(appContext)
				.setSmallIcon(icon)
				.setContentTitle(title)
				.setContentText(message)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(message))
				.setContentIntent(pendingIntent)
				.setAutoCancel(true)
				.build();
	}

	public static void showNotification(Notification notification, int notificationId) {
		NotificationManager notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
		// From Android 8 a notification is shown only in a channel
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			notificationManager.createNotificationChannel(new NotificationChannel(NOTIFICATION_CHANNEL,
					StringResources.APPLICATION_NAME, NotificationManager.IMPORTANCE_DEFAULT));
			// Notification has no setter for the channel, so recoverBuilder rebuilds it with the
			// channel set.
			notification = Notification.Builder.recoverBuilder(appContext, notification).setChannelId(NOTIFICATION_CHANNEL).build();
		}
		// Posting with an id already shown replaces that notification.
		notificationManager.notify(notificationId, notification);
	}
}
