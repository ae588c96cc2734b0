package com.jalletec.paperize

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import kotlinx.coroutines.launch
import unnamed.ActionRunner
import unnamed.Album
import unnamed.AlbumItem
import unnamed.AlbumViewModel
import unnamed.ComposeLambdaSlot
import unnamed.DurationSummary
import unnamed.EffectSettings
import unnamed.ScheduleSettings
import unnamed.ScheduleUpdateContinuation
import unnamed.ScreenMode
import unnamed.ScreenType
import unnamed.SettingsContent
import unnamed.SettingsLambda
import unnamed.SettingsSnapshot
import unnamed.TaggedCallable
import unnamed.TextHelpers
import unnamed.ValueFlow
import unnamed.ValueFunction

/**
 * The changer's settings: the mode (SettingsContent type 3), the album of each screen (ComposeLambdaSlot
 * kind 2, opening the picker of kind 0), the interval (DurationSummary, saved by
 * ScheduleUpdateContinuation) and, in live mode, the live effects (ComposeLambdaSlot kind 6). What is
 * chosen goes to the app's SettingsCoordinator, which saves it and schedules the changes.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ChangerSettings(app: App, onBack: () -> Unit) {
    val settings by remember { app.wallpaperRepository.getSettingsFlow() }.collectAsState(null)
    val storedMode by remember { app.wallpaperRepository.getSettingsFlowSource() }.collectAsState(null)
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.settings)) },
                navigationIcon = { IconButton(onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.back)) } },
            )
        },
    ) { padding ->
        val s = settings
        val mode = storedMode
        if (s != null && mode != null) {
            Column(Modifier.padding(padding).verticalScroll(rememberScrollState()).padding(vertical = 16.dp)) {
                ModeSection(app, mode)
                HorizontalDivider(Modifier.padding(vertical = 16.dp))
                AlbumSection(app, s, mode)
                HorizontalDivider(Modifier.padding(vertical = 16.dp))
                IntervalSection(app, s, mode)
                if (mode == ScreenMode.LIVE) {
                    HorizontalDivider(Modifier.padding(vertical = 16.dp))
                    LiveEffectsSection(app, s)
                }
            }
        }
    }
}

/** The settings with [change] made, saved through the coordinator (which reschedules when it must). */
private suspend fun save(app: App, change: (ScheduleSettings) -> ScheduleSettings) =
    app.settingsCoordinator.reapplyEffects(change(app.wallpaperRepository.getSettings()))

/** Static or live: choosing one applies it. */
@Composable
private fun ModeSection(app: App, stored: ScreenMode) {
    // One state for the body's remembered options, following the applied mode.
    val chosen = remember { mutableStateOf<Any?>(stored) }
    SettingsContent(chosen, 3).invoke(currentComposer, 0)
    LaunchedEffect(stored) { chosen.value = stored }
    LaunchedEffect(chosen.value) {
        if (chosen.value != stored) app.settingsCoordinator.applyScreenMode(chosen.value as ScreenMode)
    }
}

/**
 * The album of each screen. Static mode: one album for home and lock, or with individual wallpapers
 * (SettingsLambda kind 0, whose button shows only in static mode) one each; live mode: the live album,
 * after which Android is asked to make the app the live wallpaper (ActionRunner kind 0).
 */
@Composable
private fun AlbumSection(app: App, settings: ScheduleSettings, mode: ScreenMode) {
    val albums by remember { app.albums.getAlbums() }.collectAsState(emptyList())
    val individual = remember { mutableStateOf(settings.homeAlbumId != settings.lockAlbumId) }
    val modeState = remember(mode) { mutableStateOf(mode) }
    var picking by remember { mutableStateOf<ScreenType?>(null) }
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    val viewModel = remember { AlbumViewModel(app.settingsCoordinator, ValueFlow(false)) }
    val askForLive by viewModel.loadingState.flow.collectAsState()
    if (askForLive == true) LaunchedEffect(Unit) { TaggedCallable(viewModel, context, 27).call() }

    val rows = when {
        mode == ScreenMode.LIVE -> listOf(ScreenType.LIVE to settings.liveAlbumId)
        individual.value -> listOf(ScreenType.HOME to settings.homeAlbumId, ScreenType.LOCK to settings.lockAlbumId)
        else -> listOf(ScreenType.BOTH to settings.homeAlbumId)
    }
    for ((screen, albumId) in rows) AlbumRow(stringResource(screenLabel(screen)), albumId, albums) { picking = screen }
    Row { SettingsLambda(individual, modeState, 0).invoke(this, currentComposer, 0) }

    val screen = picking ?: return
    val selected = rows.firstOrNull { it.first == screen }?.second
    Dialog({ picking = null }) {
        Surface(shape = MaterialTheme.shapes.large) {
            Column {
                val items = albums.map { AlbumItem(it.id, it.name, it.coverUri) }
                ComposeLambdaSlot(items, selected, ValueFunction { item ->
                    picking = null
                    scope.launch {
                        app.settingsCoordinator.startWallpaperChange(screen, (item as AlbumItem).id)
                        if (screen == ScreenType.LIVE) ActionRunner(viewModel, true, 0).invoke(this)
                    }
                }, 0).invoke(this, currentComposer, 0)
            }
        }
    }
}

private fun screenLabel(screen: ScreenType) = when (screen) {
    ScreenType.HOME -> R.string.home_screen
    ScreenType.LOCK -> R.string.lock_screen
    ScreenType.BOTH -> R.string.home_and_lock_screens
    ScreenType.LIVE -> R.string.live_wallpaper
}

/** A screen's album (its cover and name, or why there is none) under the screen's [label]; a click opens the picker. */
@Composable
private fun AlbumRow(label: String, albumId: String?, albums: List<Album>, onClick: () -> Unit) {
    val album = albums.firstOrNull { it.id == albumId }?.let { AlbumItem(it.id, it.name, it.coverUri) }
    Column(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 20.dp, vertical = 12.dp)) {
        ComposeLambdaSlot(album, albumId, label, 2).invoke(this, currentComposer, 0)
    }
}

/** The interval in days, hours and minutes; 500 ms after an edit its total (15 minutes to 30 days) is saved. */
@Composable
private fun IntervalSection(app: App, settings: ScheduleSettings, mode: ScreenMode) {
    val total = if (mode == ScreenMode.LIVE) settings.liveIntervalMinutes else settings.homeIntervalMinutes
    val parts = remember { TextHelpers.splitDuration(total) }
    val days = remember { mutableStateOf<Any?>(parts.days.toString()) }
    val hours = remember { mutableStateOf<Any?>(parts.hours.toString()) }
    val minutes = remember { mutableStateOf<Any?>(parts.minutes.toString()) }
    val edited = remember { mutableStateOf<Any?>(false) }
    val scope = rememberCoroutineScope()
    val onChange = rememberUpdatedState<(Int) -> Unit> { interval ->
        scope.launch {
            save(app) {
                if (mode == ScreenMode.LIVE) ScheduleSettings.copy(it, false, false, false, false, false, null, null, 0, 0, interval, null, null, false, null, null, null, null, null, false, 0x7fdff)
                else ScheduleSettings.copy(it, false, false, false, false, false, null, null, interval, 0, 0, null, null, false, null, null, null, null, null, false, 0x7ff7f)
            }
        }
    }
    Column(Modifier.padding(horizontal = 20.dp)) {
        DurationSummary(stringResource(R.string.change_interval), total, null, days, edited, hours, minutes).invoke(this, currentComposer, 0)
    }
    LaunchedEffect(days.value, hours.value, minutes.value) {
        ScheduleUpdateContinuation(15, edited, days, hours, minutes, onChange).invoke(this)
    }
}

/** Double tap, screen off and parallax with its strength: the live effects, saved with the settings. */
@Composable
private fun LiveEffectsSection(app: App, settings: ScheduleSettings) {
    // One state for the body's remembered switches, following the saved effects.
    val snapshot = remember { mutableStateOf(SettingsSnapshot(settings.liveEffects)) }
    LaunchedEffect(settings.liveEffects) { snapshot.value = SettingsSnapshot(settings.liveEffects) }
    val scope = rememberCoroutineScope()
    fun saveEffects(change: (EffectSettings) -> EffectSettings) = scope.launch {
        save(app) {
            ScheduleSettings.copy(it, false, false, false, false, false, null, null, 0, 0, 0, null, null, false, null, null, null, null, change(it.liveEffects), false, 0x5ffff)
        }
    }
    Column {
        ComposeLambdaSlot(
            ValueFunction { effects -> saveEffects { effects as EffectSettings } },
            ValueFunction { strength -> saveEffects { it.copy(parallaxStrength = strength as Int) } },
            snapshot,
        ).invoke(this, currentComposer, 0)
    }
}
