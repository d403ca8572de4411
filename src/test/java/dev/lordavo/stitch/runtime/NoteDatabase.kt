/*
 * Supplies a small Room database for the tests and the example without annotation processing.
 * NoteDatabase runs its SQL directly on Room's writer and reader connections. NoteDatabase_Impl
 * supplies the open delegate that creates the notes table, an invalidation tracker that watches
 * it, and the clearing of that table.
 */
package dev.lordavo.stitch.runtime

import androidx.room3.InvalidationTracker
import androidx.room3.RoomDatabase
import androidx.room3.RoomOpenDelegate
import androidx.room3.useReaderConnection
import androidx.room3.useWriterConnection
import androidx.room3.util.performClear
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

/**
 * A caller's database of notes, written by hand for the example and the tests, with the SQL that a
 * DAO would run.
 */
public abstract class NoteDatabase : RoomDatabase() {
    /**
     * Inserts text as a new note on the writer connection.
     */
    public suspend fun insert(text: String) {
        useWriterConnection { transactor ->
            transactor.usePrepared("INSERT INTO notes (text) VALUES (?)") {
                it.bindText(1, text)
                // step runs the insert; its result is ignored because an INSERT returns no rows.
                it.step()
            }
        }
    }

    /**
     * Counts all notes.
     */
    public suspend fun count(): Long =
        useReaderConnection { transactor ->
            transactor.usePrepared("SELECT COUNT(*) FROM notes") {
                // COUNT(*) without GROUP BY always returns exactly one row, so a single step is
                // enough before reading column 0.
                it.step()
                it.getLong(0)
            }
        }
}

/**
 * What Room's compiler would generate for NoteDatabase, written by hand: one notes table. Room finds
 * it by its name.
 */
public class NoteDatabase_Impl : NoteDatabase() {
    override fun createOpenDelegate(): RoomOpenDelegate =
        object : RoomOpenDelegate(1, "notes-1", "notes-1") {
            override suspend fun createAllTables(connection: SQLiteConnection) {
                // IF NOT EXISTS makes creation a no-op when the table is already there.
                connection.execSQL("CREATE TABLE IF NOT EXISTS notes (id INTEGER PRIMARY KEY, text TEXT NOT NULL)")
            }

            override suspend fun dropAllTables(connection: SQLiteConnection) {
                connection.execSQL("DROP TABLE IF EXISTS notes")
            }

            override suspend fun onCreate(connection: SQLiteConnection) {}

            override suspend fun onPreMigrate(connection: SQLiteConnection) {}

            override suspend fun onPostMigrate(connection: SQLiteConnection) {}

            override suspend fun onOpen(connection: SQLiteConnection) {
                // Sets up Room's invalidation tracker on every opened connection, so that it
                // covers the notes table named below.
                internalInitInvalidationTracker(connection)
            }

            // Always reports the schema as valid, so an existing notes table is accepted whatever
            // its columns are.
            override suspend fun onValidateSchema(connection: SQLiteConnection): ValidationResult =
                ValidationResult(true, null)
        }

    override fun createInvalidationTracker(): InvalidationTracker =
        InvalidationTracker(this, emptyMap(), emptyMap(), "notes")

    override suspend fun clearAllTables() {
        // false says no foreign keys need handling, and notes is the only table cleared.
        performClear(this, false, "notes")
    }
}
