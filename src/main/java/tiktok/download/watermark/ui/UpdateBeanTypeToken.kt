/*
 * Captures the generic BaseBean<UpdateBean?> type so Gson can parse update responses.
 */
package tiktok.download.watermark.ui

import com.google.gson.reflect.TypeToken
import tiktok.download.watermark.bean.api.BaseBean
import tiktok.download.watermark.bean.api.UpdateBean

class UpdateBeanTypeToken : TypeToken<BaseBean<UpdateBean?>?>()
