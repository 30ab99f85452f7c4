// Stand-in for the IntelliJ Platform.
package org.jetbrains.concurrency

import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

interface Promise<out T> {
    fun blockingGet(timeout: Int, timeUnit: TimeUnit): T?
}

open class AsyncPromise<T> : Promise<T> {
    private val future = CompletableFuture<T>()

    override fun blockingGet(timeout: Int, timeUnit: TimeUnit): T? = future.get(timeout.toLong(), timeUnit)

    fun setResult(result: T) = future.complete(result)

    fun setError(error: Throwable) {
        if (shouldLogErrors()) error.printStackTrace()
        future.completeExceptionally(error)
    }

    protected open fun shouldLogErrors() = true
}
