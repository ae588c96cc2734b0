/*
 * Reads and writes the app's exercise settings in a Preferences DataStore. Reads map each stored
 * snapshot through readConfig into AppSettings and fill in defaults for missing keys, while each
 * write runs inside one store.edit transaction. The pushup, situp and squat groups share one key
 * layout, written by writeSettings and read back by readSettings, and saveConfig writes only those
 * groups. keysFor decides which prompt keys a mode-based update touches.
 */
package unnamed

import android.content.Context
import androidx.datastore.preferences.core.Preferences

class SettingsRepository(context: Context, private val albums: RecordStore) : SettingsSource {
    val store = context.settingsStore

    /** Each screen's rotation starts anew, in the order the settings now give. */
    override suspend fun clearQueues() = albums.clearCaches(signalForService = false)

    companion object {
        // Writes twelve fields of one exercise group under the given keys, and readSettings reads
        // the same twelve keys back.
        fun writeSettings(prefs: Preferences, keys: ExerciseKeys, settings: ExerciseSettings) {
            prefs[keys.pushupMode] = settings.pushupMode
            prefs[keys.pushupTarget] = settings.pushupTarget
            prefs[keys.situpMode] = settings.situpMode
            prefs[keys.situpTarget] = settings.situpTarget
            prefs[keys.squatMode] = settings.squatMode
            prefs[keys.squatTarget] = settings.squatTarget
            prefs[keys.pushDownMode] = settings.pushDownMode
            prefs[keys.pushDownTarget] = settings.pushDownTarget
            prefs[keys.pushUpGifMode] = settings.pushUpGifMode
            prefs[keys.pushDownGifMode] = settings.pushDownGifMode
            prefs[keys.sitUpGifMode] = settings.sitUpGifMode
            prefs[keys.gifSize] = settings.gifSize
        }

        fun readSettings(prefs: Preferences, keys: ExerciseKeys): ExerciseSettings {
            // Missing keys fall back to false for modes, 0 for targets and 50 for gifSize, so an
            // empty store gives a group with every mode off.
            return ExerciseSettings(
                pushupMode = prefs[keys.pushupMode] ?: false,
                pushupTarget = prefs[keys.pushupTarget] ?: 0,
                situpMode = prefs[keys.situpMode] ?: false,
                situpTarget = prefs[keys.situpTarget] ?: 0,
                squatMode = prefs[keys.squatMode] ?: false,
                squatTarget = prefs[keys.squatTarget] ?: 0,
                pushDownMode = prefs[keys.pushDownMode] ?: false,
                pushDownTarget = prefs[keys.pushDownTarget] ?: 0,
                pushUpGifMode = prefs[keys.pushUpGifMode] ?: false,
                pushDownGifMode = prefs[keys.pushDownGifMode] ?: false,
                sitUpGifMode = prefs[keys.sitUpGifMode] ?: false,
                gifSize = prefs[keys.gifSize] ?: 50,
            )
        }

        // Missing booleans read as false and the three completed-prompt counts as 60, while the
        // two mode prompts, situpCompletedPrompt and the raw pushupModeRespo stay null when
        // absent; the three response strings go through PromptResponse.parse.
        fun readConfig(prefs: Preferences): AppSettings {
            val bodyPartDetectionKey = SettingsKeys.bodyPartDetection
            val bodyPartDetection = prefs[bodyPartDetectionKey] ?: false
            val multiPersonKey = SettingsKeys.multiPerson
            val multiPerson = prefs[multiPersonKey] ?: false
            val timeModeKey = SettingsKeys.timeMode
            val timeMode = prefs[timeModeKey] ?: false
            val isDoneKey = SettingsKeys.isDone
            val isDone = prefs[isDoneKey] ?: false
            val pushupAmountKey = SettingsKeys.pushupAmount
            val pushupAmount = prefs[pushupAmountKey] ?: false
            val pushupModePromptKey = SettingsKeys.pushupModePrompt
            val pushupModePrompt = prefs[pushupModePromptKey]
            val situpModePromptKey = SettingsKeys.situpModePrompt
            val situpModePrompt = prefs[situpModePromptKey]
            val situpCompletedPromptKey = SettingsKeys.situpCompletedPrompt
            val situpCompletedPrompt = prefs[situpCompletedPromptKey]
            val pushupCompletedPromptKey = SettingsKeys.pushupCompletedPrompt
            val pushupCompletedPrompt = prefs[pushupCompletedPromptKey] ?: 60
            val squatCompletedPromptKey = SettingsKeys.squatCompletedPrompt
            val squatCompletedPrompt = prefs[squatCompletedPromptKey] ?: 60
            val pushDownCompletedPromptKey = SettingsKeys.pushDownCompletedPrompt
            val pushDownCompletedPrompt = prefs[pushDownCompletedPromptKey] ?: 60
            val pushupModeRespoKey = SettingsKeys.pushupModeRespo
            val pushupModeRespo = prefs[pushupModeRespoKey]
            // pushUpGifMode and pushDownGifMode here come from top-level keys, apart from the
            // same-named fields inside each exercise group.
            return AppSettings(
                bodyPartDetection = bodyPartDetection,
                multiPerson = multiPerson,
                timeMode = timeMode,
                isDone = isDone,
                pushupAmount = pushupAmount,
                pushupModePrompt = pushupModePrompt,
                situpModePrompt = situpModePrompt,
                situpCompletedPrompt = situpCompletedPrompt,
                pushupCompletedPrompt = pushupCompletedPrompt,
                squatCompletedPrompt = squatCompletedPrompt,
                pushDownCompletedPrompt = pushDownCompletedPrompt,
                pushupModeRespo = PromptResponse.parse(pushupModeRespo),
                situpModeRespo = PromptResponse.parse(prefs[SettingsKeys.situpModeRespo]),
                squatCompleted = PromptResponse.parse(prefs[SettingsKeys.squatCompleted]),
                pushUpGifMode = prefs[SettingsKeys.pushUpGifMode] ?: false,
                pushupConfig = readSettings(prefs, SettingsKeys.pushupConfig),
                situpConfig = readSettings(prefs, SettingsKeys.situpConfig),
                squatConfig = readSettings(prefs, SettingsKeys.squatConfig),
                pushDownGifMode = prefs[SettingsKeys.pushDownGifMode] ?: false,
            )
        }

        // BOTH sets both mode prompts and COMPLETED sets situpCompletedPrompt; the when is
        // exhaustive, so adding a mode requires a branch here.
        fun keysFor(mode: ExerciseMode): List<Preferences.Key<String>> = when (mode) {
            ExerciseMode.PUSHUP -> listOf(SettingsKeys.pushupModePrompt)
            ExerciseMode.SITUP -> listOf(SettingsKeys.situpModePrompt)
            ExerciseMode.BOTH -> listOf(SettingsKeys.pushupModePrompt, SettingsKeys.situpModePrompt)
            ExerciseMode.COMPLETED -> listOf(SettingsKeys.situpCompletedPrompt)
        }
    }

    /**
     * The old value is read and the new one written in the same edit, so the returned previous
     * response (null if none was stored) matches what the write replaced.
     */
    override suspend fun sendMessage(text: String): Any? {
        var result: Any? = null
        store.edit { mutablePreferences ->
            result = mutablePreferences[SettingsKeys.pushupModeRespo]
            mutablePreferences[SettingsKeys.pushupModeRespo] = text
        }
        return result
    }

    override suspend fun refresh() {
        // Runs an edit transaction that changes no key; the call returns once that edit has
        // completed.
        store.edit { }
    }

    override suspend fun setModePrompt(mode: ExerciseMode, text: String) {
        // Every key from keysFor gets the same text in one transaction, so with BOTH the two
        // prompts are never seen half-updated.
        store.edit { mutablePreferences ->
            for (key in keysFor(mode)) {
                mutablePreferences[key] = text
            }
        }
    }

    override suspend fun clearAll() {
        // Removes every key, so later reads return readConfig's defaults.
        store.edit { mutablePreferences ->
            mutablePreferences.clear()
        }
    }

    override suspend fun getSettingsFlowValue(): AppSettings {
        val settings = settingsFlow
        // first() takes the current snapshot and stops collecting after one value.
        return settings.first()
    }

    /**
     * Each access builds a new mapped flow over store.data, which emits again whenever the stored
     * preferences change.
     */
    override val settingsFlow
        get() = store.data.map { prefs ->
            readConfig(prefs)
        }

    override suspend fun getSettingsValue(): String? {
        val source = settingsFlowSource
        return source.first()
    }

    /**
     * Emits only the raw pushupModeRespo string, null when unset, without parsing.
     */
    override val settingsFlowSource
        get() = store.data.map { prefs ->
            prefs[SettingsKeys.pushupModeRespo]
        }

    override suspend fun updateMode(mode: ExerciseMode, text: String) {
        // Like setModePrompt, writes the text to each key keysFor returns, inside one edit.
        store.edit { mutablePreferences ->
            for (key in keysFor(mode)) {
                mutablePreferences[key] = text
            }
        }
    }

    override suspend fun setBodyPartDetection(enabled: Boolean) {
        val newValue = enabled
        // Each setter writes a single boolean key in its own edit and leaves all other keys
        // untouched.
        store.edit { mutablePreferences ->
            mutablePreferences[SettingsKeys.bodyPartDetection] = newValue
        }
    }

    override suspend fun setMultiPerson(enabled: Boolean) {
        val newValue = enabled
        store.edit { mutablePreferences ->
            mutablePreferences[SettingsKeys.multiPerson] = newValue
        }
    }

    override suspend fun setTimeMode(enabled: Boolean) {
        val newValue = enabled
        store.edit { mutablePreferences ->
            mutablePreferences[SettingsKeys.timeMode] = newValue
        }
    }

    override suspend fun setIsDone(enabled: Boolean) {
        val newValue = enabled
        store.edit { mutablePreferences ->
            mutablePreferences[SettingsKeys.isDone] = newValue
        }
    }

    /** Applies [transform] inside a store edit and returns the settings read from the result. */
    override suspend fun loadConfig(transform: (Preferences) -> Unit): AppSettings {
        // store.edit returns the preferences as they stand after the transform, so the result
        // reflects this edit.
        val prefs = store.edit { mutablePreferences ->
            transform(mutablePreferences)
        }
        return readConfig(prefs)
    }

    override suspend fun saveConfig(config: AppSettings) {
        // Only the three exercise groups are written; the top-level flags, prompts and responses
        // in config are not saved, and the returned settings are discarded.
        loadConfig { mutablePreferences ->
            writeSettings(mutablePreferences, SettingsKeys.pushupConfig, config.pushupConfig)
            writeSettings(mutablePreferences, SettingsKeys.situpConfig, config.situpConfig)
            writeSettings(mutablePreferences, SettingsKeys.squatConfig, config.squatConfig)
        }
    }

    override suspend fun applyDisplayState(state: DisplayState) {
        // state.writeTo decides which keys change, and they all land in one transaction.
        store.edit { mutablePreferences ->
            state.writeTo(mutablePreferences)
        }
    }
}
