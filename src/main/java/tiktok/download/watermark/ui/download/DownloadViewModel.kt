/*
 * An empty view model that adds nothing to BaseViewModel.
 */
package tiktok.download.watermark.ui.download

import com.tik.base.base.BaseViewModel

class DownloadViewModel : BaseViewModel()
