/*
 * Holds the settings screen's version text and update-check result as LiveData for observers.
 * checkUpdate builds a request from a StringHelper string, the installed version code and device
 * info. The request runs on an IO thread, and its reply is handled on the main thread, where the
 * JSON is parsed through UpdateTypeToken. The result is published to updateInfo only when the
 * server's version code is newer; otherwise a toast says the app is current. loadVersionName fills
 * versionName from the package manager.
 */
package tiktok.download.watermark.ui.setting

import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.AppUtils
import com.tik.base.base.BaseViewModel
import app.common.ToastHelper
import app.config.DeviceInfo
import app.config.StringHelper
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import app.network2.RetrofitClient
import tiktok.download.watermark.R
import tiktok.download.watermark.bean.api.BaseBean
import tiktok.download.watermark.bean.api.UpdateBean

class SettingViewModel : BaseViewModel(){

    val versionName by lazy { MutableLiveData<String?>()}
    val updateInfo by lazy { MutableLiveData<UpdateBean?>()}

    fun checkUpdate(context: Context) {
        // The installed version code is appended as text to the StringHelper string, so code 12
        // adds "12" at the end.
        val call = RetrofitClient.getInstance().scalarsApi.getRawString(StringHelper.transformPair("", "") + AppUtils.getAppVersionCode(), DeviceInfo.getDeviceInfo())
        // Results are delivered on the main thread, which lets the callbacks set LiveData.value
        // directly.
        call.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<String>{
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: String) {
                    // An empty reply changes nothing, and updateInfo keeps its previous value.
                    if (!TextUtils.isEmpty(t)) {
                        try {
                            val bean: BaseBean<UpdateBean?> = GsonUtils.fromJson(t, UpdateTypeToken().type)
                            // Without a version code the response is ignored
                            if (bean.data?.info?.versioncode != null) {
                                // If the server reports 15 and the installed code is 12, the
                                // update data is published; if both are 12, only the toast
                                // appears.
                                if (bean.data?.info?.versioncode!! > AppUtils.getAppVersionCode()) {
                                    updateInfo.value = bean.data
                                } else {
                                    ToastHelper.show(context.getString(R.string.toast_version_latest))
                                }
                            }
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                            // A parse failure publishes null, the same signal onError sends.
                            updateInfo.value = null
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    updateInfo.value = null
                }

                override fun onComplete() {

                }

            })
    }

    fun loadVersionName(activity: SettingActivity){
        try {
            val info = activity.packageManager.getPackageInfo(activity.packageName, 0)
            // Concatenating with "" turns a null versionName into the text "null" instead of null.
            versionName.value = ""+ info.versionName
        }catch (e: PackageManager.NameNotFoundException){
            e.printStackTrace()
            // The fallback text is used when the package cannot be found.
            versionName.value = StringHelper.transformPair("", "")
        }
    }

}
