/*
 * Drives the debug runner end to end against debugpy and tests suspend-context rules on their own.
 * DebugpyRunProfile is profile, run state and server support at once, and it starts the adapter as
 * a Python module over its standard streams. debugExample runs the runner, waits for the first
 * stop and lists the threads the suspend context reports.
 */
package dev.j_a.ide.dap.example

import com.intellij.execution.configurations.RunProfile
import com.intellij.execution.executors.DefaultDebugExecutor
import com.intellij.execution.runners.AsyncProgramRunner
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.openapi.project.Project
import com.intellij.xdebugger.XDebuggerManager
import com.intellij.xdebugger.frame.*

import dev.j_a.ide.dap.api.*
import dev.j_a.ide.dap.client.DapClientMessages
import dev.j_a.ide.dap.client.runConfiguration.*
import dev.j_a.ide.dap.client.xdebug.*

import java.io.File
import java.io.IOException
import java.util.concurrent.*
import kotlin.test.*

import kotlinx.coroutines.runBlocking

import org.eclipse.lsp4j.debug.*
import org.eclipse.lsp4j.debug.services.IDebugProtocolServer

/** Also its own state and server support. */
class DebugpyRunProfile(private val script: File, private val python: String) :
    DebugServerAwareRunProfile, DebugServerRunProfileState, DebugServerSupport {
    override val id = "debugpy"
    override val serverSupport = this

    override fun getName() = script.name

    override fun createLaunchSettings() = mapOf("program" to script.absolutePath, "console" to "internalConsole")

    /**
     * The adapter's stdout becomes the client's input and its stdin the client's output; start
     * throws IOException when the interpreter is missing.
     */
    override fun startDebugAdapter() = ProcessBuilder(python, "-m", "debugpy.adapter").start().let {
        DebugAdapterConfiguration(it.inputStream, it.outputStream)
    }
}

val runner: AsyncProgramRunner<*> = DebugServerProgramRunner<IDebugProtocolServer>()

/** Does the IDE's part and gives what it shows. */
fun debugExample(script: String, python: String = "/usr/bin/python3"): List<String> {
    val project = Project()
    val profile = DebugpyRunProfile(File(script), python)
    val lines = mutableListOf("runner id: ${runner.getRunnerId()}", "canRun Debug " +
        "${runner.canRun(DefaultDebugExecutor.EXECUTOR_ID, profile)}, Run ${runner.canRun("Run", profile)}")
    // Waits up to 30 seconds; a failed start makes the wait throw ExecutionException, and running
    // out of time throws TimeoutException.
    val descriptor = runner.execute(ExecutionEnvironment(project, profile), profile).blockingGet(30, TimeUnit.SECONDS)
    lines += "session started: ${descriptor?.displayName}"
    val session = XDebuggerManager.getInstance(project).currentSession!!
    // Polls at most 300 times 100 ms, about 30 seconds, for the first stop; after a context
    // arrives the remaining rounds do nothing.
    repeat(300) { if (session.suspendContext == null) TimeUnit.MILLISECONDS.sleep(100) }
    val context = session.suspendContext ?: return lines
    context.computeExecutionStacks(object : XSuspendContext.XExecutionStackContainer {
        override fun addExecutionStack(executionStacks: List<XExecutionStack>, last: Boolean) {
            executionStacks.mapTo(lines) { "thread ${it.displayName}" + if (it == context.getActiveExecutionStack()) " (active)" else "" }
        }

        override fun errorOccurred(errorMessage: String) {
            lines += "error: $errorMessage"
        }
    })
    // Cancels the project's job and with it the service scopes, whose jobs are its children.
    project.dispose()
    return lines
}

fun main(args: Array<String>) {
    debugExample(args[0]).forEach(::println)
    System.exit(0)
}

class DebugpyExampleTest {
    @Test
    fun debugsTheScriptToItsThreads() {
        val script = "src/test/resources/threads.py"
        // The runner id is what UniquePluginId.create gives for dev.j_a.dap.debugProgramRunner:
        // the package dev.j_a.ide.lsp, a dot, then that id.
        assertEquals(listOf(
            "runner id: dev.j_a.ide.lsp.dev.j_a.dap.debugProgramRunner", "canRun Debug true, Run false",
            "session started: threads.py", "thread MainThread (active)", "thread worker"
        ), debugExample(script))
        // A bare RunProfile implementing none of the library's interfaces is refused even for
        // Debug.
        assertFalse(runner.canRun(DefaultDebugExecutor.EXECUTOR_ID, object : RunProfile { override fun getName() = "" }))
        assertIs<IOException>(assertFailsWith<ExecutionException> { debugExample(script, "/no/python") }.cause)
    }

    @Test
    fun suspendContextRules() {
        var response: ThreadsResponse? = ThreadsResponse().apply {
            threads = arrayOf(Thread().apply { id = 1; name = "main" }, Thread().apply { id = 2; name = "worker" })
        }
        val configuration = DebugServerConfiguration(object : IDebugProtocolServer {
            override fun threads() = CompletableFuture.completedFuture(response)
        }, DefaultIdeDebugProtocolClient())
        val (matching, unknown) = listOf(2, 7).map { DebugServerSuspendContext(configuration, it, false) }
        runBlocking { matching.update(); unknown.update() }
        // A known thread id becomes the active stack; an unknown id falls back to the first
        // thread, main.
        assertEquals(listOf("worker", "main"), listOf(matching, unknown).map { it.getActiveExecutionStack()?.displayName })
        val messages = mutableListOf<String>()
        for (error in listOf(Exception("gone"), Exception())) {
            unknown.computeExecutionStacks(object : XSuspendContext.XExecutionStackContainer {
                // Throwing from the container checks that computeExecutionStacks passes failures
                // to errorOccurred rather than letting them escape.
                override fun addExecutionStack(executionStacks: List<XExecutionStack>, last: Boolean) = throw error
                override fun errorOccurred(errorMessage: String) = run { messages += errorMessage }
            })
        }
        // A message is passed on as is; an exception without one yields the bundle's unknown-error
        // text.
        assertEquals(listOf("gone", DapClientMessages.i18n("debugger.threads.error.unknown")), messages)
        // With no threads response the context must end up with no active stack and no stacks.
        response = null
        runBlocking { unknown.update() }
        assertNull(unknown.getActiveExecutionStack() ?: unknown.getExecutionStacks().firstOrNull())
    }
}
