/*
 * Switches the language used for an app's resources. wrap reads the current locale from the
 * context's configuration. Only when a non-empty language differs from that locale does it set the
 * JVM default locale, write the new locale into the configuration and return a wrapper around a
 * context built from it. The getter and setter pairs pick the locale API that exists on the
 * running Android version.
 */
package com.alrelix.developer.biller.utils

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.os.Build
import java.util.Locale

class LocalUtils(base: Context?) : ContextWrapper(base) {

    companion object {
        @SuppressLint("NewApi")
        fun wrap(context: Context, language: String): ContextWrapper {
            var context = context
            try {
                // This is the resources' own Configuration object, so the setters below change it
                // in place before it is applied.
                val config = context.resources.configuration
                val sysLocale: Locale

                sysLocale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    getSystemLocale(config)
                } else {
                    getSystemLocaleLegacy(config)
                }

                // Only languages are compared, so "en" against an en-US system locale changes
                // nothing. An empty language also leaves everything unchanged.
                if (language != "" && sysLocale.language != language) {
                    val locale = Locale(language)
                    Locale.setDefault(locale)

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        setSystemLocale(config, locale)
                    } else {
                        setSystemLocaleLegacy(config, locale)
                    }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // From Android N a new context carries the configuration. On older
                        // versions the existing resources are updated, so the returned wrapper
                        // holds the original context.
                        context = context.createConfigurationContext(config)
                    } else {
                        context.resources.updateConfiguration(config, context.resources.displayMetrics)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return LocalUtils(context)
        }

        fun getSystemLocaleLegacy(config: Configuration): Locale {
            return config.locale
        }

        @TargetApi(Build.VERSION_CODES.N)
        fun getSystemLocale(config: Configuration): Locale {
            // Index 0 is the highest-priority locale in the list.
            return config.locales.get(0)
        }

        fun setSystemLocaleLegacy(config: Configuration, locale: Locale?) {
            config.locale = locale
        }

        @TargetApi(Build.VERSION_CODES.N)
        fun setSystemLocale(config: Configuration, locale: Locale?) {
            config.setLocale(locale)
        }

        fun setLocal(context: Context, language_code: String?) {
            val resources = context.applicationContext.resources
            val displayMetrics = resources.displayMetrics
            val configuration = resources.configuration
            // Unlike wrap, this changes the application context's resources every time it is
            // called, with no version check and no comparison against the current language.
            configuration.locale = Locale(language_code)
            resources.updateConfiguration(configuration, displayMetrics)
        }

    }
}
