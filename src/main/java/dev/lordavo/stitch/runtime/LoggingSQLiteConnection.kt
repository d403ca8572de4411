/*
 * Wraps an SQLite connection so every prepared statement becomes a LoggingSQLiteStatement with the
 * same logger, while transaction state and closing go straight to the wrapped connection.
 */
package dev.lordavo.stitch.runtime

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

internal class LoggingSQLiteConnection(
    private val delegate: SQLiteConnection,
    private val logger: (String) -> Unit,
) : SQLiteConnection {
    override fun prepare(sql: String): SQLiteStatement =
        LoggingSQLiteStatement(
            sql = sql,
            delegate = delegate.prepare(sql),
            logger = logger,
        )

    override fun inTransaction(): Boolean = delegate.inTransaction()

    override fun close() {
        delegate.close()
    }
}
