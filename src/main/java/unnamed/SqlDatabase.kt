package unnamed

import android.database.Cursor
import android.database.sqlite.SQLiteCursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteProgram

/** The statement API the queries use, over Android's own SQLite. */
class SqlDatabase(@JvmField val db: SQLiteDatabase) {
    fun prepare(sql: String) = SqlStatement(db, sql)
}

/**
 * One prepared statement: values are bound by 1-based index, then [step] runs it. A query walks its
 * rows one step at a time; any other statement runs on the first step.
 */
class SqlStatement(private val db: SQLiteDatabase, private val sql: String) {
    /**
     * A later bind to the same index replaces the earlier value. Bindings are kept until the
     * statement is dropped and applied again on every run.
     */
    private val values = HashMap<Int, Any?>()
    private var cursor: Cursor? = null

    fun bindText(value: String, index: Int) { values[index] = value }
    fun bindLong(index: Int, value: Long) { values[index] = value }
    fun bindNull(index: Int) { values[index] = null }
    fun bindBlob(index: Int, value: ByteArray) { values[index] = value }

    private fun bindTo(program: SQLiteProgram) {
        for ((index, value) in values) {
            when (value) {
                null -> program.bindNull(index)
                is Long -> program.bindLong(index, value)
                is ByteArray -> program.bindBlob(index, value)
                else -> program.bindString(index, value as String)
            }
        }
    }

    /**
     * Only text starting with SELECT or WITH, in any case and after leading whitespace, is walked
     * as rows. Anything else is executed.
     */
    private fun isQuery() = sql.trimStart().let { it.startsWith("SELECT", true) || it.startsWith("WITH", true) }

    /**
     * The cursor is opened once, on the first call, with the bindings present then. Binds made
     * after that do not reach it.
     */
    fun rows(): Cursor = cursor ?: db.rawQueryWithFactory({ _, driver, table, query ->
        bindTo(query)
        SQLiteCursor(driver, table, query)
    }, sql, null, "").also { cursor = it }

    /**
     * A non-query is compiled and executed on every call and always gives false, so a `while
     * (step())` loop runs it exactly once.
     */
    fun step(): Boolean {
        if (!isQuery()) {
            db.compileStatement(sql).use { bindTo(it); it.execute() }
            return false
        }
        return rows().moveToNext()
    }

    /**
     * These read the cursor's current row. Calling them before step opens the cursor, still before
     * its first row.
     */
    fun columnIndex(name: String) = rows().getColumnIndex(name)
    fun getText(column: Int): String = rows().getString(column)
    fun getLong(column: Int) = rows().getLong(column)
    fun isNull(column: Int) = rows().isNull(column)
    /**
     * Only a query's cursor needs closing: a non-query's compiled statement is closed by use as
     * soon as it has run.
     */
    fun close() { cursor?.close() }
}

object CursorHelper {
    /** The index of the named column, or -1 when the result has none. */
    @JvmStatic
    fun getColumnIndex(statement: SqlStatement, name: String) = statement.columnIndex(name)
}

object StatementUtils {
    @JvmStatic
    fun columnIndexOrThrow(statement: SqlStatement, name: String): Int {
        val index = statement.columnIndex(name)
        // Throws IllegalArgumentException, naming the column, instead of handing back -1.
        require(index >= 0) { "column '$name' does not exist" }
        return index
    }
}

object ContextUtils {
    /** How many rows the last write statement changed. */
    @JvmStatic
    fun countChanges(db: SqlDatabase): Int {
        // changes() gives the rows changed by the most recent INSERT, UPDATE or DELETE on this
        // connection. The text starts with SELECT, so step reads it as a row.
        val statement = db.prepare("SELECT changes()")
        try {
            // With no row the count is 0.
            return if (statement.step()) statement.getLong(0).toInt() else 0
        } finally {
            // Closes the cursor even when step or the read throws.
            statement.close()
        }
    }
}
