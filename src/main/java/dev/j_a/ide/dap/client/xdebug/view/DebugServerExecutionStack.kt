/*
 * Presents one protocol thread as an execution stack named after that thread.
 */
package dev.j_a.ide.dap.client.xdebug.view

import com.intellij.xdebugger.frame.XExecutionStack

import dev.j_a.ide.dap.api.DebugServerConfiguration

import org.eclipse.lsp4j.debug.Thread

class DebugServerExecutionStack(configuration: DebugServerConfiguration<*>, val thread: Thread) :
    XExecutionStack(thread.name)
