/*
 * Deferred call to TextFieldLayout.layout: the constructor stores every argument, and invoke,
 * which receives a composer and a change mask, replays the call with that composer and the stored
 * values.
 */
package unnamed;

public final class TextFieldLayoutCall implements ContextOperation {
    public final TextStyling style;
    public final KeyboardConfig text;
    public final ShapeValue keyboardOptions;
    public final ComposableSlot instr;
    public final ComposableSlot target;
    public final boolean content;
    public final boolean selection;
    public final boolean offset;
    public final ContextOperation contentOperation;
    public final CharSequence cursorBrush;
    public final InteractionTracker decorationBox;
    public final ComposableSlot line;
    /**
     * Flag masks for the replayed call; invoke passes each through ChangedBits.updateChangedFlags.
     */
    public final int changedFlags;
    public final int changedFlagsDefault;

    public TextFieldLayoutCall(CharSequence cursorBrush, ContextOperation contentOperation, TextStyling style, ComposableSlot instr, ComposableSlot target, boolean content, boolean selection, boolean offset, KeyboardConfig text, InteractionTracker decorationBox, ShapeValue keyboardOptions, ComposableSlot line, int changedFlags, int changedFlagsDefault) {
        this.cursorBrush = cursorBrush;
        this.contentOperation = contentOperation;
        this.style = style;
        this.instr = instr;
        this.target = target;
        this.content = content;
        this.selection = selection;
        this.offset = offset;
        this.text = text;
        this.decorationBox = decorationBox;
        this.keyboardOptions = keyboardOptions;
        this.line = line;
        this.changedFlags = changedFlags;
        this.changedFlagsDefault = changedFlagsDefault;
    }

    @Override
    public final Object invoke(Object composerArg, Object changed) {
        // The first argument must be a ComposerState; anything else throws ClassCastException.
        ComposerState composer = (ComposerState)composerArg;
        ((Number)changed).intValue();
        // Bit 0 is forced on in changedFlags before the update, while changedFlagsDefault is
        // updated exactly as stored.
        TextFieldLayout.layout(this.cursorBrush, this.contentOperation, this.style, this.instr, this.target, this.content, this.selection, this.offset, this.text, this.decorationBox, this.keyboardOptions, this.line, composer, ChangedBits.updateChangedFlags(this.changedFlags | 1), ChangedBits.updateChangedFlags(this.changedFlagsDefault));
        // The operation yields no data, so it always returns the shared unit value.
        return UnitValue.UNIT;
    }
}
