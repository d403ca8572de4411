/*
 * Checks the lines that LoggingSQLiteDriver hands to its logger, both through databaseBuilder and
 * on a raw in-memory connection. Each line is "SQLite: " plus the SQL. When arguments are bound,
 * it is followed by a newline and "  args: " with the values joined by commas.
 */
package dev.lordavo.stitch.runtime

import androidx.sqlite.driver.bundled.BundledSQLiteDriver
import kotlinx.coroutines.runBlocking
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue

/**
 * The logger gets each executed statement with its bound arguments, once per execution.
 */
internal class LoggingTest {
    /**
     * A copy-on-write list accepts add calls from any thread, so it does not matter which thread
     * the logger runs on.
     */
    private val logs = CopyOnWriteArrayList<String>()
    /**
     * Each test gets its own connection and an empty log, and the connection is closed after the
     * test.
     */
    private val connection = LoggingSQLiteDriver(BundledSQLiteDriver(), logs::add).open(":memory:")

    @AfterTest
    fun close() {
        connection.close()
    }

    @Test
    fun databaseBuilderLogsStatementsWithTheirArguments() =
        runBlocking {
            val database =
                PlatformContext()
                    .databaseBuilder<NoteDatabase>("notes.db", DatabasePath.InMemory, logs::add)
                    .build()
            database.insert("buy milk")
            database.close()
            // The check uses membership rather than equality because Room's own setup statements,
            // such as the table creation, are logged as well.
            assertTrue("SQLite: INSERT INTO notes (text) VALUES (?)\n  args: buy milk" in logs)
        }

    @Test
    fun argumentsFollowBindIndexOrder() {
        connection.prepare("SELECT ?, ?, ?, ?").use {
            it.bindText(4, "d")
            it.bindBlob(3, byteArrayOf(1, 2, 3))
            it.bindNull(2)
            it.bindLong(1, 5)
            it.step()
        }
        connection.prepare("SELECT 1").use { it.step() }
        // The bindings were made in reverse order, yet the args follow indices 1 to 4: 5, null,
        // Blob(3 bytes), d. A blob shows only its length, and SELECT 1, which has no bindings,
        // gets no args line.
        assertEquals(listOf("SQLite: SELECT ?, ?, ?, ?\n  args: 5, null, Blob(3 bytes), d", "SQLite: SELECT 1"), logs)
    }

    @Test
    fun logsOncePerExecutionAndAgainAfterReset() {
        val sql = "SELECT column1 FROM (VALUES (?), (2), (3))"
        connection.prepare(sql).use {
            it.bindLong(1, 1)
            while (it.step()) {}
            it.reset()
            it.step()
            it.clearBindings()
            it.reset()
            it.step()
        }
        // One line is logged per first step after prepare or reset. Stepping through all three
        // rows logs once, reset and step log the same args again, and after clearBindings the
        // third line has no args.
        assertEquals(listOf("SQLite: $sql\n  args: 1", "SQLite: $sql\n  args: 1", "SQLite: $sql"), logs)
    }
}
