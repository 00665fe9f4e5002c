package app.config

import com.blankj.utilcode.util.OooO0o_2
import com.blankj.utilcode.util.OooOOO0_2
import com.blankj.utilcode.util.o0OoOo0_2
import java.util.HashMap

object DeviceInfo {

    val deviceTag = createSTP("", "")

    init {
        // 以下调用的结果未被使用
        createSTP("", "")
        createSTP("", "")
        createSTP("", "")
        createSTP("", "")
        createSTP("", "")
    }

    fun getDeviceInfo(): HashMap<String, String> {
        val map = HashMap<String, String>()
        map[createSTP("", "")] = OooO0o_2.OooO0OO()
        map[createSTP("", "")] = String.format(createSTP("", ""), createSTP("", ""), android.os.Build.VERSION.RELEASE)
        map[createSTP("", "")] = o0OoOo0_2.OooO0OO().language
        map[createSTP("", "")] = android.os.Build.ID
        map[createSTP("", "")] = createSTP("", "")
        map[createSTP("", "")] = OooOOO0_2.OooO0OO()
        map[createSTP("", "")] = deviceTag
        return map
    }
}
