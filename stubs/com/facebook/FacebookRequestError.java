// Stand-in for the Facebook SDK's FacebookRequestError (share service).
package com.facebook;

/**
 * Empty here; the SDK's class carries the error's code and message.
 */
public class FacebookRequestError {
}
