package dev.j_a.ide.lsp

/** Each plug-in bundles this library in a package of its own. */
object UniquePluginId {
    /**
     * An id of "x" gives "dev.j_a.ide.lsp.x" in this package.
     */
    fun create(id: String) = "${UniquePluginId::class.java.packageName}.$id"
}
