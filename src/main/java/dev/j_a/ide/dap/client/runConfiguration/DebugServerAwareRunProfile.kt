package dev.j_a.ide.dap.client.runConfiguration

import com.intellij.execution.configurations.RunProfile

interface DebugServerAwareRunProfile : RunProfile {
    /** The arguments of the DAP launch request. */
    fun createLaunchSettings(): Map<String, Any>
}
