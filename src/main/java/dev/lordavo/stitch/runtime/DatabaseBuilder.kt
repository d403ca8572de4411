/*
 * Gives callers one builder call that picks storage through DatabasePath: InMemory uses Room's
 * in-memory builder and never reads name, and every other path is turned into a file path by
 * StitchPathResolver. The bundled SQLite driver is always set, and it is wrapped in
 * LoggingSQLiteDriver only when a logger is passed.
 */
package dev.lordavo.stitch.runtime

import androidx.room3.Room
import androidx.room3.RoomDatabase
import androidx.sqlite.driver.bundled.BundledSQLiteDriver

/**
 * Starts a Room builder for T at the file that path picks for name, or in memory for
 * DatabasePath.InMemory, on the bundled SQLite driver. When logger is given, every executed statement
 * reaches it with its bound arguments. The caller goes on with Room's builder and calls build().
 */
public inline fun <reified T : RoomDatabase> PlatformContext.databaseBuilder(
    name: String,
    path: DatabasePath = DatabasePath.Internal,
    noinline logger: ((String) -> Unit)? = null,
): RoomDatabase.Builder<T> {
    val builder =
        if (path is DatabasePath.InMemory) {
            // name is unused on this branch, so no file path is ever resolved or created.
            Room.inMemoryDatabaseBuilder<T>()
        } else {
            Room.databaseBuilder<T>(StitchPathResolver.resolve(name, path))
        }
    val driver = BundledSQLiteDriver()
    // Returning the builder from setDriver leaves any further configuration and build() to the
    // caller.
    return builder.setDriver(if (logger == null) driver else LoggingSQLiteDriver(driver, logger))
}
