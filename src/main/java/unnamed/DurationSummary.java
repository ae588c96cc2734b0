/*
 * Compose content that draws a title, a full-width row of three text fields for days, hours and
 * minutes backed by MutableState, a muted line stating the total interval, and an optional
 * subtitle. Each field gets a DurationKeySelector callback built from its own text state and the
 * shared edited state; the callback is remembered across recompositions and rebuilt only when
 * either state changes. The total line is computed from totalMinutes, not from the field texts, by
 * splitting it into parts and joining the labels of the non-zero units.
 */
package unnamed;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.ui.res.StringResources_androidKt;

import com.jalletec.paperize.R;

import kotlin.collections.ArraysKt;

/**
 * Column content with a title, a row holding three labeled day, hour and minute fields, a
 * total-interval line and an optional subtitle.
 */
public final class DurationSummary implements ComposableContent {
    public final String title;
    public final int totalMinutes;
    public final String subtitle;
    public final MutableState daysText;
    /**
     * Shared by all three field callbacks, so a change to it rebuilds every one of them.
     */
    public final MutableState edited;
    public final MutableState hoursText;
    public final MutableState minutesText;

    public DurationSummary(String title, int totalMinutes, String subtitle, MutableState daysText, MutableState edited, MutableState hoursText, MutableState minutesText) {
        this.title = title;
        this.totalMinutes = totalMinutes;
        this.subtitle = subtitle;
        this.daysText = daysText;
        this.edited = edited;
        this.hoursText = hoursText;
        this.minutesText = minutesText;
    }

    @Override
    public final Object invoke(Object scope, Object composerArg, Object changedArg) {
        ColumnScope columnScope = (ColumnScope) scope;
        Composer composer = (Composer) composerArg;
        // Change flags from the caller, telling the composer which inputs changed.
        int changed = ((Integer) changedArg).intValue();
        columnScope.getClass();

        // When the flags show nothing changed and the composer allows skipping, the whole body is
        // skipped and the else branch jumps to the group end.
        if (Composers.shouldExecute(composer, (changed & 17) != 16, changed & 1)) {
            TextStyle titleStyle = ((ThemeValues) composer.consume(ThemeLocals.theme)).typography.title;

            TextViews.text(this.title, null, 0L, 0L, null, 0L, null, 0L, 2, false, 2, 0, titleStyle, composer, 0, 24960, 110590);

            Modifier gradientBackground = SizeModifiers.fillWidth;
            // Arranges the three fields with 12.0f spacing between them.
            SpacedArrangement shape = new SpacedArrangement(12.0f, true, new AlignmentLambda((byte) 3));
            MeasurePolicy state = RowKt.rowMeasurePolicy(shape, LayoutConstants.alignCenterVertically, composer, 48);

            int hashCode = Long.hashCode(composer.getCompoundKeyHash());
            CompositionLocalMap currentCompositionLocalMap = composer.getCurrentCompositionLocalMap();
            Modifier modifier = ComposedModifierKt.materializeModifier(composer, gradientBackground);

            ComposeUiNode.Companion.getClass();
            // Emits the row's layout node by hand: a new node is created while inserting, an
            // existing one is reused otherwise, and endNode below closes it.
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(ComposeUiNode.Companion.getConstructor());
            } else {
                composer.useNode();
            }

            // Applies measure policy, composition locals and key hash to the node, then the
            // materialized modifier.
            NodeUpdater.update(LayoutConstants.setMeasurePolicy, composer, state);
            NodeUpdater.update(LayoutConstants.setLocalMap, composer, currentCompositionLocalMap);
            NodeUpdater.update(LayoutConstants.setKeyHash, composer, Integer.valueOf(hashCode));
            NodeUpdater.refresh(composer);
            NodeUpdater.update(LayoutConstants.setModifier, composer, modifier);
            MutableState daysTextState = this.daysText;
            String daysTxt = (String) daysTextState.getValue();
            boolean daysChanged = composer.changed(daysTextState);
            MutableState edited = this.edited;
            // Remembered slots are read in a fixed order of days, hours, minutes, so each slot
            // maps to the same field on every recomposition; reordering these blocks would hand a
            // field another field's callback.
            boolean shouldInvalidate = daysChanged | composer.changed(edited);
            Object daysCallback = composer.rememberedValue();
            Object empty = Composer.Companion.getEmpty();

            // Builds the callback on first composition, when the slot holds the empty marker, or
            // when either captured state changed.
            if (shouldInvalidate || daysCallback == empty) {
                // The byte picks the field this callback serves: 0 for days here, 1 for hours and
                // 2 for minutes below.
                daysCallback = new DurationKeySelector(daysTextState, edited, (byte) 0);
                composer.updateRememberedValue(daysCallback);
            }
            // Days passes 3 as its second argument, while hours and minutes pass 2.
            TextHelpers.labeledText(daysTxt, 3, R.string.days_txt, (KeySelector) daysCallback, composer, 390);
            MutableState hoursTextState = this.hoursText;
            String hoursTxt = (String) hoursTextState.getValue();
            boolean hoursChanged = composer.changed(hoursTextState) | composer.changed(edited);
            Object hoursCallback = composer.rememberedValue();

            if (hoursChanged || hoursCallback == empty) {
                hoursCallback = new DurationKeySelector(hoursTextState, edited, (byte) 1);
                composer.updateRememberedValue(hoursCallback);
            }
            TextHelpers.labeledText(hoursTxt, 2, R.string.hours_txt, (KeySelector) hoursCallback, composer, 390);
            MutableState minutesTextState = this.minutesText;
            String minutesTxt = (String) minutesTextState.getValue();
            boolean minutesChanged = composer.changed(minutesTextState) | composer.changed(edited);
            Object minutesCallback = composer.rememberedValue();

            if (minutesChanged || minutesCallback == empty) {
                minutesCallback = new DurationKeySelector(minutesTextState, edited, (byte) 2);
                composer.updateRememberedValue(minutesCallback);
            }
            TextHelpers.labeledText(minutesTxt, 2, R.string.mins, (KeySelector) minutesCallback, composer, 390);

            // Closes the row node; what follows is laid out in the surrounding column.
            composer.endNode();
            // The three parts decide which unit labels appear; for example, parts of 1 day, 1 hour
            // and 0 minutes give day and hour labels and no minutes label.
            DurationParts durationParts = TextHelpers.splitDuration(this.totalMinutes);
            int days = ((Number) durationParts.days).intValue();
            int hours = ((Number) durationParts.hours).intValue();
            int minutes = ((Number) durationParts.minutes).intValue();
            String minutesLabel = null;
            String daysLabel;
            String hoursLabel;

            // Each branch opens its own replace group, even an empty one, so the group structure
            // stays the same whichever branch runs.
            if (days > 0) {
                composer.startReplaceGroup(1838703185);
                daysLabel = StringResources_androidKt.pluralStringResource(R.plurals.time_unit_days, days, new Object[]{days}, composer, 0);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(1165279936);
                composer.endReplaceGroup();
                daysLabel = null;
            }
            if (hours > 0) {
                composer.startReplaceGroup(1838705842);
                hoursLabel = StringResources_androidKt.pluralStringResource(R.plurals.time_unit_hours, hours, new Object[]{hours}, composer, 0);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(1165363264);
                composer.endReplaceGroup();
                hoursLabel = null;
            }
            // Minutes are shown when non-zero, or when they are the only unit
            if (minutes <= 0 && (days != 0 || hours != 0)) {
                composer.startReplaceGroup(1165454528);
            } else {
                composer.startReplaceGroup(1838709158);
                // When all three parts are 0, the test above is false because days and hours are
                // both 0, so a minutes label for 0 is still produced and the total line is never
                // empty.
                minutesLabel = StringResources.format(R.string.time_unit_min, new Object[]{minutes}, composer);
            }
            // Ends whichever replace group the branch above started.
            composer.endReplaceGroup();
            // Null labels are dropped and the rest joined with single spaces, so with only day and
            // minute labels the inserted text is those two labels separated by one space.
            String totalLabel = StringResources.format(R.string.total_interval, new Object[]{Strings.joinToString(ArraysKt.filterNotNull(new String[]{daysLabel, hoursLabel, minutesLabel}), " ", null, null, null, 62)}, composer);

            TextStyle totalStyle = ((ThemeValues) composer.consume(ThemeLocals.theme)).typography.body;
            TextViews.text(totalLabel, null, ((ThemeValues) composer.consume(ThemeLocals.theme)).colors.muted, 0L, null, 0L, null, 0L, 2, false, 2, 0, totalStyle, composer, 0, 24960, 110586);
            String subtitleText = this.subtitle;

            // The subtitle appears only when non-null; the empty group in the else branch keeps
            // the group structure stable.
            if (subtitleText != null) {
                composer.startReplaceGroup(884361516);
                TextStyle subtitleStyle = ((ThemeValues) composer.consume(ThemeLocals.theme)).typography.body;
                TextViews.text(subtitleText, null, ((ThemeValues) composer.consume(ThemeLocals.theme)).colors.muted, 0L, null, 0L, null, 0L, 0, false, 0, 0, subtitleStyle, composer, 0, 0, 131066);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(884539611);
                composer.endReplaceGroup();
            }
        } else {
            composer.skipToGroupEnd();
        }
        // The value returned here is the Unit instance rather than a result.
        return UnitValue.INSTANCE;
    }
}
