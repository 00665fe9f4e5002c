/*
 * Pages through a list of RecordItem and gives each position its own TikTokPlayFragment. Each
 * fragment also receives startIndex, startPage and its own page index, and only the current
 * fragment is resumed.
 */
package app.pager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import tiktok.download.watermark.bean.RecordItem
import tiktok.download.watermark.ui.play.fragment.TikTokPlayFragment

class RecordPagerAdapter(manager: FragmentManager, var records: List<RecordItem>, var startIndex: Int, var startPage: Int) :
    FragmentStatePagerAdapter(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int {
        return records.size
    }

    /**
     * Reads records and the start values at call time, so reassigned values reach fragments
     * created after the change.
     */
    override fun getItem(i: Int): Fragment {
        return TikTokPlayFragment.newInstance(records[i], startIndex, startPage, i)
    }

    /**
     * 返回POSITION_NONE，数据刷新后所有页面都会被重新创建
     */
    override fun getItemPosition(obj: Any): Int {
        return POSITION_NONE
    }
}
