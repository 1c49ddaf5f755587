// Stand-in for the GCM client library gcm.jar (not served as a jar). No Google server is reached: register()
// makes a registration id locally ("stub-<sender ids>-<ANDROID_ID>"), stores it in SharedPreferences and
// hands it to <package>.GCMIntentService with the REGISTRATION action, as GCM would.
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public final class GCMRegistrar {

	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String PROPERTY_REG_ID = "regId";

	private GCMRegistrar() {
	}

	/** Every device of this build can take the stand-in registration. */
	public static void checkDevice(Context context) {
	}

	/** The manifest entries are not checked. */
	public static void checkManifest(Context context) {
	}

	/** The stored registration id, or "" when the application has not registered. */
	public static String getRegistrationId(Context context) {
		return getPreferences(context).getString(PROPERTY_REG_ID, "");
	}

	public static void register(Context context, String... senderIds) {
		String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (TextUtils.isEmpty(deviceId)) {
			deviceId = UUID.randomUUID().toString();
		}
		String regId = "stub-" + TextUtils.join(",", senderIds) + "-" + deviceId;
		setRegistrationId(context, regId);

		Intent intent = new Intent(GCMBaseIntentService.ACTION_REGISTRATION);
		intent.setClassName(context, GCMBroadcastReceiver.serviceClassName(context));
		intent.putExtra(GCMBaseIntentService.EXTRA_REGISTRATION_ID, regId);
		context.startService(intent);
	}

	static void setRegistrationId(Context context, String regId) {
		getPreferences(context).edit().putString(PROPERTY_REG_ID, regId).commit();
	}

	/** Forgets the registration and returns the id it had. */
	static String clearRegistrationId(Context context) {
		String oldRegId = getRegistrationId(context);
		getPreferences(context).edit().remove(PROPERTY_REG_ID).commit();
		return oldRegId;
	}

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
