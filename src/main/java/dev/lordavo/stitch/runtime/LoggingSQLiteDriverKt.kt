@file:JvmName("LoggingSQLiteDriverKt")

package dev.lordavo.stitch.runtime

/**
 * Arguments are listed in ascending bind index order, so {2=5, 1="a"} gives "args: a, 5". An empty
 * map adds no args line.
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
