/*
 * Holds the adapter's streams: the client reads input and writes output.
 */
package dev.j_a.ide.dap.api

import java.io.InputStream
import java.io.OutputStream

class DebugAdapterConfiguration(val input: InputStream, val output: OutputStream)
