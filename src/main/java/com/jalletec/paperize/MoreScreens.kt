package com.jalletec.paperize

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import kotlinx.coroutines.launch
import androidx.compose.material3.rememberModalBottomSheetState
import unnamed.ComposeLambdaSlot
import unnamed.AppHelpers
import unnamed.SettingsActions
import unnamed.SheetSpec
import unnamed.SortOption
import unnamed.UnitValue
import unnamed.ValueFunction
import unnamed.actionOf
import unnamed.SettingsLambda

/** Appearance: dark mode, dynamic theming and animation (SettingsLambda kind 11), kept as they are switched. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AppearanceScreen(app: App, onBack: () -> Unit) {
    val state = remember { mutableStateOf<Any?>(null) }
    LaunchedEffect(Unit) { app.appearance.settings.collect { state.value = it } }
    val scope = rememberCoroutineScope()
    val actions = remember { object : SettingsActions {
        override fun onThemeChange(kind: Int, enabled: Boolean) {
            scope.launch { app.appearance.set(kind, enabled) }
        }
    } }
    Scaffold(topBar = {
        TopAppBar(title = { Text(stringResource(R.string.appearance)) },
            navigationIcon = { IconButton(onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, stringResource(R.string.back)) } })
    }) { padding ->
        Column(Modifier.padding(padding)) { SettingsLambda(actions, state).invoke(this, currentComposer, 0) }
    }
}

/** The sort sheet (ComposeLambdaSlot kind 1): one row per option, [current] checked; choosing one hands it to [onChange] and closes. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SortSheet(current: SortOption, onChange: (SortOption) -> Unit, onDismiss: () -> Unit) {
    val state = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val dismiss = actionOf(onDismiss)
    AppHelpers.actionContent(dismiss, Modifier, SheetSpec(state, ComposeLambdaSlot(current, ValueFunction { onChange(it as SortOption); UnitValue }, dismiss)))
}
