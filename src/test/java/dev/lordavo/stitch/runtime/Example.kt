/*
 * A runnable demo: passing ::println as the logger prints every statement, including the inserts
 * inside withTransaction and the count query. notes.db stays in the temp directory, so the printed
 * count includes notes from earlier runs.
 */
package dev.lordavo.stitch.runtime

import kotlinx.coroutines.runBlocking

/**
 * Opens notes.db under the JVM temp directory with SQL logging, adds each argument as a note in one
 * transaction, and prints how many notes the file holds.
 */
public fun main(args: Array<String>): Unit =
    runBlocking {
        val database =
            PlatformContext()
                .databaseBuilder<NoteDatabase>("notes.db", DatabasePath.Temporary, ::println)
                .build()
        database.withTransaction { args.forEach { database.insert(it) } }
        println("notes: ${database.count()}")
        database.close()
    }
