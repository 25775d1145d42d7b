/*
 * Stand-in for the ad service's AdListener (ads are not rebuilt here): told when an ad has loaded.
 */
package com.google.android.gms.ads;

public class AdListener {

    public void onAdLoaded() {
    }
}
