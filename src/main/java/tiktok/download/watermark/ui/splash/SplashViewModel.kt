/*
 * A view model for the splash screen that adds nothing to BaseViewModel.
 */
package tiktok.download.watermark.ui.splash

import com.tik.base.base.BaseViewModel

class SplashViewModel : BaseViewModel()
