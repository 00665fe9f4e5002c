/*
 * Callback interface that receives one string result through onResult.
 */
package app.callback;

public interface ResultCallback {
    void onResult(String data);
}
