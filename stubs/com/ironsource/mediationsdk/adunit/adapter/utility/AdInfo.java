/* Stand-in for the ironSource LevelPlay SDK (not served by a registry): called members only; nothing ever loads. */
package com.ironsource.mediationsdk.adunit.adapter.utility;

public class AdInfo {
}
