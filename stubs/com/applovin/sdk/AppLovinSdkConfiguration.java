/* Stand-in for the AppLovin SDK (com.applovin, not served by a registry): called members only; nothing ever loads. */
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
