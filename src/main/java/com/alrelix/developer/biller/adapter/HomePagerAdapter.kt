/*
 * Turns a list of categories into swipeable pages, one FragmentSubHomePager per category, each
 * titled with its category name.
 */
package com.alrelix.developer.biller.adapter

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter

import com.alrelix.developer.biller.fragment.FragmentSubHomePager
import com.alrelix.developer.biller.pojo.CategoryData
import com.alrelix.developer.biller.utils.Utils

class HomePagerAdapter(
    fragmentManager: FragmentManager,
    private var categoryDatas: ArrayList<CategoryData>,

    ) :
    FragmentStatePagerAdapter(fragmentManager) {

    /**
     * Builds a new fragment on every call and passes it the category as a JSON string under
     * category_data and the page index under position, so the fragment gets its data only through
     * its arguments.
     */
    override fun getItem(position: Int): Fragment {
        val args = Bundle()
        args.putString("category_data", Utils.getJsonFromObject(categoryDatas[position]))
        args.putInt("position", position)
        val fragment = FragmentSubHomePager()
        fragment.arguments = args
        return fragment
    }

    override fun getCount(): Int {
        return categoryDatas.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return categoryDatas[position].categoryName
    }

    override fun getItemPosition(`object`: Any): Int {
        // Always recreate pages when the data set changes
        return PagerAdapter.POSITION_NONE;
    }
}
