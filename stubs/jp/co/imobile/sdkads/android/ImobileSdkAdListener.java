// Stand-in for the i-mobile ad SDK's listener (ad network).
package jp.co.imobile.sdkads.android;

public abstract class ImobileSdkAdListener {
	public void onAdReadyCompleted() {
	}

	public void onAdShowCompleted() {
	}

	public void onAdCliclkCompleted() {
	}

	public void onAdCloseCompleted() {
	}

	public void onFailed(FailNotificationReason reason) {
	}
}
