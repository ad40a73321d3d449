// Stand-in for the Facebook SDK's FacebookOperationCanceledException (sign-in service).
package com.facebook;

/**
 * Unlike the SDK's class, it extends RuntimeException directly and takes no message.
 */
public class FacebookOperationCanceledException extends RuntimeException {
}
