/*
 * Opens real NoteDatabase instances through databaseBuilder and pins where StitchPathResolver puts
 * files. The custom-path test reopens the same file to prove rows persist, the in-memory test
 * checks that nothing appears at the resolved path, and the last test ties each base directory to
 * a JVM system property.
 */
package dev.lordavo.stitch.runtime

import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.io.TempDir
import java.io.File
import java.nio.file.Paths
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertTrue

/**
 * Opening a caller's database where a DatabasePath says, and the directories the paths resolve to.
 */
internal class DatabaseBuilderTest {
    /**
     * JUnit fills this with a fresh temporary directory, so notes.db starts absent and its first
     * count is zero.
     */
    @TempDir
    lateinit var tempDir: File

    @Test
    fun customPathHoldsTheFileAndKeepsRowsWhenOpenedAgain() =
        runBlocking {
            repeat(2) { opened ->
                val database =
                    PlatformContext()
                        .databaseBuilder<NoteDatabase>("notes.db", DatabasePath.Custom(tempDir.path))
                        .build()
                database.insert("note")
                // The first pass inserts one row, so the count is 1. The second pass reopens the
                // file and expects 2, which holds only if the first row survived close().
                assertEquals(opened + 1L, database.count())
                database.close()
            }
            assertTrue(File(tempDir, "notes.db").isFile)
        }

    @Test
    fun inMemoryWritesNoFile() =
        runBlocking {
            // nanoTime makes the name unique, so a file left at that path by an earlier run cannot
            // make the check below fail.
            val name = "stitch-in-memory-${System.nanoTime()}.db"
            val database = PlatformContext().databaseBuilder<NoteDatabase>(name, DatabasePath.InMemory).build()
            database.insert("note")
            assertEquals(1L, database.count())
            database.close()
            // The path resolved for InMemory is used only to show that nothing was written there.
            assertFalse(File(StitchPathResolver.resolve(name, DatabasePath.InMemory)).exists())
        }

    @Test
    fun pathsResolveUnderTheirBaseDirectories() {
        assertEquals(
            Paths.get(System.getProperty("user.home"), "a.db").toString(),
            StitchPathResolver.resolve("a.db", DatabasePath.Internal),
        )
        assertEquals(
            Paths.get(System.getProperty("java.io.tmpdir"), "a.db").toString(),
            StitchPathResolver.resolve("a.db", DatabasePath.Temporary),
        )
        // Custom("data") is relative, so it resolves under user.dir: with user.dir /work it
        // becomes /work/data/a.db.
        assertEquals(
            Paths.get(System.getProperty("user.dir"), "data", "a.db").toString(),
            StitchPathResolver.resolve("a.db", DatabasePath.Custom("data")),
        )
    }
}
