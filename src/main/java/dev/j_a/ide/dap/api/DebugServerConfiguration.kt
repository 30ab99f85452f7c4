/*
 * Couples the server proxy with its client; sendRequest returns a call's result directly, while
 * sendRequestAsync suspends until the call's future completes.
 */
package dev.j_a.ide.dap.api

import dev.j_a.ide.dap.client.xdebug.DefaultIdeDebugProtocolClient

import java.util.concurrent.CompletableFuture

import kotlinx.coroutines.future.await

import org.eclipse.lsp4j.debug.services.IDebugProtocolServer

class DebugServerConfiguration<T : IDebugProtocolServer>(val server: T, val client: DefaultIdeDebugProtocolClient) {
    fun <R> sendRequest(request: T.() -> R): R = server.request()

    suspend fun <R> sendRequestAsync(request: T.() -> CompletableFuture<R>): R? = server.request().await()
}
