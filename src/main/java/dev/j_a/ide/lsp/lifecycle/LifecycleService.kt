/*
 * Project service holding a coroutine scope, which projectScope fetches by project for work such
 * as handling stop events.
 */
package dev.j_a.ide.lsp.lifecycle

import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project

import kotlinx.coroutines.CoroutineScope

@Service(Service.Level.PROJECT)
class LifecycleService(private val coroutineScope: CoroutineScope) {
    companion object {
        fun projectScope(project: Project) = project.getService(LifecycleService::class.java).coroutineScope
    }
}
