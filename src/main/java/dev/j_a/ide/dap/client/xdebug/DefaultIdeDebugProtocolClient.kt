/*
 * Reacts to adapter events: initialized answers with configurationDone through the configuration
 * the caller assigns. stopped builds a suspend context, refreshes it in the project's coroutine
 * scope and then passes it to the session. Any event arriving before configuration is set throws.
 */
package dev.j_a.ide.dap.client.xdebug

import com.intellij.xdebugger.XDebugSession

import dev.j_a.ide.dap.api.DebugServerConfiguration
import dev.j_a.ide.lsp.lifecycle.LifecycleService

import java.util.concurrent.CompletableFuture

import kotlinx.coroutines.launch

import org.eclipse.lsp4j.debug.ConfigurationDoneArguments
import org.eclipse.lsp4j.debug.StoppedEventArguments
import org.eclipse.lsp4j.debug.services.IDebugProtocolClient

/** A stop is shown once the runner completes [session]. */
open class DefaultIdeDebugProtocolClient : IDebugProtocolClient {
    lateinit var configuration: DebugServerConfiguration<*>
    val session = CompletableFuture<XDebugSession>()

    override fun initialized() {
        configuration.sendRequest { configurationDone(ConfigurationDoneArguments()) }
    }

    override fun stopped(args: StoppedEventArguments) {
        // The third argument is true unless the event says all threads stopped; a missing flag
        // counts as not all.
        val context = DebugServerSuspendContext(configuration, args.threadId, args.allThreadsStopped != true)
        session.thenAccept { session ->
            LifecycleService.projectScope(session.project).launch {
                context.update()
                session.positionReached(context)
            }
        }
    }
}
