package dev.j_a.ide.dap.example

import com.intellij.execution.executors.DefaultDebugExecutor
import com.intellij.execution.runners.AsyncProgramRunner
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.openapi.project.Project

import dev.j_a.ide.dap.api.DebugAdapterConfiguration
import dev.j_a.ide.dap.api.DebugServerRunProfileState
import dev.j_a.ide.dap.api.DebugServerSupport
import dev.j_a.ide.dap.client.runConfiguration.DebugServerAwareRunProfile
import dev.j_a.ide.dap.client.runConfiguration.DebugServerProgramRunner

import java.io.File
import java.util.concurrent.TimeUnit
import kotlin.system.exitProcess

import org.eclipse.lsp4j.debug.services.IDebugProtocolServer

/** Debugs a Python script with debugpy; the profile is its own state and server support. */
class DebugpyRunProfile(
    private val script: File,
    private val adapter: List<String> = listOf("/usr/bin/python3", "-m", "debugpy.adapter")
) : DebugServerAwareRunProfile, DebugServerRunProfileState, DebugServerSupport {
    override val id = "debugpy"
    override val serverSupport = this

    override fun getName() = script.name

    override fun createLaunchSettings() = mapOf("program" to script.absolutePath, "console" to "internalConsole")

    override fun startDebugAdapter(): DebugAdapterConfiguration {
        val process = ProcessBuilder(adapter).start()
        return DebugAdapterConfiguration(process.inputStream, process.outputStream)
    }
}

/** Does the IDE's part for the script given as the argument. */
fun main(args: Array<String>) {
    val project = Project()
    val profile = DebugpyRunProfile(File(args[0]))
    val runner: AsyncProgramRunner<*> = DebugServerProgramRunner<IDebugProtocolServer>()
    println("runner id: ${runner.getRunnerId()}")
    println("canRun Debug: ${runner.canRun(DefaultDebugExecutor.EXECUTOR_ID, profile)}")
    println("canRun Run: ${runner.canRun("Run", profile)}")
    val descriptor = runner.execute(ExecutionEnvironment(project, profile), profile).blockingGet(30, TimeUnit.SECONDS)
    println("session started: ${descriptor?.displayName}")
    project.dispose()
    exitProcess(0)
}
