package dev.j_a.ide.lsp

/** Each plug-in bundles this library in a package of its own, which makes the id its own. */
object UniquePluginId {
    fun create(id: String): String {
        return "${UniquePluginId::class.java.packageName}.$id"
    }
}
