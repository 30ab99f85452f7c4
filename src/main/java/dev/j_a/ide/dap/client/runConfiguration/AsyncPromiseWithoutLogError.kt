package dev.j_a.ide.dap.client.runConfiguration

import org.jetbrains.concurrency.AsyncPromise

/** The runner's caller reports the failure. */
internal class AsyncPromiseWithoutLogError<T> : AsyncPromise<T>() {
    override fun shouldLogErrors() = false
}
