/*
 * Listener for the device report request: on failure it prints the stack trace, and it ignores
 * success.
 */
package app.common

import okhttp3.Call
import okhttp3.Response

class ReportCallback : HttpClient.ResponseListener {

    override fun onFailure(call: Call?, e: Exception?, response: Response?) {
        e?.printStackTrace()
    }

    /**
     * Neither the response nor its body is read.
     */
    override fun onSuccess(call: Call?, response: Response?, result: String?) {
    }
}
