/*
 * Runs block in an immediate transaction on the writer connection, returning the block's result.
 */
package dev.lordavo.stitch.runtime

import androidx.room3.RoomDatabase
import androidx.room3.immediateTransaction
import androidx.room3.useWriterConnection

public suspend fun <R> RoomDatabase.withTransaction(
    block: suspend () -> R,
): R = useWriterConnection { it.immediateTransaction { block() } }
