// Stand-in for the IntelliJ Platform, with no open editors: nothing to save.
package com.intellij.openapi.fileEditor

class FileDocumentManager {
    fun saveAllDocuments() {}

    companion object {
        fun getInstance() = FileDocumentManager()
    }
}
