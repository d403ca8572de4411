/*
 * Wraps an SQLite driver so each opened connection is a LoggingSQLiteConnection, and builds the
 * text that statements pass to the logger.
 */
package dev.lordavo.stitch.runtime

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteDriver

@PublishedApi
internal class LoggingSQLiteDriver(
    private val delegate: SQLiteDriver,
    private val logger: (String) -> Unit,
) : SQLiteDriver {
    override fun open(fileName: String): SQLiteConnection =
        LoggingSQLiteConnection(
            delegate = delegate.open(fileName),
            logger = logger,
        )

    override val hasConnectionPool: Boolean get() = delegate.hasConnectionPool
}

/**
 * Arguments are listed in ascending index order, so bindings {2: "b", 1: 5} give "args: 5, b" on a
 * second line, and with no bindings only the SQL is written.
 */
internal fun formatLog(
    sql: String,
    bindings: Map<Int, Any?>,
): String {
    val argsStr =
        if (bindings.isEmpty()) {
            ""
        } else {
            "\n  args: " + bindings.keys.sorted().map { bindings[it] }.joinToString(", ")
        }
    return "SQLite: $sql$argsStr"
}
