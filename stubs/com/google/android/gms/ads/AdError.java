// Ad stand-in: an ad error.
package com.google.android.gms.ads;

/**
 * Has no code, message or domain, unlike the real AdError, whose constructor takes all three.
 */
public class AdError {
}
