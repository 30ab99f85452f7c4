/*
 * Starts a Debug Adapter Protocol (DAP) debug session when the debug executor runs a
 * DebugServerAwareRunProfile. execute saves all documents and then works in a project-scoped
 * coroutine. It starts the debug adapter, builds initialize arguments, lets the run profile state
 * customize them and starts the debuggee. It then switches to the EDT to open an XDebugger session
 * and hands that session to the protocol client. The coroutine's Deferred is turned into the
 * Promise that AsyncProgramRunner expects.
 */
package dev.j_a.ide.dap.client.runConfiguration

import com.intellij.DynamicBundle
import com.intellij.execution.configurations.RunProfile
import com.intellij.execution.configurations.RunProfileState
import com.intellij.execution.executors.DefaultDebugExecutor
import com.intellij.execution.runners.AsyncProgramRunner
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.execution.ui.RunContentDescriptor
import com.intellij.openapi.application.EDT
import com.intellij.openapi.application.ApplicationInfo
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.xdebugger.XDebugProcess
import com.intellij.xdebugger.XDebugProcessStarter
import com.intellij.xdebugger.XDebugSession
import com.intellij.xdebugger.XDebuggerManager

import dev.j_a.ide.dap.api.DebugServerConfiguration
import dev.j_a.ide.dap.api.DebugServerRunProfileState
import dev.j_a.ide.dap.client.xdebug.DefaultIdeDebugProtocolClient
import dev.j_a.ide.lsp.UniquePluginId
import dev.j_a.ide.lsp.lifecycle.LifecycleService

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

import org.eclipse.lsp4j.debug.InitializeRequestArguments
import org.eclipse.lsp4j.debug.services.IDebugProtocolServer
import org.jetbrains.concurrency.Promise

/**
 * Program runner which starts the debug adapter and the debuggee
 * for a [DebugServerAwareRunProfile].
 */
class DebugServerProgramRunner<T : IDebugProtocolServer> :
    AsyncProgramRunner<LanguageServerDebugRunnerSettings>() {

    override fun getRunnerId(): String {
        return UniquePluginId.create("dev.j_a.dap.debugProgramRunner")
    }

    /**
     * Only the default debug executor and profiles that implement DebugServerAwareRunProfile are
     * accepted, and execute depends on this for its profile cast.
     */
    override fun canRun(executorId: String, profile: RunProfile): Boolean {
        return executorId == DefaultDebugExecutor.EXECUTOR_ID
                && profile is DebugServerAwareRunProfile
    }

    @ExperimentalCoroutinesApi
    override fun execute(
        environment: ExecutionEnvironment,
        state: RunProfileState
    ): Promise<RunContentDescriptor?> {
        // canRun checks only the profile, so this cast relies on the profile producing a
        // DebugServerRunProfileState; any other state type throws ClassCastException.
        val debugProfileState = state as DebugServerRunProfileState
        // Launch settings are created on the calling thread, before the coroutine starts.
        val settings = (environment.runProfile as DebugServerAwareRunProfile).createLaunchSettings()
        // Unsaved editor changes are written first, so files that the adapter or debuggee read
        // from disk match the editors.
        FileDocumentManager.getInstance().saveAllDocuments()

        // A failure in any step below completes the Deferred exceptionally, and toPromise turns
        // that into a promise error.
        return LifecycleService.projectScope(environment.project).async {
            val debugAdapterConfiguration = debugProfileState.startDebugAdapter()
            // Capabilities are built after the adapter has started, because the adapter id comes
            // from the state's serverSupport. The state can then change the same object before it
            // is passed to startDebuggee.
            val capabilities = createDefaultClientCapabilities(debugProfileState.serverSupport.id)
            debugProfileState.customize(capabilities)
            val debugServerConfiguration = debugProfileState.startDebuggee(
                debugAdapterConfiguration,
                settings,
                capabilities,
                { DefaultIdeDebugProtocolClient() },
                false
            )

            // Session creation touches the debugger UI, so it runs on the EDT, and the descriptor
            // it returns becomes the Deferred's result.
            withContext(Dispatchers.EDT) {
                startOnEdt(environment, debugServerConfiguration)
            }
        }.toPromise()
    }

    /**
     * Lines and columns are declared 1-based, and paths are declared as plain file paths. The
     * locale is the IDE's locale as a language tag, and a null adapterId is passed through
     * unchanged.
     */
    internal fun createDefaultClientCapabilities(adapterId: String?): InitializeRequestArguments {
        val initializeRequestArguments = InitializeRequestArguments()

        val versionName = ApplicationInfo.getInstance().versionName
        val fullVersion = ApplicationInfo.getInstance().fullVersion

        initializeRequestArguments.clientID = "dev.j_a.dap.client"
        initializeRequestArguments.clientName = "DAP client 0.2.0.242 ($versionName $fullVersion)"
        initializeRequestArguments.adapterID = adapterId
        initializeRequestArguments.linesStartAt1 = true
        initializeRequestArguments.columnsStartAt1 = true
        initializeRequestArguments.locale = DynamicBundle.getLocale().toLanguageTag()
        initializeRequestArguments.pathFormat = "path"

        // These are the optional protocol features the client declares it handles.
        initializeRequestArguments.supportsVariableType = true
        initializeRequestArguments.supportsInvalidatedEvent = true
        initializeRequestArguments.supportsStartDebuggingRequest = true

        // These features are declared unsupported, so a conforming adapter will not send memory,
        // progress or runInTerminal traffic, or paged variables.
        initializeRequestArguments.supportsVariablePaging = false
        initializeRequestArguments.supportsArgsCanBeInterpretedByShell = false
        initializeRequestArguments.supportsMemoryEvent = false
        initializeRequestArguments.supportsMemoryReferences = false
        initializeRequestArguments.supportsProgressReporting = false
        initializeRequestArguments.supportsRunInTerminalRequest = false

        return initializeRequestArguments
    }

    private fun startOnEdt(environment: ExecutionEnvironment, configuration: DebugServerConfiguration<*>): RunContentDescriptor {
        // The starter wraps the session in a plain XDebugProcess.
        val session = XDebuggerManager.getInstance(environment.project).startSession(environment, object : XDebugProcessStarter() {
            override fun start(session: XDebugSession) = XDebugProcess(session)
        })
        // Completes the client's pending session value with the new session, so code waiting on it
        // can proceed only after startSession has returned.
        configuration.client.session.complete(session)
        return session.runContentDescriptor
    }

}

/**
 * Runs once the Deferred finishes: a non-null throwable, including cancellation, becomes the
 * promise error, and otherwise getCompleted reads the value. getCompleted is why the experimental
 * opt-in is needed.
 */
@ExperimentalCoroutinesApi
private fun <T> Deferred<T>.toPromise(): Promise<T> {
    val promise = AsyncPromiseWithoutLogError<T>()
    this.invokeOnCompletion { throwable ->
        if (throwable != null) {
            promise.setError(throwable)
        } else {
            promise.setResult(getCompleted())
        }
    }

    return promise
}
