// Stand-in for the ad SDK's interstitial type (ad service, not served): the app only declares a field of it.
package com.google.android.gms.ads.doubleclick;

public class PublisherInterstitialAd {
}
