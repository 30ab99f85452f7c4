/*
 * Tracks the threads of a suspended DAP debuggee for the XDebugger frame view. The suspending
 * update must run before the platform queries stacks. It fetches the thread list, wraps each
 * thread in a DebugServerExecutionStack and remembers the one whose id matches activeThreadId. The
 * getters then serve these cached values, falling back to empty results or to the first thread.
 */
package dev.j_a.ide.dap.client.xdebug

import com.intellij.xdebugger.frame.XExecutionStack
import com.intellij.xdebugger.frame.XSuspendContext

import dev.j_a.ide.dap.api.DebugServerConfiguration
import dev.j_a.ide.dap.client.DapClientMessages
import dev.j_a.ide.dap.client.xdebug.view.DebugServerExecutionStack

import org.eclipse.lsp4j.debug.Thread
import org.eclipse.lsp4j.debug.ThreadsResponse

/**
 * Implementation of [XSuspendContext] for DAP.
 *
 */
class DebugServerSuspendContext(
    val configuration: DebugServerConfiguration<*>,
    val activeThreadId: Int?,
    val onlyActiveThreadSuspended: Boolean
) : XSuspendContext() {

    /**
     * Stays null until update runs, and becomes an empty list after a null threads response.
     */
    private var threads: List<DebugServerExecutionStack>? = null
    private var currentThread: DebugServerExecutionStack? = null

    suspend fun update() {
        val debugServerThreads: ThreadsResponse? = configuration.sendRequestAsync { threads() }
        // A null response clears both fields, so later queries report no threads.
        if (debugServerThreads == null) {
            currentThread = null
            threads = emptyList()
            return
        }

        var activeThread: DebugServerExecutionStack? = null
        val stacks: MutableList<DebugServerExecutionStack> = ArrayList()
        for (debugServerThread in debugServerThreads.threads) {
            val stack = DebugServerExecutionStack(configuration, debugServerThread)
            stacks.add(stack)
            // For example, with activeThreadId 3 and threads 1 and 3, the stack for thread 3
            // becomes current; if nothing matches, currentThread stays null.
            if (activeThreadId != null && activeThreadId == debugServerThread.id) {
                activeThread = stack
            }
        }

        currentThread = activeThread
        threads = stacks
    }

    override fun computeExecutionStacks(container: XExecutionStackContainer) {
        try {
            configuration.sendRequest {
                // All cached stacks are added in one batch marked as last. An exception is
                // reported through errorOccurred with its message, or with a localized fallback
                // when the message is null.
                container.addExecutionStack(threads ?: emptyList(), true)
            }
        } catch (e: Exception) {
            container.errorOccurred(e.message ?: DapClientMessages.i18n("debugger.threads.error.unknown"))
        }
    }

    override fun getExecutionStacks(): Array<XExecutionStack> {
        return threads?.toTypedArray() ?: emptyArray()
    }

    override fun getActiveExecutionStack(): XExecutionStack? {
        // Falls back to the first thread when no id matched, and returns null when the list is
        // empty or update has not run.
        return currentThread ?: threads?.firstOrNull()
    }

    internal fun getActiveDebugServerStack(): Thread? {
        // Uses the same selection as getActiveExecutionStack but returns the underlying DAP
        // Thread.
        return (currentThread ?: threads?.firstOrNull())?.thread
    }

}
