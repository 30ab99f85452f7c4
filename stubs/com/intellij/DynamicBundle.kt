// Stand-in for the IntelliJ Platform.
package com.intellij

import java.util.Locale
import java.util.ResourceBundle

open class DynamicBundle(private val pathToBundle: String) {
    /**
     * Takes no format arguments, unlike the platform's getMessage.
     */
    fun getMessage(key: String): String = ResourceBundle.getBundle(pathToBundle, getLocale()).getString(key)

    companion object {
        fun getLocale(): Locale = Locale.getDefault()
    }
}
