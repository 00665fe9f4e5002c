/*
 * Plain holder of settings for host filtering and mapping, probing, request timeouts and retries,
 * and update timing, each given a default at construction.
 */
package app.tnc;

import java.util.Map;

public class TncConfig {
    public boolean localEnable = false;
    public boolean probeEnable = true;
    public Map<String, Integer> hostFilter = null;
    public Map<String, String> hostMap = null;
    public int reqTimeout = 10;
    public int reqRetryCount = 1;
    public int reqRetryInterval = 1;
    public int reqErrTimeout = 10;
    public int reqErrRetryCount = 1;
    public int reqErrRetryInterval = 1;
    public int updateInterval = 900;
    public int updateRandom = 120;
    public String httpBlack = null;

    @Override
    public String toString() {
        // Prints only the sizes of hostFilter and hostMap, 0 when null, and groups each timeout
        // with its retry count and interval as timeout#count#interval; the defaults give reqTo:
        // 10#1#1.
        return " localEnable: " + localEnable
                + " probeEnable: " + probeEnable
                + " hostFilter: " + (hostFilter != null ? hostFilter.size() : 0)
                + " hostMap: " + (hostMap != null ? hostMap.size() : 0)
                + " reqTo: " + reqTimeout + "#" + reqRetryCount + "#" + reqRetryInterval
                + " reqErr: " + reqErrTimeout + "#" + reqErrRetryCount + "#" + reqErrRetryInterval
                + " updateInterval: " + updateInterval
                + " updateRandom: " + updateRandom
                + " httpBlack: " + httpBlack;
    }
}
