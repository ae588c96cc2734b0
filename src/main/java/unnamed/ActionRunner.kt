/*
 * Runs one of two suspend actions chosen by kind. Kind 0 enables or disables the changer on an
 * AlbumViewModel's store. Any other kind copies the selected text of a TextSelectionManager to the
 * system clipboard. The target is cast to the type the chosen branch needs, so a target that does
 * not match kind fails with a ClassCastException when invoked. Flag is the single boolean input of
 * either branch.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope

class ActionRunner(val target: Any?, val flag: Boolean, val kind: Byte) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        when (kind.toInt()) {
            0 -> {
                val viewModel = target as AlbumViewModel
                // loadingState is set only when the live wallpaper still has to be picked; false leaves it unchanged.
                if (viewModel.store.setChangerEnabled(flag)) {
                    viewModel.loadingState.setValue(true)
                }
            }

            else -> {
                // Copies the selected text; with [flag] set the selection is collapsed to its end
                val manager = target as TextSelectionManager
                var selectedText: RichText? = null
                // When the selection is collapsed, selectedText stays null and the clipboard step
                // below is skipped.
                if (!TextRanges.isCollapsed(manager.value().selection)) {
                    // The text is taken before the selection is moved, so the copy holds the
                    // originally selected text.
                    selectedText = SelectedText.of(manager.value())
                    if (flag) {
                        val end = TextRanges.max(manager.value().selection)
                        val newValue = TextSelectionManager.createValue(
                            manager.value().text,
                            UiHelpers.rangeOf(end, end)
                        )
                        manager.onValueChange(newValue)
                        manager.setHandleState(HandleState.None)
                    }
                }
                if (selectedText != null) {
                    val clipboard = manager.clipboard
                    if (clipboard != null) {
                        // The clipboard is cast to AndroidClipboardHost, and the entry's clip data
                        // is set directly as the primary clip.
                        val entry = ClipEntries.toClipEntry(selectedText)
                        (clipboard as AndroidClipboardHost).manager.systemClipboard().setPrimaryClip(entry.clipData)
                    }
                }
            }
        }
    }
}
