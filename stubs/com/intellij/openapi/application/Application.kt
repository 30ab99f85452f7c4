// Stand-in for the IntelliJ Platform.
package com.intellij.openapi.application

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.swing.Swing

val Dispatchers.EDT get() = Dispatchers.Swing

/**
 * Fixed values, unlike the platform, which reports the running IDE's.
 */
object ApplicationInfo {
    val versionName = "stand-in"
    val fullVersion = "0"

    fun getInstance() = this
}
