// Stand-in for the Facebook SDK's SessionState (sign-in service).
package com.facebook;

public enum SessionState {
	/**
	 * Lacks the SDK's OPENING, CREATED_TOKEN_LOADED and CLOSED_LOGIN_FAILED states.
	 */
	CREATED, OPENED, OPENED_TOKEN_UPDATED, CLOSED
}
