// Stand-in for the IntelliJ Platform.
package com.intellij.openapi.application

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.swing.Swing

val Dispatchers.EDT get() = Dispatchers.Swing

class ApplicationInfo {
    val versionName = "stand-in"
    val fullVersion = "0"

    companion object {
        fun getInstance() = ApplicationInfo()
    }
}
