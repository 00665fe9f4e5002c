/*
 * Serves pages to a ViewPager from two parallel lists, fragments and titles, filled by
 * addFragment; position i in each list describes the same page.
 */
package record

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class TabPagerAdapter(fm: FragmentManager, behavior: Int) :
    FragmentPagerAdapter(fm, behavior) {
    private val fragments: MutableList<Fragment> = ArrayList()
    private val titles: MutableList<String> = ArrayList()
    fun addFragment(fragment: Fragment, title: String) {
        // Appending to both lists together keeps them the same length, so getPageTitle never
        // indexes past titles.
        fragments.add(fragment)
        titles.add(title)
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position]
    }
}
