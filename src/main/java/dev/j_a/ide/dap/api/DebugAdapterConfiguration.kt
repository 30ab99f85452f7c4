package dev.j_a.ide.dap.api

import java.io.InputStream
import java.io.OutputStream

/** [input] reads what the started adapter writes; [output] writes to it. */
class DebugAdapterConfiguration(val input: InputStream, val output: OutputStream)
