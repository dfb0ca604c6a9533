/*
 * Wraps FragmentManager transactions that swap fragments in a container. One method clears the
 * back stack before replacing, one replaces and records a back-stack entry, and one adds on top
 * and records an entry. Each builds the fragment reflectively from its class, attaches the bundle
 * as arguments, and returns false only when instantiation fails. The back-stack readers run
 * pending transactions first and identify the visible screen by the tag used as the entry name.
 */
package com.alrelix.developer.biller.utils

import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

object FragmentUtils {

    fun loadFragmentInRoot(
        fragmentActivity: FragmentActivity?, fragmentContainerId: Int,
        fragmentClass: Class<out Fragment?>, bundle: Bundle?, tag: String?
    ): Boolean {
        val fragmentManager = fragmentActivity?.supportFragmentManager
        // A null name with POP_BACK_STACK_INCLUSIVE pops every back-stack entry; the replace that
        // follows is not added to the stack.
        fragmentManager?.popBackStack(
            null,
            FragmentManager.POP_BACK_STACK_INCLUSIVE
        )
        val transaction = fragmentManager?.beginTransaction()
        try {
            // newInstance needs an accessible no-argument constructor, or false is returned. A
            // null activity skips the transaction but still returns true.
            val fragment = fragmentClass.newInstance()
            fragment.arguments = bundle
            transaction?.replace(fragmentContainerId, fragment, tag)?.commit()
        } catch (e: InstantiationException) {
            e.printStackTrace()
            return false
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
            return false
        }
        return true
    }

    fun loadFragmentInBackstack(
        fragmentActivity: FragmentActivity?,
        fragmentContainerId: Int, fragmentClass: Class<out Fragment?>, bundle: Bundle?,
        tag: String?
    ): Boolean {
        try {
            val fragmentManager = fragmentActivity?.supportFragmentManager
            val transaction = fragmentManager?.beginTransaction()
            val fragment = fragmentClass.newInstance()
            fragment.arguments = bundle
            // The tag also names the back-stack entry, and getVisibleFragmentFromBackStack later
            // returns that name.
            transaction?.replace(fragmentContainerId, fragment, tag)?.addToBackStack(tag)?.commit()
            return true
        } catch (e: InstantiationException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
        return false

    }

    fun addFragmentInBackstack(
        fragmentActivity: FragmentActivity?, fragmentContainerId: Int,
        fragmentClass: Class<out Fragment?>, bundle: Bundle?, tag: String?
    ): Boolean {
        try {
            val fragmentManager = fragmentActivity?.supportFragmentManager
            val transaction = fragmentManager?.beginTransaction()
            val fragment = fragmentClass.newInstance()
            fragment.arguments = bundle
            // add keeps the current fragment in the container beneath the new one instead of
            // removing it.
            transaction?.add(fragmentContainerId, fragment, tag)?.addToBackStack(tag)?.commit()
            return true
        } catch (e: InstantiationException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
        return false
    }

    fun getNumberOfFragmentsInBackStack(fragmentActivity: FragmentActivity): Int {
        val fragmentManager = fragmentActivity.supportFragmentManager
        // Commits run asynchronously, so running them first makes a just-committed addToBackStack
        // count: one loadFragmentInBackstack call from an empty stack gives 1.
        fragmentManager.executePendingTransactions()
        return fragmentManager.backStackEntryCount
    }

    fun getVisibleFragmentFromBackStack(fragmentActivity: FragmentActivity): String? {
        val numberOfFragmentsInBackStack = getNumberOfFragmentsInBackStack(fragmentActivity)
        return if (numberOfFragmentsInBackStack != 0) {
            // The top entry is the last index, so with 3 entries index 2 is read. An empty stack
            // gives null.
            fragmentActivity.supportFragmentManager.getBackStackEntryAt(numberOfFragmentsInBackStack - 1).name
        } else {
            null
        }
    }
}
