package dev.lordavo.stitch.runtime

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteDriver

/**
 * Every opened connection gets the logging wrapper. Connection pooling support is reported
 * unchanged from delegate.
 */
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
