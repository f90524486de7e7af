// Stand-in for Facebook Audience Network's AdError: a plain type (the stand-in never fails).
package com.facebook.ads;

public class AdError {
}
