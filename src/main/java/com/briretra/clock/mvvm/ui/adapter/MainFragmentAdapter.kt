package com.briretra.clock.mvvm.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * The four main tabs. FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>",
 * which MainActivity uses to find restored fragments.
 */
class MainFragmentAdapter(fm: FragmentManager, private val mFragments: ArrayList<Fragment>) :
    FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment = mFragments[position]

    override fun getCount(): Int = mFragments.size
}
