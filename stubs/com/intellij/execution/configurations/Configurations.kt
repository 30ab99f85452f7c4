// Stand-in for the IntelliJ Platform.
package com.intellij.execution.configurations

interface RunProfile {
    fun getName(): String
}

interface RunProfileState

interface RunnerSettings
