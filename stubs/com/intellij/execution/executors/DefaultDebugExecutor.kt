// Stand-in for the IntelliJ Platform.
package com.intellij.execution.executors

object DefaultDebugExecutor {
    const val EXECUTOR_ID = "Debug"
}
