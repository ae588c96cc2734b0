package unnamed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.NetworkRequest
import android.view.Display
import androidx.work.BackoffPolicy
import androidx.work.Configuration
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.Logger
import androidx.work.NetworkType
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkInfo
import androidx.work.impl.WorkDatabase
import java.io.ByteArrayOutputStream
import java.io.ObjectOutputStream
import java.util.UUID
import androidx.work.impl.model.WorkTypeConverters as Converters

// The WorkManager pieces SchedulerUtils, Scheduler.bindWorkSpec and TaggedCallable's work cases use,
// over the real WorkManager database.

/** A stored work request, column by column. */
class WorkRecord(
    @JvmField val id: String, @JvmField val workerClassName: String,
    @JvmField val state: WorkInfo.State,
    @JvmField val inputMergerClassName: String,
    @JvmField val input: Data, @JvmField val output: Data,
    @JvmField val initialDelay: Long, @JvmField val intervalDuration: Long, @JvmField val flexDuration: Long,
    @JvmField val constraints: WorkConstraints,
    @JvmField val runAttemptCount: Int, @JvmField val backoffPolicy: BackoffPolicy,
    @JvmField val backoffDelayDuration: Long, @JvmField val lastEnqueueTime: Long,
    @JvmField val expedited: Boolean,
    @JvmField val outOfQuotaPolicy: OutOfQuotaPolicy,
    @JvmField val periodCount: Int, @JvmField val generation: Int, @JvmField val firstEnqueueTime: Long,
    @JvmField val nextScheduleTimeOverride: Long, @JvmField val nextScheduleTimeOverrideGeneration: Int,
    @JvmField val stopReason: Int, @JvmField val trackedRunCount: Int,
    @JvmField val traceTag: String?, @JvmField val forceUpdate: Boolean?,
)

/** What a work request needs before it runs. */
class WorkConstraints(
    @JvmField val requiredNetworkType: NetworkType, @JvmField val networkRequest: NetworkRequest?,
    @JvmField val requiresCharging: Boolean, @JvmField val requiresDeviceIdle: Boolean,
    @JvmField val requiresBatteryNotLow: Boolean, @JvmField val requiresStorageNotLow: Boolean,
    @JvmField val contentTriggerUpdateDelayMillis: Long, @JvmField val contentTriggerMaxDelayMillis: Long,
    @JvmField val contentUriTriggers: Set<Constraints.ContentUriTrigger>,
)

/**
 * These forward to WorkManager's own converters, so the values match what its database stores.
 */
object WorkTypeConverters {
    @JvmStatic fun stateToInt(state: WorkInfo.State) = Converters.stateToInt(state)
    @JvmStatic fun networkTypeToInt(type: NetworkType) = Converters.networkTypeToInt(type)
    @JvmStatic fun contentUriTriggersToBytes(triggers: Set<Constraints.ContentUriTrigger>) = Converters.setOfTriggersToByteArray(triggers)

    /** The request's transports and capabilities; no request gives no bytes. */
    @JvmStatic
    fun networkRequestToBytes(request: NetworkRequest?): ByteArray {
        // Without a request the result is an empty array, never null.
        if (request == null) return ByteArray(0)
        val bytes = ByteArrayOutputStream()
        // Closing through use flushes the object stream's buffer, which must happen before
        // toByteArray reads the bytes. The layout is transports then capabilities, each as a count
        // followed by the ints. Example: 1 transport and 2 capabilities write 1, t, 2, c1, c2.
        ObjectOutputStream(bytes).use { out ->
            for (values in listOf(request.transportTypes, request.capabilities)) {
                out.writeInt(values.size)
                values.forEach(out::writeInt)
            }
        }
        return bytes.toByteArray()
    }
}

/** The work spec queries and writes of [database]. */
class WorkSpecDao(@JvmField val database: WorkDatabase) {
    fun setEnqueueTime(id: String, time: Long) = database.workSpecDao().setLastEnqueueTime(id, time)
}

/**
 * kind 17: work that can be scheduled; 20: running work; 22: work already scheduled. As a
 * [UnaryFunction], of a display: 8 whether it is the default one; 9 its size; 11 to 13 the
 * area, width and height of a size.
 */
class SelectorFunction(private val kind: Byte) : ValueFunction, UnaryFunction {
    override fun call(arg: Any?): Any? = when (kind.toInt()) {
        // Any other argument type makes these casts throw ClassCastException.
        8 -> (arg as Display).displayId == Display.DEFAULT_DISPLAY
        9 -> (arg as Display).mode.let { ValuePair(it.physicalWidth, it.physicalHeight) }
        // Widening to Long first keeps a width times height past Int range from wrapping.
        11 -> ((arg as ValuePair).first as Int).toLong() * (arg.second as Int)
        12 -> (arg as ValuePair).first
        13 -> (arg as ValuePair).second
        else -> run(arg)
    }

    override fun run(arg: Any?): Any {
        val dao = (arg as WorkDatabase).workSpecDao()
        val specs = when (kind.toInt()) {
            // The scheduler limit caps how many eligible specs come back.
            17 -> dao.getEligibleWorkForScheduling(Configuration.MIN_SCHEDULER_LIMIT)
            20 -> dao.getRunningWork()
            else -> dao.getScheduledWork()
        }
        // Only the ids are carried into the returned WorkSpecs.
        return specs.mapTo(ArrayList()) { WorkSpec(it.id) }
    }
}

object CoroutineRunner {
    /** SettingsContent type 1's button: [ActionFab]. */
    @JvmStatic @androidx.compose.runtime.Composable
    fun actionButton(onClick: Action, modifier: androidx.compose.ui.Modifier?, shape: androidx.compose.ui.graphics.Shape, containerColor: Long, contentColor: Long, content: ComposableBlock?) =
        ActionFab(onClick, modifier, shape, containerColor, contentColor, content)

    @JvmStatic
    fun runQuery(db: WorkDatabase, readOnly: Boolean, inTransaction: Boolean, block: ValueFunction): Any? =
        if (inTransaction) db.runInTransaction<Any?> { block.run(db) } else block.run(db)
}

/** The scheduling setup work is dispatched with. */
class StartConfig(@JvmField val scheduler: Scheduler)

/** Told of the work specs that are handed to it; [isExecuting] says which lists it takes. */
interface ExecutionListener {
    fun isExecuting(): Boolean
    fun onExecuted(specs: Array<WorkSpec>)
}

/** The work database, its setup and its listeners. */
class WorkRequestHolder(
    @JvmField val context: StartConfig, @JvmField val database: WorkDatabase, @JvmField val list: List<ExecutionListener>,
)

class TaskWrapper(private val task: Runnable, kind: Byte) : Runnable {
    override fun run() = task.run()
}

private fun cancelWork(db: WorkDatabase, id: String) {
    val specs = db.workSpecDao()
    // A null state (no such work) and finished work are left alone. Cancelling never overwrites a
    // succeeded or failed state.
    if (specs.getState(id)?.isFinished == false) specs.setState(WorkInfo.State.CANCELLED, id)
}

/** Cancels the unfinished work tagged [tag]. */
class WorkStateCallback(private val db: WorkDatabase, private val tag: String, holder: WorkRequestHolder, kind: Byte) : Runnable {
    /**
     * Each tagged id is checked on its own, so only its unfinished work is cancelled.
     */
    override fun run() = db.workTagDao().getWorkSpecIdsWithTag(tag).forEach { cancelWork(db, it) }
}

/** Cancels the work [id] if it has not finished. */
class QueryCallback(private val holder: WorkRequestHolder, private val id: UUID, kind: Byte) : Runnable {
    override fun run() = cancelWork(holder.database, id.toString())
}

object LogTags {
    @JvmStatic fun create(name: String): String = Logger.tagWithPrefix(name)
    @JvmStatic fun get() = LogTags
}

object WorkLogger {
    @JvmStatic fun get(): Logger = Logger.get()
}

/** Told of each broadcast the shared receiver gets. */
fun interface Receiver {
    fun onReceive(intent: Intent)
}

/** The receivers that share one registered broadcast receiver. */
class ReceiverStore(@JvmField val context: Context, @JvmField val receiverImpl: BroadcastReceiver) {
    /**
     * Hold this lock while reading or changing receivers.
     */
    @JvmField val lock = Any()
    /**
     * The set keeps registration order and adds a receiver only once.
     */
    @JvmField val receivers = LinkedHashSet<Receiver>()
}

class Registration(@JvmField val store: ReceiverStore)
