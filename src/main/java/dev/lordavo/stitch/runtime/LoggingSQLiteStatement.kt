/*
 * Wraps an SQLite statement, recording each bound parameter by index and sending the SQL with its
 * arguments to the logger once per execution. Every bind call records the value and then forwards
 * it, step logs before the first row, reset makes logging happen again, and clearBindings empties
 * the record. Column reads and close go straight to the wrapped statement.
 */
package dev.lordavo.stitch.runtime

import androidx.annotation.IntRange
import androidx.sqlite.SQLiteStatement

internal class LoggingSQLiteStatement(
    private val sql: String,
    private val delegate: SQLiteStatement,
    private val logger: (String) -> Unit,
) : SQLiteStatement {
    /**
     * Keyed by parameter index, so rebinding an index replaces its value; entries survive reset
     * until clearBindings, so a reused statement logs the arguments last bound.
     */
    private val bindings = mutableMapOf<Int, Any?>()
    /**
     * True once this execution has been logged; step sets it and reset clears it.
     */
    private var hasLogged = false

    override fun bindBlob(
        index: Int,
        value: ByteArray,
    ) {
        // Only the byte count is recorded, so the log never carries blob contents; a 3-byte array
        // shows as Blob(3 bytes).
        bindings[index] = "Blob(${value.size} bytes)"
        delegate.bindBlob(index, value)
    }

    override fun bindDouble(
        index: Int,
        value: Double,
    ) {
        bindings[index] = value
        delegate.bindDouble(index, value)
    }

    override fun bindLong(
        index: Int,
        value: Long,
    ) {
        bindings[index] = value
        delegate.bindLong(index, value)
    }

    override fun bindText(
        index: Int,
        value: String,
    ) {
        bindings[index] = value
        delegate.bindText(index, value)
    }

    override fun bindNull(index: Int) {
        // The null entry stays in the map, so the argument is logged as null rather than dropped.
        bindings[index] = null
        delegate.bindNull(index)
    }

    override fun bindBoolean(
        index: Int,
        value: Boolean,
    ) {
        bindings[index] = value
        delegate.bindBoolean(index, value)
    }

    override fun bindInt(
        index: Int,
        value: Int,
    ) {
        bindings[index] = value
        delegate.bindInt(index, value)
    }

    override fun bindFloat(
        index: Int,
        value: Float,
    ) {
        bindings[index] = value
        delegate.bindFloat(index, value)
    }

    override fun step(): Boolean {
        // Log only on the first step of each execution, not for every row.
        if (!hasLogged) {
            logger(formatLog(sql, bindings))
            hasLogged = true
        }
        return delegate.step()
    }

    /**
     * Clearing the flag makes the next step log again, while recorded bindings are kept, in line
     * with SQLite keeping bound values across a reset.
     */
    override fun reset() {
        hasLogged = false
        delegate.reset()
    }

    override fun clearBindings() {
        bindings.clear()
        delegate.clearBindings()
    }

    override fun getBlob(
        @IntRange(from = 0)
        index: Int,
    ): ByteArray = delegate.getBlob(index)

    override fun getDouble(
        @IntRange(from = 0)
        index: Int,
    ): Double = delegate.getDouble(index)

    override fun getFloat(
        @IntRange(from = 0)
        index: Int,
    ): Float = delegate.getFloat(index)

    override fun getLong(
        @IntRange(from = 0)
        index: Int,
    ): Long = delegate.getLong(index)

    override fun getInt(
        @IntRange(from = 0)
        index: Int,
    ): Int = delegate.getInt(index)

    override fun getBoolean(
        @IntRange(from = 0)
        index: Int,
    ): Boolean = delegate.getBoolean(index)

    override fun getText(
        @IntRange(from = 0)
        index: Int,
    ): String = delegate.getText(index)

    override fun isNull(
        @IntRange(from = 0)
        index: Int,
    ): Boolean = delegate.isNull(index)

    override fun getColumnCount(): Int = delegate.getColumnCount()

    override fun getColumnName(
        @IntRange(from = 0)
        index: Int,
    ): String = delegate.getColumnName(index)

    override fun getColumnNames(): List<String> = delegate.getColumnNames()

    override fun getColumnType(
        @IntRange(from = 0)
        index: Int,
    ): Int = delegate.getColumnType(index)

    override fun close() {
        delegate.close()
    }
}
