// Stand-in for the IntelliJ Platform.
package com.intellij.openapi.components

annotation class Service(vararg val value: Level) {
    enum class Level { PROJECT }
}
