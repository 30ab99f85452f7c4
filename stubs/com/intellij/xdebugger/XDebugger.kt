// Stand-in for the IntelliJ Platform.
package com.intellij.xdebugger

import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.execution.ui.RunContentDescriptor
import com.intellij.openapi.project.Project
import com.intellij.xdebugger.frame.XSuspendContext

object XDebuggerManager {
    var currentSession: XDebugSession? = null

    fun startSession(environment: ExecutionEnvironment, starter: XDebugProcessStarter) =
        XDebugSession(environment.project, RunContentDescriptor(environment.runProfile.getName())).also {
            starter.start(it)
            currentSession = it
        }

    /**
     * Ignores the project; the platform's manager is per project.
     */
    fun getInstance(project: Project) = this
}

abstract class XDebugProcessStarter {
    abstract fun start(session: XDebugSession): XDebugProcess
}

open class XDebugProcess(session: XDebugSession)

class XDebugSession(val project: Project, val runContentDescriptor: RunContentDescriptor) {
    @Volatile
    var suspendContext: XSuspendContext? = null

    fun positionReached(context: XSuspendContext) {
        suspendContext = context
    }
}
