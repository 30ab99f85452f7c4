// Stand-in for the IntelliJ Platform, with no open editors.
package com.intellij.openapi.fileEditor

object FileDocumentManager {
    fun getInstance() = this

    /**
     * Does nothing here, whereas the platform writes unsaved documents to disk.
     */
    fun saveAllDocuments() {}
}
