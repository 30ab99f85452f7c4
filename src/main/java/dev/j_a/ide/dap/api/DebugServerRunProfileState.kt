/*
 * Defines a run state that starts a debug adapter and takes it through the protocol handshake.
 * startDebuggee makes the client and connects it to the adapter's streams through an lsp4j
 * launcher. It hands the client the resulting configuration, then waits for initialize before
 * sending launch or attach with the given settings.
 */
package dev.j_a.ide.dap.api

import com.intellij.execution.configurations.RunProfileState

import dev.j_a.ide.dap.client.xdebug.DefaultIdeDebugProtocolClient

import org.eclipse.lsp4j.debug.InitializeRequestArguments
import org.eclipse.lsp4j.debug.launch.DSPLauncher
import org.eclipse.lsp4j.debug.services.IDebugProtocolServer

interface DebugServerRunProfileState : RunProfileState {
    val serverSupport: DebugServerSupport

    fun startDebugAdapter(): DebugAdapterConfiguration

    fun customize(capabilities: InitializeRequestArguments) {}

    /** Awaiting launch is safe: the client sends configurationDone from lsp4j's thread. */
    suspend fun startDebuggee(
        debugAdapter: DebugAdapterConfiguration,
        settings: Map<String, Any>,
        capabilities: InitializeRequestArguments,
        clientFactory: () -> DefaultIdeDebugProtocolClient,
        attach: Boolean
    ): DebugServerConfiguration<IDebugProtocolServer> {
        val client = clientFactory()
        val launcher = DSPLauncher.createClientLauncher(client, debugAdapter.input, debugAdapter.output)
        launcher.startListening()
        val configuration = DebugServerConfiguration(launcher.remoteProxy, client)
        // Has to come before initialize: the client's initialized handler sends configurationDone
        // through this lateinit property, which throws while unset.
        client.configuration = configuration
        configuration.sendRequestAsync { initialize(capabilities) }
        configuration.sendRequestAsync { if (attach) attach(settings) else launch(settings) }
        return configuration
    }
}
