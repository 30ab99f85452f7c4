// Stand-in for the IntelliJ Platform.
package com.intellij.openapi.project

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

class Project {
    private val job = SupervisorJob()
    private val services = HashMap<Class<*>, Any>()

    @Synchronized
    fun <T : Any> getService(serviceClass: Class<T>): T = serviceClass.cast(services.getOrPut(serviceClass) {
        // Needs a lone CoroutineScope constructor; the platform also accepts a Project one.
        serviceClass.getConstructor(CoroutineScope::class.java).newInstance(CoroutineScope(SupervisorJob(job)))
    })

    fun dispose() = job.cancel()
}
