// Stand-in for the IntelliJ Platform.
package com.intellij.xdebugger

import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.execution.ui.RunContentDescriptor
import com.intellij.openapi.project.Project
import com.intellij.xdebugger.frame.XSuspendContext

import kotlinx.coroutines.CoroutineScope

class XDebuggerManager(scope: CoroutineScope) {
    var currentSession: XDebugSession? = null

    fun startSession(environment: ExecutionEnvironment, starter: XDebugProcessStarter): XDebugSession {
        val session = XDebugSession(environment.project, RunContentDescriptor(environment.runProfile.getName()))
        starter.start(session)
        currentSession = session
        return session
    }

    companion object {
        fun getInstance(project: Project) = project.getService(XDebuggerManager::class.java)
    }
}

abstract class XDebugProcessStarter {
    abstract fun start(session: XDebugSession): XDebugProcess
}

open class XDebugProcess(session: XDebugSession)

class XDebugSession(val project: Project, val runContentDescriptor: RunContentDescriptor) {
    @Volatile
    var suspendContext: XSuspendContext? = null

    fun positionReached(suspendContext: XSuspendContext) {
        this.suspendContext = suspendContext
    }
}
