package dev.j_a.ide.dap.client.xdebug

import com.intellij.xdebugger.XDebugSession

import dev.j_a.ide.dap.api.DebugServerConfiguration

import java.util.concurrent.CompletableFuture

import org.eclipse.lsp4j.debug.ConfigurationDoneArguments
import org.eclipse.lsp4j.debug.services.IDebugProtocolClient

/**
 * Gets the adapter's events; the runner completes [session] once it opens.
 */
open class DefaultIdeDebugProtocolClient : IDebugProtocolClient {
    lateinit var configuration: DebugServerConfiguration<*>
    val session = CompletableFuture<XDebugSession>()

    override fun initialized() {
        configuration.sendRequest { configurationDone(ConfigurationDoneArguments()) }
    }
}
