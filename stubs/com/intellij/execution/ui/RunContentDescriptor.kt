// Stand-in for the IntelliJ Platform.
package com.intellij.execution.ui

class RunContentDescriptor(val displayName: String)
