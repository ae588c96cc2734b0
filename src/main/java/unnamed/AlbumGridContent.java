package unnamed;

import com.jalletec.paperize.R;

import java.util.List;

public final class AlbumGridContent implements ComposableContent {
    public final int itemCount;
    public final Folder folder;
    public final AlbumActions actions;
    public final List albums;
    public final StateRef onAlbumClick;
    public final boolean selectionMode;
    public final ValueFunction onBack;
    public final List selectedIds;
    public final StateRef onFolderClick;
    public final ValueFunction onLongPress;
    public final StateRef uiState;
    public final Text titleLabel;
    public final Text emptyHint;

    public AlbumGridContent(int i, Folder folder, AlbumActions albumActions, List list, StateRef stateRef, boolean z, ValueFunction valueFunction, List list2, StateRef stateRef2, ValueFunction valueFunction2, StateRef stateRef3, Text text, Text text2) {
        this.itemCount = i;
        this.folder = folder;
        this.actions = albumActions;
        this.albums = list;
        this.onAlbumClick = stateRef;
        this.selectionMode = z;
        this.onBack = valueFunction;
        this.selectedIds = list2;
        this.onFolderClick = stateRef2;
        this.onLongPress = valueFunction2;
        this.uiState = stateRef3;
        this.titleLabel = text;
        this.emptyHint = text2;
    }

    @Override
    public final Object drawContent(Object scope, Object composer, Object flagsArg) {
        LayoutScope scope2 = (LayoutScope) scope;
        dr0 composer2 = (dr0) composer;
        int flags = ((Integer) flagsArg).intValue();
        // Bits 0-2 of flags record whether the scope argument changed; when neither is set, the
        // composer is asked and 4 (changed) or 2 (same) is added.
        if ((flags & 6) == 0) {
            flags |= composer2.f(scope2) ? 4 : 2;
        }
        // Work runs unless the bits under mask 19 equal 18, meaning the scope is unchanged and the
        // caller allows skipping; otherwise Q() skips the group.
        if (composer2.N(flags & 1, (flags & 19) != 18)) {
            // Loaded state with no items: show the empty placeholder
            if (((FolderUiState) this.uiState.getValue()) != null && this.itemCount == 0) {
                composer2.W(-573483789);
                String stringResource = te2.N(R.string.folder_empty_title, composer2);
                String stringResource2 = te2.N(R.string.album_empty_hint, composer2);
                Folder rememberFolder = ObjectsUtils.rememberFolder(this.folder, scope2);
                MathHelper.EmptyState(stringResource, stringResource2, rememberFolder, ExifUtils.rememberComposableLambda(-941002849, new TitleContent(this.titleLabel, this.emptyHint, (byte) 1), composer2), composer2, 3072, 0);
                composer2.p(false);
            } else {
                // Each branch opens a group with its own key and closes it with p(false), keeping
                // the two branches apart in the composer's slot table.
                composer2.W(-572876437);
                composer2.p(false);
                Folder rememberFolder2 = ObjectsUtils.rememberFolder(this.folder, scope2);
                List list = this.albums;
                StateRef stateRef = this.onAlbumClick;
                boolean z = this.selectionMode;
                AlbumActions albumActions = this.actions;
                ValueFunction valueFunction = this.onBack;
                List list2 = this.selectedIds;
                StateRef stateRef2 = this.onFolderClick;
                ValueFunction valueFunction2 = this.onLongPress;
                boolean inputsChanged = composer2.h(list) | composer2.f(stateRef) | composer2.g(z) | composer2.h(albumActions) | composer2.f(valueFunction) | composer2.h(list2) | composer2.f(stateRef2) | composer2.f(valueFunction2);
                // The callback is remembered across recompositions and rebuilt only when one of
                // the eight inputs changes or nothing is stored yet, so the grid keeps the same
                // instance while its inputs stay the same.
                Object objRememberedValue = composer2.K();
                if (inputsChanged || objRememberedValue == ix.a) {
                    objRememberedValue = new AlbumGridCallback(list, list2, z, albumActions, valueFunction, stateRef, valueFunction2, stateRef2);
                    composer2.g0(objRememberedValue);
                }
                AlbumGridLayout.show(rememberFolder2, (ValueFunction) objRememberedValue, composer2, 0, 0);
            }
        } else {
            composer2.Q();
        }
        return UnitValue.INSTANCE;
    }
}
