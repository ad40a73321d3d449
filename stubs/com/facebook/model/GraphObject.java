// Stand-in for the Facebook SDK's GraphObject (share service).
package com.facebook.model;

/**
 * Empty, unlike the SDK interface, which has property accessors.
 */
public interface GraphObject {
}
