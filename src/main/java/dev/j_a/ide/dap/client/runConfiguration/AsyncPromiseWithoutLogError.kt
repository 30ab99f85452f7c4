package dev.j_a.ide.dap.client.runConfiguration

import org.jetbrains.concurrency.AsyncPromise

/** The caller of the runner reports its failure, so it isn't logged here too. */
internal class AsyncPromiseWithoutLogError<T> : AsyncPromise<T>() {
    override fun shouldLogErrors() = false
}
