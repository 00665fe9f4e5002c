/*
 * A view model for the terms screen that adds nothing to BaseViewModel.
 */
package tiktok.download.watermark.ui.terms

import com.tik.base.base.BaseViewModel

class TermsViewModel : BaseViewModel()
