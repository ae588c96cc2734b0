/*
 * Applies one update batch to two lists of entries, the first list and then the second, passing
 * the same flag to every entry. Kind 0 treats both lists as ListEntry, and any other kind treats
 * them as GridEntry. batch.active is true only while the updates run, and the settings state is
 * read afterward.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class StateChangeListener implements ValueFunction {
    public final SettingsState state;
    public final ArrayList firstListeners;
    public final List secondListeners;
    public final boolean flag;
    public final byte kind;

    public StateChangeListener(SettingsState state, ArrayList firstListeners, List secondListeners, boolean flag, byte kind) {
        this.kind = kind;
        this.state = state;
        this.firstListeners = firstListeners;
        this.secondListeners = secondListeners;
        this.flag = flag;
    }

    @Override
    public final Object invoke(Object value) {
        byte kind = this.kind;
        boolean flag = this.flag;
        List list = secondListeners;
        ArrayList arrayList = firstListeners;
        ObservableValue settingsState = state;
        UnitValue unitValue = UnitValue.instance;
        UpdateBatch batch = (UpdateBatch) value;
        switch (kind) {
            case 0:
                // If any update throws, active is left true and the state is not read.
                batch.active = true;
                int size = arrayList.size();
                // The size is read once, so entries added to a list during its loop are not
                // visited.
                for (int i = 0; i < size; i++) {
                    ((ListEntry) arrayList.get(i)).update(batch, flag);
                }
                int size2 = list.size();
                for (int i2 = 0; i2 < size2; i2++) {
                    ((ListEntry) list.get(i2)).update(batch, flag);
                }
                batch.active = false;
                settingsState.getValue();
                return unitValue;
            default:
                batch.active = true;
                int size3 = arrayList.size();
                for (int i3 = 0; i3 < size3; i3++) {
                    ((GridEntry) arrayList.get(i3)).update(batch, flag);
                }
                int size4 = list.size();
                for (int i4 = 0; i4 < size4; i4++) {
                    ((GridEntry) list.get(i4)).update(batch, flag);
                }
                batch.active = false;
                settingsState.getValue();
                return unitValue;
        }
    }
}
