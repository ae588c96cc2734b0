/*
 * Draws the album screen body inside padding supplied by its scope, choosing between an empty
 * placeholder and a grid of items. The constructor captures every input once, and drawContent
 * reads them on each composition. When the UI state is non-null and the item count is zero, it
 * shows EmptyState with two string resources and an extras block. Otherwise it reuses or rebuilds
 * a remembered AlbumGridCallback from eight inputs and hands it to AlbumGridLayout.show.
 */
package unnamed;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;

import com.jalletec.paperize.R;

import java.util.List;

public final class AlbumGridContent implements ComposableContent {
    public final int itemCount;
    public final Modifier modifier;
    public final AlbumActions actions;
    public final List items;
    public final State onImageClick;
    public final boolean selectionMode;
    public final ValueFunction onBack;
    public final List selectedIds;
    public final State onFolderClick;
    public final ValueFunction onLongPress;
    public final State uiState;
    public final ComposableBlock titleLabel;
    public final ComposableBlock emptyHint;

    /**
     * Stores each argument unchanged with no null checks, so a null State or list only fails when
     * drawContent reads it.
     */
    public AlbumGridContent(int itemCount, Modifier modifier, AlbumActions actions, List items, State onImageClick, boolean selectionMode, ValueFunction onBack, List selectedIds, State onFolderClick, ValueFunction onLongPress, State uiState, ComposableBlock titleLabel, ComposableBlock emptyHint) {
        this.itemCount = itemCount;
        this.modifier = modifier;
        this.actions = actions;
        this.items = items;
        this.onImageClick = onImageClick;
        this.selectionMode = selectionMode;
        this.onBack = onBack;
        this.selectedIds = selectedIds;
        this.onFolderClick = onFolderClick;
        this.onLongPress = onLongPress;
        this.uiState = uiState;
        this.titleLabel = titleLabel;
        this.emptyHint = emptyHint;
    }

    @Override
    public final Object drawContent(Object scope, Object composer, Object flagsArg) {
        PaddingValues scope2 = (PaddingValues) scope;
        Composer composer2 = (Composer) composer;
        int flags = ((Integer) flagsArg).intValue();
        // If bits 1 and 2 are both clear, the caller has not said whether the scope changed, so
        // the composer is asked: 4 means changed and 2 means unchanged. For example, flags 16 with
        // an unchanged scope becomes 18, and 18 & 19 equals 18, so the group can be skipped.
        if ((flags & 6) == 0) {
            flags |= composer2.changed(scope2) ? 4 : 2;
        }
        // Work runs unless the bits under mask 19 equal 18, meaning the scope is unchanged and the
        // caller allows skipping; otherwise skipToGroupEnd() skips the group.
        if (Composers.shouldExecute(composer2, (flags & 19) != 18, flags & 1)) {
            // Loaded state with no items: show the empty placeholder
            if (((FolderUiState) this.uiState.getValue()) != null && this.itemCount == 0) {
                composer2.startReplaceGroup(-573483789);
                String stringResource = StringResources.stringResource(R.string.folder_empty_title, composer2);
                String stringResource2 = StringResources.stringResource(R.string.album_empty_hint, composer2);
                // The padding values from the scope are added to the caller's modifier, so both
                // branches lay out within the same insets.
                Modifier emptyModifier = ObjectsUtils.withPadding(this.modifier, scope2);
                // The extras lambda wraps titleLabel and emptyHint and is remembered under a fixed
                // key, so the same lambda object is reused across recompositions.
                ScreenHelpers.EmptyState(stringResource, stringResource2, emptyModifier, ComposableLambdaKt.rememberComposableLambda(-941002849, true, new EmptyStateExtras(this.titleLabel, this.emptyHint, (byte) 1), composer2, 54), composer2, 3072, 0);
                composer2.endReplaceGroup();
            } else {
                // Each branch opens a group with its own key and closes it with endReplaceGroup(),
                // keeping the two branches apart in the composer's slot table.
                composer2.startReplaceGroup(-572876437);
                // The group closes at once, so the grid calls below sit outside it while this
                // branch still keeps its own key.
                composer2.endReplaceGroup();
                Modifier gridModifier = ObjectsUtils.withPadding(this.modifier, scope2);
                List list = this.items;
                State stateRef = this.onImageClick;
                boolean z = this.selectionMode;
                AlbumActions albumActions = this.actions;
                ValueFunction valueFunction = this.onBack;
                List list2 = this.selectedIds;
                State stateRef2 = this.onFolderClick;
                ValueFunction valueFunction2 = this.onLongPress;
                // Non-short-circuit | runs every changed check on each pass, so the composer
                // records all eight inputs in the same order each time.
                boolean inputsChanged = composer2.changedInstance(list) | composer2.changed(stateRef) | composer2.changed(z) | composer2.changedInstance(albumActions) | composer2.changed(valueFunction) | composer2.changedInstance(list2) | composer2.changed(stateRef2) | composer2.changed(valueFunction2);
                Object objRememberedValue = composer2.rememberedValue();
                // The callback is rebuilt when any input differs or on first composition, when the
                // slot still holds the Empty sentinel.
                if (inputsChanged || objRememberedValue == Composer.Companion.getEmpty()) {
                    objRememberedValue = new AlbumGridCallback(list, list2, z, albumActions, valueFunction, stateRef, valueFunction2, stateRef2);
                    composer2.updateRememberedValue(objRememberedValue);
                }
                AlbumGridLayout.show(gridModifier, (ValueFunction) objRememberedValue, composer2, 0, 0);
            }
        } else {
            composer2.skipToGroupEnd();
        }
        // Both branches and the skip path return the same unit value.
        return UnitValue.INSTANCE;
    }
}
