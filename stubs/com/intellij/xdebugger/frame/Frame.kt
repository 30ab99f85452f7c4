// Stand-in for the IntelliJ Platform.
package com.intellij.xdebugger.frame

/**
 * No frame methods, unlike the platform's XExecutionStack, which requires them.
 */
abstract class XExecutionStack(val displayName: String)

abstract class XSuspendContext {
    abstract fun computeExecutionStacks(container: XExecutionStackContainer)
    abstract fun getExecutionStacks(): Array<XExecutionStack>
    abstract fun getActiveExecutionStack(): XExecutionStack?

    interface XExecutionStackContainer {
        fun addExecutionStack(executionStacks: List<XExecutionStack>, last: Boolean)
        fun errorOccurred(errorMessage: String)
    }
}
