// Ad stand-in: the state of the ad stand-in after it starts.
package com.google.android.gms.ads.initialization;

/**
 * Lacks the real interface's getAdapterStatusMap.
 */
public interface InitializationStatus {
}
