// Stand-in for the Facebook SDK's Request (share service): the photo upload is answered
// locally, with no error when the session is open and there is a picture.
package com.facebook;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Request {
	private final Session session;
	private final Bitmap bitmap;
	private final Callback callback;
	private final Bundle parameters = new Bundle();

	public interface Callback {
		void onCompleted(Response response);
	}

	private Request(Session session, Bitmap bitmap, Callback callback) {
		this.session = session;
		this.bitmap = bitmap;
		this.callback = callback;
		parameters.putParcelable("picture", bitmap);
	}

	public static Request newUploadPhotoRequest(Session session, Bitmap image, Callback callback) {
		return new Request(session, image, callback);
	}

	public Bundle getParameters() {
		return parameters;
	}

	public void executeAsync() {
		// Only the session and picture decide the result, and no request reaches the SDK's server.
		final FacebookRequestError error =
				(session != null && session.isOpened() && bitmap != null) ? null : new FacebookRequestError();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (callback != null) callback.onCompleted(new Response(error));
			}
		});
	}
}
