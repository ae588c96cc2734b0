package androidx.compose.ui.input.pointer

/**
 * The pointer input handler of Compose UI 1.8 that SettingsLambda imports; the build's Compose
 * (1.7.5) does not have it yet. Modifier.pointerInput runs it as its block.
 */
fun interface PointerInputEventHandler {
    suspend operator fun PointerInputScope.invoke()
}
