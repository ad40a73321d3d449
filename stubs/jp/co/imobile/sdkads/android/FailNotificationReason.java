// Stand-in for the i-mobile ad SDK's failure reasons (ad network).
package jp.co.imobile.sdkads.android;

public enum FailNotificationReason {
	NETWORK, AD_NOT_READY, UNKNOWN
}
