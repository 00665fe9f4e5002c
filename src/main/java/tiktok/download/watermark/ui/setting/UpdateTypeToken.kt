/*
 * A Gson type token for parsing update replies as BaseBean<UpdateBean>.
 */
package tiktok.download.watermark.ui.setting

import com.google.gson.reflect.TypeToken
import tiktok.download.watermark.bean.api.BaseBean
import tiktok.download.watermark.bean.api.UpdateBean

class UpdateTypeToken : TypeToken<BaseBean<UpdateBean>>()
