/*
 * The four database locations: internal, temporary, a given absolute directory, or memory.
 */
package dev.lordavo.stitch.runtime

public sealed interface DatabasePath {
    public data object Internal : DatabasePath

    public data object Temporary : DatabasePath

    public data class Custom(val absoluteDirectoryPath: String) : DatabasePath

    public data object InMemory : DatabasePath
}
