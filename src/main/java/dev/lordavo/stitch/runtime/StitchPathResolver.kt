/*
 * Turns a database name and a DatabasePath choice into an absolute file path by joining the name
 * onto the user's home directory, the temporary directory or a custom directory.
 */
package dev.lordavo.stitch.runtime

import java.io.File

@PublishedApi
internal object StitchPathResolver {
    fun resolve(
        name: String,
        strategy: DatabasePath,
    ): String {
        val baseDirectory =
            when (strategy) {
                is DatabasePath.Internal -> System.getProperty("user.home")
                is DatabasePath.Temporary -> System.getProperty("java.io.tmpdir")
                is DatabasePath.Custom -> strategy.absoluteDirectoryPath
                is DatabasePath.InMemory -> ""
            }
        return File(baseDirectory, name).absolutePath
    }
}
