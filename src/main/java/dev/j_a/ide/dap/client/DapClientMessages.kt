/*
 * Looks up client text by key in the DapClientBundle messages bundle.
 */
package dev.j_a.ide.dap.client

import com.intellij.DynamicBundle

object DapClientMessages : DynamicBundle("messages.DapClientBundle") {
    fun i18n(key: String) = getMessage(key)
}
