/*
 * Checks every generated view binding class in the app's binding package by inflating it under a
 * real app activity. Each inflate must leave every public instance field and the root non-null.
 * The classes are found by listing the directory that holds ActivityLicenceBinding's class file.
 * Each one is inflated through its static three-argument inflate, or through the two-argument one
 * for a merge layout. Failures are collected rather than thrown, so one run reports every broken
 * binding at once.
 */
package com.alrelix.developer.biller

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.alrelix.developer.biller.databinding.ActivityLicenceBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Modifier

/** Every view binding class inflates against its layout (ids present, view types right). */
@RunWith(RobolectricTestRunner::class)
class BindingsTest {
    @Test
    fun everyBindingInflatesAgainstItsLayout() {
        TestRig.install()
        // An app activity, so its theme and AppCompat's view inflation apply as in the app.
        val activity = Robolectric.buildActivity(LicenceActivity::class.java).create().get()
        val inflater = activity.layoutInflater
        val pkg = ActivityLicenceBinding::class.java.`package`!!.name
        val dir = File(ActivityLicenceBinding::class.java.getResource("ActivityLicenceBinding.class")!!.toURI()).parentFile
        // Names containing '$' are nested classes, so only top-level binding classes are kept;
        // sorting makes the failure report stable.
        val names = dir.list()!!.filter { it.endsWith("Binding.class") && !it.contains('$') }.sorted()
        // The lower bound fails the test if the directory scan finds too few classes, instead of
        // passing on an empty list.
        assertTrue("binding classes found: ${names.size}", names.size >= 83)

        val failures = ArrayList<String>()
        for (name in names) {
            val type = Class.forName(pkg + "." + name.removeSuffix(".class"))
            val parent = FrameLayout(activity)
            val threeArgs = type.methods.firstOrNull {
                it.name == "inflate" && Modifier.isStatic(it.modifiers) && it.parameterTypes.size == 3
            }
            try {
                val binding = if (threeArgs != null) {
                    threeArgs.invoke(null, inflater, parent, false)
                } else {   // a <merge> layout: inflated into its parent
                    type.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java)
                        .invoke(null, inflater, parent)
                }
                // Every public field of the binding holds its view (or the binding of an <include>).
                for (field in type.fields.filter { !Modifier.isStatic(it.modifiers) }) {
                    if (field.get(binding) == null) failures.add("${type.simpleName}.${field.name} is null")
                }
                if ((binding as ViewBinding).root == null) failures.add("${type.simpleName} has no root")
            } catch (e: InvocationTargetException) {
                // InvocationTargetException wraps whatever inflate threw, so the recorded cause is
                // its target exception.
                failures.add("${type.simpleName}: ${e.targetException}")
            }
        }
        assertEquals(failures.joinToString("\n"), 0, failures.size)
    }
}
