package tiktok.download.watermark.ui.home

import tiktok.download.watermark.db.entity.TikItem
import tiktok.download.watermark.ui.pop.ParseResultPop

/**
 * Listener for parse result dialog confirmation
 */
class HomeFragmentParseResultListener(val fragment: HomeFragment) :
    ParseResultPop.OnConfirmListener {

    override fun onConfirm(selectedItems: List<TikItem>?) {
        // Nothing to do without a selection
        if (selectedItems.isNullOrEmpty()) {
            return
        }

        fragment.showSelectedItems(selectedItems)
    }
}
