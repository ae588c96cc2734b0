/*
 * Composable content with three bodies chosen by kind, all built from one stored int: a formatted
 * selected-count text, a resource text label, or the plain text of a string resource. Each body
 * returns UnitValue.instance.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.jalletec.paperize.R;

public final class SelectedCountLabel implements ContextOperation {
    public final int labelRes;
    public final byte kind;

    public SelectedCountLabel(int labelRes, byte kind) {
        this.kind = kind;
        this.labelRes = labelRes;
    }

    /**
     * changedFlags is not stored; this constructor always builds kind 1.
     */
    public SelectedCountLabel(int labelRes, int changedFlags) {
        this.kind = (byte) 1;
        this.labelRes = labelRes;
    }

    @Override
    public final Object invoke(Object composerValue, Object changedValue) {
        byte kind = this.kind;
        UnitValue unitValue = UnitValue.instance;
        int labelRes = this.labelRes;
        switch (kind) {
            case 0: {
                Composer composer = (Composer) composerValue;
                int changed = (Integer) changedValue;
                // shouldExecute receives whether the flags under mask 3 differ from 2, plus the
                // lowest bit. On false the group is skipped and the previous text stays.
                if (!Composers.shouldExecute(composer, (changed & 3) != 2, changed & 1)) {
                    composer.skipToGroupEnd();
                } else {
                    // Here the stored int is the format argument of the count string, not a
                    // resource id.
                    String countText = StringResources.format(R.string.selected_count, new Object[]{labelRes}, composer);
                    TextViews.text(countText, null, 0L, 0L, null, 0L, null, 0L, 2, false, 1, 0, null, composer, 0, 24960, 241662);
                }
                return unitValue;
            }
            case 1: {
                Composer composer = (Composer) composerValue;
                ((Integer) changedValue).getClass();
                // The incoming flags are unboxed and then ignored; resourceText receives
                // updateChangedFlags(1) instead.
                ButtonViews.resourceText(labelRes, RecomposeScopeImplKt.updateChangedFlags(1), composer);
                return unitValue;
            }
            default: {
                Composer composer = (Composer) composerValue;
                int changed = (Integer) changedValue;
                if (!Composers.shouldExecute(composer, (changed & 3) != 2, changed & 1)) {
                    composer.skipToGroupEnd();
                } else {
                    String label = StringResources.string(labelRes, composer);
                    TextViews.text(label, null, 0L, 0L, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142);
                }
                return unitValue;
            }
        }
    }
}
