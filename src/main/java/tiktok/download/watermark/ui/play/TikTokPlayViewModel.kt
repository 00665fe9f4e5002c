/*
 * An empty view model that serves as the type argument for TikTokPlayActivity.
 */
package tiktok.download.watermark.ui.play

import com.tik.base.base.BaseViewModel

class TikTokPlayViewModel : BaseViewModel()
