/*
 * Marker runner settings type carrying no state.
 */
package dev.j_a.ide.dap.client.runConfiguration

import com.intellij.execution.configurations.RunnerSettings

class LanguageServerDebugRunnerSettings : RunnerSettings
