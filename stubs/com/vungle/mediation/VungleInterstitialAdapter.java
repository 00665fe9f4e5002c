/* Stand-in for the Vungle adapter of Google Mobile Ads mediation (not served by Maven Central): the class only keys an AdRequest's extras. */
package com.vungle.mediation;

public class VungleInterstitialAdapter {
}
