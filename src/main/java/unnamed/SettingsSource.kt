/*
 * Describes a suspend settings store, and the types and DataStore preference keys its settings
 * live under. SettingsKeys names each top-level entry and, through ExerciseKeys, three prefixed
 * groups of twelve per-exercise entries; AppSettings and ExerciseSettings mirror those keys field
 * for field. The edit, first and map extensions forward to the DataStore and Flow functions
 * imported under other names. The Preferences set operator casts to MutablePreferences, so it
 * works only on preferences handed to an edit block. DisplayState carries a batch of boolean keys
 * written into one MutablePreferences.
 */
package unnamed

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import androidx.datastore.preferences.core.edit as editPreferences
import kotlinx.coroutines.flow.first as firstValue
import kotlinx.coroutines.flow.map as mapValues

/** The settings SettingsRepository keeps, and the rotation queues emptied when shuffle changes. */
interface SettingsSource {
    suspend fun sendMessage(text: String): Any?
    suspend fun refresh()
    suspend fun setModePrompt(mode: ExerciseMode, text: String)
    suspend fun clearAll()
    suspend fun getSettingsFlowValue(): AppSettings
    val settingsFlow: Flow<AppSettings>
    suspend fun getSettingsValue(): String?
    val settingsFlowSource: Flow<String?>
    suspend fun updateMode(mode: ExerciseMode, text: String)
    suspend fun setBodyPartDetection(enabled: Boolean)
    suspend fun setMultiPerson(enabled: Boolean)
    suspend fun setTimeMode(enabled: Boolean)
    suspend fun setIsDone(enabled: Boolean)
    suspend fun loadConfig(transform: (Preferences) -> Unit): AppSettings
    suspend fun saveConfig(config: AppSettings)
    suspend fun applyDisplayState(state: DisplayState)
    suspend fun clearQueues()
}


/** Writes a value into preferences that are being edited. */
operator fun <T> Preferences.set(key: Preferences.Key<T>, value: T) = (this as MutablePreferences).set(key, value)

/**
 * DataStore's edit runs transform on a mutable copy of the current preferences and commits it as
 * one atomic write; if transform throws, nothing is stored.
 */
suspend fun DataStore<Preferences>.edit(transform: suspend (MutablePreferences) -> Unit) = editPreferences(transform)

/**
 * Suspends until the flow's first value and returns it; throws NoSuchElementException if the flow
 * completes without emitting.
 */
suspend fun <T> Flow<T>.first() = firstValue()

/**
 * Lazy: transform runs once per value, and only while the result is collected.
 */
fun <T, R> Flow<T>.map(transform: suspend (T) -> R) = mapValues(transform)

enum class ExerciseMode { PUSHUP, SITUP, BOTH, COMPLETED }

/** An answer given to a prompt. */
enum class PromptResponse {
    YES, NO;

    companion object {
        /**
         * Compares names case-insensitively, so "yes" gives YES; null or any other text gives null
         * instead of throwing.
         */
        fun parse(text: String?) = entries.firstOrNull { it.name.equals(text, ignoreCase = true) }
    }
}

/**
 * One exercise group's values, with a field for each of ExerciseKeys' twelve keys under the same
 * name.
 */
data class ExerciseSettings(
    val pushupMode: Boolean, val pushupTarget: Int, val situpMode: Boolean, val situpTarget: Int,
    val squatMode: Boolean, val squatTarget: Int, val pushDownMode: Boolean, val pushDownTarget: Int,
    val pushUpGifMode: Boolean, val pushDownGifMode: Boolean, val sitUpGifMode: Boolean, val gifSize: Int,
)

/**
 * Top-level fields match SettingsKeys by name; the Respo fields and squatCompleted are enums here
 * but string entries in the store.
 */
data class AppSettings(
    val bodyPartDetection: Boolean, val multiPerson: Boolean, val timeMode: Boolean, val isDone: Boolean,
    val pushupAmount: Boolean, val pushupModePrompt: String?, val situpModePrompt: String?, val situpCompletedPrompt: String?,
    val pushupCompletedPrompt: Int, val squatCompletedPrompt: Int, val pushDownCompletedPrompt: Int,
    val pushupModeRespo: PromptResponse?, val situpModeRespo: PromptResponse?, val squatCompleted: PromptResponse?,
    val pushUpGifMode: Boolean, val pushupConfig: ExerciseSettings, val situpConfig: ExerciseSettings,
    val squatConfig: ExerciseSettings, val pushDownGifMode: Boolean,
)

/** The keys of one exercise's group of settings. */
class ExerciseKeys(prefix: String) {
    /**
     * Each name is the group prefix plus a fixed suffix: with prefix "situp" this key is
     * "situp_pushup_mode". Two instances with the same prefix address the same entries.
     */
    val pushupMode = booleanPreferencesKey("${prefix}_pushup_mode")
    val pushupTarget = intPreferencesKey("${prefix}_pushup_target")
    val situpMode = booleanPreferencesKey("${prefix}_situp_mode")
    val situpTarget = intPreferencesKey("${prefix}_situp_target")
    val squatMode = booleanPreferencesKey("${prefix}_squat_mode")
    val squatTarget = intPreferencesKey("${prefix}_squat_target")
    val pushDownMode = booleanPreferencesKey("${prefix}_push_down_mode")
    val pushDownTarget = intPreferencesKey("${prefix}_push_down_target")
    val pushUpGifMode = booleanPreferencesKey("${prefix}_push_up_gif_mode")
    val pushDownGifMode = booleanPreferencesKey("${prefix}_push_down_gif_mode")
    val sitUpGifMode = booleanPreferencesKey("${prefix}_sit_up_gif_mode")
    val gifSize = intPreferencesKey("${prefix}_gif_size")
}

/**
 * Top-level names carry no prefix, so the top-level pushUpGifMode ("push_up_gif_mode") and
 * pushupConfig.pushUpGifMode ("pushup_push_up_gif_mode") are separate entries.
 */
object SettingsKeys {
    val bodyPartDetection = booleanPreferencesKey("body_part_detection")
    val multiPerson = booleanPreferencesKey("multi_person")
    val timeMode = booleanPreferencesKey("time_mode")
    val isDone = booleanPreferencesKey("is_done")
    val pushupAmount = booleanPreferencesKey("pushup_amount")
    val pushupModePrompt = stringPreferencesKey("pushup_mode_prompt")
    val situpModePrompt = stringPreferencesKey("situp_mode_prompt")
    val situpCompletedPrompt = stringPreferencesKey("situp_completed_prompt")
    val pushupCompletedPrompt = intPreferencesKey("pushup_completed_prompt")
    val squatCompletedPrompt = intPreferencesKey("squat_completed_prompt")
    val pushDownCompletedPrompt = intPreferencesKey("push_down_completed_prompt")
    val pushupModeRespo = stringPreferencesKey("pushup_mode_respo")
    val situpModeRespo = stringPreferencesKey("situp_mode_respo")
    val squatCompleted = stringPreferencesKey("squat_completed")
    val pushUpGifMode = booleanPreferencesKey("push_up_gif_mode")
    val pushDownGifMode = booleanPreferencesKey("push_down_gif_mode")
    val pushupConfig = ExerciseKeys("pushup")
    val situpConfig = ExerciseKeys("situp")
    val squatConfig = ExerciseKeys("squat")
}

/** Settings of the display written in one edit. */
class DisplayState(private val values: Map<Preferences.Key<Boolean>, Boolean>) {
    /**
     * Sets each mapped key on prefs; keys absent from the map keep their stored values, and an
     * empty map changes nothing.
     */
    fun writeTo(prefs: MutablePreferences) = values.forEach { (key, value) -> prefs[key] = value }
}

/** A coroutine lock. */
class CoroutineMutex : kotlinx.coroutines.sync.Mutex by kotlinx.coroutines.sync.Mutex()
