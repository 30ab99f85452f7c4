/*
 * A run profile that also builds a string-keyed launch settings map.
 */
package dev.j_a.ide.dap.client.runConfiguration

import com.intellij.execution.configurations.RunProfile

interface DebugServerAwareRunProfile : RunProfile {
    fun createLaunchSettings(): Map<String, Any>
}
