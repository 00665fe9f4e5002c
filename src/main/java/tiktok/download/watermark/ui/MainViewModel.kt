/*
 * Asks a server whether a newer app build exists and exposes the answer through LiveData for the
 * UI to observe. checkUpdate sends the request on the IO scheduler and switches to the main thread
 * for the result. It parses the JSON body into BaseBean<UpdateBean> through UpdateBeanTypeToken
 * and writes to updateData, which returns the private _updateData.
 */
package tiktok.download.watermark.ui

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import com.tik.base.base.BaseViewModel
import app.config.DeviceInfo
import app.config.StringHelper
import app.network2.RetrofitClient
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import tiktok.download.watermark.bean.api.BaseBean
import tiktok.download.watermark.bean.api.UpdateBean

class MainViewModel : BaseViewModel() {

    private val _updateData = MutableLiveData<UpdateBean>()
    fun checkUpdate() {
        // The request path ends with the installed version code, and device info goes as the
        // second argument.
        RetrofitClient.getInstance().scalarsApi
            .getRawString(
                StringHelper.transformPair("", "") + AppUtils.getAppVersionCode(),
                DeviceInfo.getDeviceInfo()
            )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<String> {
                // This runs on the main thread because of observeOn, which lets the callbacks
                // assign value directly instead of posting it.
                override fun onNext(body: String) {
                    // An empty body publishes nothing, so observers keep their previous value.
                    if (!TextUtils.isEmpty(body)) {
                        try {
                            val baseBean = GsonUtils.fromJson<BaseBean<UpdateBean>>(
                                body,
                                UpdateBeanTypeToken().type
                            )
                            // publish only when the server reports a newer version than the installed one
                            if (baseBean.data?.info?.versioncode != null && baseBean.data?.info?.versioncode!! > AppUtils.getAppVersionCode()) {
                                // For example, a server versioncode of 12 against an installed 10
                                // publishes, while 10 against 10 publishes nothing.
                                updateData.value = baseBean.data
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            // A parse failure and a network error in onError both publish null,
                            // which observers must handle.
                            updateData.value = null
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    updateData.value = null
                }

                override fun onSubscribe(d: Disposable) {}
                override fun onComplete() {}
            })
    }

    val updateData: MutableLiveData<UpdateBean>
        get() = _updateData
}
