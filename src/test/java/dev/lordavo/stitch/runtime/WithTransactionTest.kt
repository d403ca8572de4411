/*
 * Runs one transaction that commits and one that fails on the same in-memory database, then counts
 * rows. A count of 1 shows that "kept" was committed and "dropped" was rolled back.
 */
package dev.lordavo.stitch.runtime

import kotlinx.coroutines.runBlocking
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith

/**
 * withTransaction returns its block's result and keeps no row of a block that throws.
 */
internal class WithTransactionTest {
    @Test
    fun returnsTheResultAndRollsBackWhenTheBlockThrows() =
        runBlocking {
            val database = PlatformContext().databaseBuilder<NoteDatabase>("notes.db", DatabasePath.InMemory).build()
            val result =
                database.withTransaction {
                    database.insert("kept")
                    7
                }
            assertEquals(7, result)
            // error() throws IllegalStateException, so this passes only if withTransaction lets
            // the block's exception out with its type intact.
            assertFailsWith<IllegalStateException> {
                database.withTransaction {
                    database.insert("dropped")
                    error("block failed")
                }
            }
            assertEquals(1L, database.count())
            database.close()
        }
}
