/*
 * Declares what an app must supply: candidate hosts, an address, identity values sent as query
 * parameters, and ways to read and update config values.
 */
package app.tnc;

import android.content.Context;
import android.location.Address;

import java.util.Map;

public interface TncAppInfo {
    String[] getHosts();

    Address getAddress(Context context);

    int getVersionCode();

    String getCustomInfo();

    String getDevicePlatform();

    int getAid();

    String getChannel();

    String getConfigValue(Context context, String key, String str);

    void updateConfig(Context context, Map<String, ?> map);
}
