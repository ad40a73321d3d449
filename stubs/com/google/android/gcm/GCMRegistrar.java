// Stand-in for Google Cloud Messaging's GCMRegistrar (push service): no push service reaches
// this phone, so register() gives this device a new registration id for the sender at once and
// keeps it in the stand-in's own SharedPreferences file; getRegistrationId() returns what was kept.
package com.google.android.gcm;

import java.util.UUID;

import android.content.Context;
import android.content.SharedPreferences;

public final class GCMRegistrar {
	private static final String PREFERENCES_NAME = "gcm_registrar";
	private static final String REGISTRATION_ID_KEY = "registration_id";

	private GCMRegistrar() {
	}

	/**
	 * Never throws, while the library throws when the device lacks GCM support.
	 */
	public static void checkDevice(Context context) {
	}

	public static void checkManifest(Context context) {
	}

	public static String getRegistrationId(Context context) {
		return preferences(context).getString(REGISTRATION_ID_KEY, "");
	}

	public static void register(Context context, String... senderIds) {
		String registrationId = (senderIds.length > 0 ? senderIds[0] : "") + ":" + UUID.randomUUID();
		preferences(context).edit().putString(REGISTRATION_ID_KEY, registrationId).commit();
	}

	public static void onDestroy(Context context) {
	}

	private static SharedPreferences preferences(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}
}
