// Stand-in for the IntelliJ Platform.
package com.intellij.execution.runners

import com.intellij.execution.configurations.RunProfile
import com.intellij.execution.configurations.RunProfileState
import com.intellij.execution.configurations.RunnerSettings
import com.intellij.execution.ui.RunContentDescriptor
import com.intellij.openapi.project.Project

import org.jetbrains.concurrency.Promise

class ExecutionEnvironment(val project: Project, val runProfile: RunProfile)

abstract class AsyncProgramRunner<Settings : RunnerSettings> {
    abstract fun getRunnerId(): String
    abstract fun canRun(executorId: String, profile: RunProfile): Boolean
    /**
     * Public here, unlike the platform, where execute is protected.
     */
    abstract fun execute(environment: ExecutionEnvironment, state: RunProfileState): Promise<RunContentDescriptor?>
}
