package dev.j_a.ide.dap.client.runConfiguration

import com.intellij.execution.configurations.RunProfile
import com.intellij.execution.executors.DefaultDebugExecutor
import com.intellij.execution.runners.AsyncProgramRunner
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.openapi.project.Project

import dev.j_a.ide.dap.example.DebugpyRunProfile

import java.io.File
import java.io.IOException
import java.util.concurrent.ExecutionException
import java.util.concurrent.TimeUnit
import kotlin.test.*

import org.eclipse.lsp4j.debug.services.IDebugProtocolServer

class DebugServerProgramRunnerTest {
    private val project = Project()
    private val runner: AsyncProgramRunner<*> = DebugServerProgramRunner<IDebugProtocolServer>()

    private fun debug(profile: DebugpyRunProfile) = runner.execute(ExecutionEnvironment(project, profile), profile)

    @AfterTest
    fun dispose() = project.dispose()

    @Test
    fun debugsTheScript() {
        val profile = DebugpyRunProfile(File("src/test/resources/threads.py"))
        assertTrue(runner.canRun(DefaultDebugExecutor.EXECUTOR_ID, profile))
        assertFalse(runner.canRun("Run", profile))
        assertFalse(runner.canRun(DefaultDebugExecutor.EXECUTOR_ID, object : RunProfile {
            override fun getName() = "plain"
        }))
        assertEquals("threads.py", debug(profile).blockingGet(30, TimeUnit.SECONDS)?.displayName)
    }

    @Test
    fun adapterThatFailsToStartRejectsThePromise() {
        val promise = debug(DebugpyRunProfile(File("threads.py"), listOf("/nonexistent/adapter")))
        val error = assertFailsWith<ExecutionException> { promise.blockingGet(30, TimeUnit.SECONDS) }
        assertIs<IOException>(error.cause)
    }
}
