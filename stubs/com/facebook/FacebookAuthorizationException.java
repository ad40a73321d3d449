// Stand-in for the Facebook SDK's FacebookAuthorizationException (sign-in service).
package com.facebook;

/**
 * Unlike the SDK's class, it extends RuntimeException directly and takes no message.
 */
public class FacebookAuthorizationException extends RuntimeException {
}
