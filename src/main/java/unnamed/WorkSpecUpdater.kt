/*
 * PeriodicUpdate bundles unrelated jobs chosen by its type byte: building an open delegate from
 * request params, turning two packed float sizes into a scale factor, rewriting WorkSpec enqueue
 * times, naming itself, and running collected tasks while gathering their failures. Each method
 * branches on type on its own; createRequest and invoke ignore it.
 */
package unnamed

import android.content.ContentValues

class PeriodicUpdate(val type: Byte) :
    UpdateRequestFactory, LongCombiner, UpdateApplier, Runner {

    /**
     * The no-arg form uses type 0, so combine and applyUpdate take their else branches and
     * toString falls back to the default.
     */
    constructor() : this(0) {
        IndexBuffer(16)
        LongArrays.empty
        EntryRegistry()
    }

    /**
     * Copies five fields of config into a new RoomOpenDelegate.
     */
    override fun createRequest(config: RequestParams): Request {
        return RoomOpenDelegate(
            config.context,
            config.name,
            config.callback,
            config.useNoBackupDirectory,
            config.allowDataLossOnRecovery
        )
    }

    // Both sizes hold two floats packed into one long; the result packs the same factor into both halves.
    override fun combine(source: Long, target: Long): Long {
        // High and low 32 bits each hold one float, and every branch returns a result whose two
        // halves are equal.
        return when (type) {

            // Type 11 takes the larger per-axis ratio of target to source: a source of 100x50 and
            // a target of 200x200 give ratios 2 and 4, so 4.0f fills both halves.
            11.toByte() -> {
                val max = maxOf(
                    Float.fromBits((target shr 32).toInt()) / Float.fromBits((source shr 32).toInt()),
                    Float.fromBits((target and 0xffffffffL).toInt()) /
                            Float.fromBits((source and 0xffffffffL).toInt())
                )
                (max.toRawBits().toLong() shl 32) or (max.toRawBits().toLong() and 0xffffffffL)
            }

            12.toByte() -> {
                val scale = ScaleMath.fitScale(source, target)
                (scale.toRawBits().toLong() shl 32) or (scale.toRawBits().toLong() and 0xffffffffL)
            }

            else -> {
                // A source that fits within the target on both axes keeps a factor of 1: 50x50
                // into 100x100 gives 1, while 150x50 into 100x100 falls through to fitScale.
                if (Float.fromBits((source shr 32).toInt()) <= Float.fromBits((target shr 32).toInt()) &&
                    Float.fromBits((source and 0xffffffffL).toInt()) <=
                    Float.fromBits((target and 0xffffffffL).toInt())
                ) {
                    // 1.0f in both halves
                    4575657222473777152L
                } else {
                    val scale = ScaleMath.fitScale(source, target)
                    (scale.toRawBits().toLong() shl 32) or (scale.toRawBits().toLong() and 0xffffffffL)
                }
            }
        }
    }

    fun applyUpdate(db: WriteDatabase) {

        when (type) {

            1.toByte() -> {
                // Type 1 first sets period_count to 1 on periodic rows that were already enqueued,
                // then stamps the current time as last_enqueue_time on periodic rows that never
                // were.
                db.execSql("UPDATE workspec SET period_count = 1 WHERE last_enqueue_time <> 0 AND interval_duration <> 0")
                val contentValues =
                    ContentValues(1).apply { put("last_enqueue_time", System.currentTimeMillis()) }
                val whereArgs = emptyArray<Any?>()

                db.run {
                    if (contentValues.size() == 0) {
                        Checks.failArgument("Empty values")
                    } else {
                        val sizeOfVals = contentValues.size()
                        // whereArgs is empty, so bindArgsSize equals the single content value and
                        // the where-args loop below copies nothing.
                        val argsSize = if (whereArgs.isEmpty()) 0 else whereArgs.size
                        val bindArgsSize = sizeOfVals + argsSize
                        val bindArgs = arrayOfNulls<Any>(bindArgsSize)
                        // The WHERE text is appended after the builder's result, which limits the
                        // update to rows with last_enqueue_time 0 and a nonzero interval.
                        val sql = buildString {
                            append("UPDATE ").append(WriteDatabase.conflictValues[3])
                                .append("WorkSpec")
                            append(" SET ")
                            var i = 0
                            for (colName in contentValues.keySet()) {
                                // Each column adds "name=?", separated by commas, and stores its
                                // value in bindArgs at the same index; with one column the SQL
                                // reads SET last_enqueue_time=? and index 0 holds the timestamp.
                                append(if (i > 0) "," else "").append(colName)
                                bindArgs[i++] = contentValues[colName]
                                append("=?")
                            }
                            for (i in sizeOfVals until bindArgsSize) {
                                bindArgs[i] = whereArgs[i - sizeOfVals]
                            }
                        } + " WHERE last_enqueue_time = 0 AND interval_duration <> 0 "

                        val statement = compileStatement(sql)
                        // Binds each value by its runtime type: Float is widened to double, Int,
                        // Short and Byte to long, and Boolean to 1 or 0; any other type throws
                        // IllegalArgumentException.
                        bindArgs.forEachIndexed { i, value ->
                            val position: Int = i + 1 // sql start indexing from 1
                            when (value) {
                                null -> statement.bindNull(position)
                                is ByteArray -> statement.program.bindBlob(position, value)
                                is Float -> statement.bindDouble(position, value.toDouble())
                                is Double -> statement.bindDouble(position, value)
                                is Long -> statement.bindLong(position, value)
                                is Int -> statement.bindLong(position, value.toLong())
                                is Short -> statement.bindLong(position, value.toLong())
                                is Byte -> statement.bindLong(position, value.toLong())
                                is String -> statement.program.bindString(position, value)
                                is Boolean -> statement.bindLong(
                                    position,
                                    (if (value) 1 else 0).toLong()
                                )

                                else -> throw IllegalArgumentException(
                                    "Cannot bind $value at index $position" +
                                            " Supported types: Null, ByteArray, Float, Double, Long, Int, Short, Byte, String"
                                )
                            }
                        }
                        statement.sqliteStatement.executeUpdateDelete()
                    }
                }
            }

            else -> {
                // Other types mark rows that were never enqueued with -1 instead of stamping a
                // time.
                db.execSql("UPDATE WorkSpec SET `last_enqueue_time` = -1 WHERE `last_enqueue_time` = 0")
            }
        }
    }

    override fun toString(): String {
        return when (type) {
            // Only types 8 and 9 get fixed names; every other type uses Any's default string.
            8.toByte() -> "Empty"
            9.toByte() -> "CompositionErrorContext"
            else -> super.toString()
        }
    }

    // Runs every collected task; the first failure is rethrown at the end with later ones suppressed.
    suspend fun invoke(
        list: List<Any?>,
        runner: TaskRunner
    ) {
        val collected = ArrayList<Any?>()
        // collected is read only after runner.run returns, so the tasks that run are whatever
        // CollectTasks placed there.
        runner.run(CollectTasks(list, collected, null, 1))
        var thrown: Throwable? = null
        // A failure does not stop the loop: with tasks A failing, B succeeding and C failing, all
        // three run, and A's exception is thrown with C's attached as suppressed.
        for (task in collected) {
            try {
                @Suppress("UNCHECKED_CAST")
                (task as suspend () -> Any?)()
            } catch (e: Throwable) {
                val first = thrown
                if (first == null) {
                    thrown = e
                } else {
                    first.addSuppressed(e)
                }
            }
        }
        val error = thrown
        if (error != null) {
            throw error
        }
    }
}
