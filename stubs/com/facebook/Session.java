// Stand-in for the Facebook SDK's Session (sign-in service): no login screen or server here.
// Opening succeeds at once with a local token; callbacks run on the main thread.
package com.facebook;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Session {
	private static Session activeSession;

	private SessionState state = SessionState.CREATED;
	private String accessToken = null;
	private final List<String> permissions = new ArrayList<String>();
	private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class OpenRequest {
		public OpenRequest(Activity activity) {
		}
	}

	public static class NewPermissionsRequest {
		final List<String> permissions;

		public NewPermissionsRequest(Activity activity, List<String> permissions) {
			this.permissions = permissions;
		}
	}

	public Session(Context context) {
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	/**
	 * allowLoginUI is ignored here and the session always opens, whereas the real SDK, given
	 * false, opens only from a cached token.
	 */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		Session session = activeSession;
		if (session == null || session.isClosed()) {
			session = new Session(activity);
			setActiveSession(session);
		}
		session.addCallback(callback);
		session.open();
		return session;
	}

	public static void saveSession(Session session, Bundle bundle) {
		if (session != null && bundle != null) {
			bundle.putString("com.facebook.Session.token", session.accessToken);
		}
	}

	public void openForRead(OpenRequest request) {
		open();
	}

	private void open() {
		state = SessionState.OPENED;
		accessToken = "local-token-" + System.currentTimeMillis();
		if (!permissions.contains("public_profile")) permissions.add("public_profile");
		notifyCallbacks();
	}

	public void closeAndClearTokenInformation() {
		state = SessionState.CLOSED;
		accessToken = null;
		permissions.clear();
		notifyCallbacks();
	}

	private void notifyCallbacks() {
		final SessionState nowState = state;
		for (final StatusCallback callback : new ArrayList<StatusCallback>(callbacks)) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					callback.call(Session.this, nowState, null);
				}
			});
		}
	}

	public boolean isOpened() {
		return state == SessionState.OPENED || state == SessionState.OPENED_TOKEN_UPDATED;
	}

	public boolean isClosed() {
		return state == SessionState.CLOSED;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public List<String> getPermissions() {
		return permissions;
	}

	/**
	 * Permissions are granted at once here, with no dialog for the user as in the real SDK.
	 */
	public void requestNewPublishPermissions(NewPermissionsRequest request) {
		for (String permission : request.permissions) {
			if (!permissions.contains(permission)) permissions.add(permission);
		}
	}

	/**
	 * Only the current state is reported here; the Intent and codes are ignored.
	 */
	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		return isOpened();
	}

	public void addCallback(StatusCallback callback) {
		if (callback != null && !callbacks.contains(callback)) callbacks.add(callback);
	}

	public void removeCallback(StatusCallback callback) {
		callbacks.remove(callback);
	}
}
