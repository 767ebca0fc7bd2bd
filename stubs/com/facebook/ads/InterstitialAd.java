// Stand-in for the Facebook Audience Network interstitial: no ad service here, and the code only
// declares fields of this type.
package com.facebook.ads;

public class InterstitialAd {
}
