package tiktok.download.watermark.ui.setting

import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.OooO0o_2
import com.tik.base.base.BaseViewModel
import common.ToastHelper
import app.config.DeviceInfo
import app.config.StringHelper
import executor.TaskSchedulers
import app.network2.RetrofitClient
import observer.ResponseObserver
import polling.MainThread
import subscription.SubscriptionHandle
import tiktok.download.watermark.R
import tiktok.download.watermark.bean.api.BaseBean
import tiktok.download.watermark.bean.api.UpdateBean

class SettingViewModel : BaseViewModel(){

    val versionName by lazy { MutableLiveData<String?>()}
    val updateInfo by lazy { MutableLiveData<UpdateBean?>()}

    fun checkUpdate(context: Context) {
        val call = RetrofitClient.getInstance().scalarsApi.fetchUpdate(StringHelper.transformPair("", "") + OooO0o_2.OooO00o(), DeviceInfo.getDeviceInfo())
        call.subscribeOn(TaskSchedulers.background())
            .observeOn(MainThread.scheduler())
            .subscribe(object : ResponseObserver<String>(){
                override fun onSubscribe(d: SubscriptionHandle) {
                }

                override fun onNext(t: String) {
                    if (!TextUtils.isEmpty(t)) {
                        try {
                            val bean: BaseBean<UpdateBean?> = GsonUtils.fromJson(t, UpdateTypeToken().type)
                            // Without a version code the response is ignored
                            if (bean.data?.info?.versioncode != null) {
                                if (bean.data?.info?.versioncode!! > OooO0o_2.OooO00o()) {
                                    updateInfo.value = bean.data
                                } else {
                                    ToastHelper.show(context.getString(R.string.toast_version_latest))
                                }
                            }
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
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
            versionName.value = ""+ info.versionName
        }catch (e: PackageManager.NameNotFoundException){
            e.printStackTrace()
            versionName.value = StringHelper.transformPair("", "")
        }
    }

}
