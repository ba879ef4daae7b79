/*
 * Pager adapter base that begins a custom launch timing for the current page's fragment whenever
 * the ViewPager starts an update.
 */
package com.quanovan.mobile.qpm.probe.launch

import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.quanovan.mobile.qpm.QPM

abstract class QPMFragmentPagerAdapter(fm: FragmentManager, behavior: Int) : FragmentPagerAdapter(fm, behavior) {

    override fun startUpdate(container: ViewGroup) {
        super.startUpdate(container)
        try {
            if (container is ViewPager) {
                // The id is the simple name of getItem's result for the current position;
                // exceptions are printed and swallowed.
                QPM.getPageLaunchProbe().beginCustom(getItem(container.currentItem).javaClass.simpleName)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
