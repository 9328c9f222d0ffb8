/*
 * Adds tab titles, read by the same positions as the fragments list.
 */
package com.sysavik.mudule_base.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

class PageAdapterWithTitle(fm: FragmentManager, fragments: List<Fragment>, var titles: List<String>) : PageAdapter(fm, fragments){
    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position]
    }
}
