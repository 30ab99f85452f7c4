// Stand-in for the IntelliJ Platform.
package org.jetbrains.concurrency

import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

interface Promise<out T> {
    fun blockingGet(timeout: Int, timeUnit: TimeUnit): T?
}

/**
 * A CompletableFuture itself; the platform's AsyncPromise only wraps one.
 */
open class AsyncPromise<T> : CompletableFuture<T>(), Promise<T> {
    override fun blockingGet(timeout: Int, timeUnit: TimeUnit): T? = get(timeout.toLong(), timeUnit)

    fun setResult(result: T) = complete(result)

    fun setError(error: Throwable) {
        if (shouldLogErrors()) error.printStackTrace()
        completeExceptionally(error)
    }

    protected open fun shouldLogErrors() = true
}
