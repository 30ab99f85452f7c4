/*
 * Exposes only a string id for a debug server integration.
 */
package dev.j_a.ide.dap.api

interface DebugServerSupport {
    val id: String
}
