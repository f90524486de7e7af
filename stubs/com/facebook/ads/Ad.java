// Stand-in for Facebook Audience Network's Ad: the type the listener callbacks are given.
package com.facebook.ads;

/**
 * Empty here; the library's Ad declares methods such as destroy() and getPlacementId().
 */
public interface Ad {
}
