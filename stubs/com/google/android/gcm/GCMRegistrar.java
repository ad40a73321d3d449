// Stand-in for Google Cloud Messaging's GCMRegistrar (push service): no push service reaches
// this phone, so the device is never registered.
package com.google.android.gcm;

import android.content.Context;

public final class GCMRegistrar {
	private GCMRegistrar() {
	}

	public static void checkDevice(Context context) {
	}

	public static void checkManifest(Context context) {
	}

	public static String getRegistrationId(Context context) {
		return "";
	}

	public static void register(Context context, String... senderIds) {
	}

	public static void onDestroy(Context context) {
	}
}
