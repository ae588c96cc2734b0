package unnamed;

import com.jalletec.paperize.R;

import java.util.Collections;
import java.util.Map;

/**
 * One class serves several lambdas: kind picks the branch in c, and captured holds that branch's
 * single input.
 */
public final class ComposableLambda2 implements jq0
{
    public final byte kind;
    public final Object captured;
    
    /**
     * source is not stored; only the mutex is kept, under kind 6.
     */
    public ComposableLambda2(final CoroutineMutex captured, final zj1 source) {
        this.kind = 6;
        this.captured = captured;
    }
    
    @Override
    public final Object c(final Object first, final Object second, final Object third) {
        final byte kind = this.kind;
        final ef0 emptyMap = ef0.e;
        final sg1 baseModifier = sg1.b;
        final WorkSpecUpdater empty = ix.a;
        final UnitValue unit = UnitValue.a;
        final Object captured = this.captured;
        // Kinds 0 to 12 have their own branch; any other kind falls to default, which casts
        // captured to iv2.
        switch (kind) {
            default: {
                final iv2 state = (iv2)captured;
                final vg1 modifier = (vg1)first;
                final dr0 composer = (dr0)second;
                ((Integer)third).getClass();
                composer.W(1980580247);
                final r70 density = (r70)composer.j(xx.h);
                // The zero offset state is created once and kept across recompositions.
                Object offsetState = composer.K();
                if (offsetState == empty) {
                    offsetState = DispatcherProvider.j(new b01(0L));
                    composer.g0(offsetState);
                }
                final lj1 offset = (lj1)offsetState;
                // onStart is rebuilt when state changes and onDrag when density changes; both
                // share the same offset state.
                final boolean stateChanged = composer.h(state);
                Object startState = composer.K();
                if (stateChanged || startState == empty) {
                    startState = new DispatchTask(state, offset, (byte)16);
                    composer.g0(startState);
                }
                final tp0 onStart = (tp0)startState;
                final boolean densityChanged = composer.f(density);
                Object dragState = composer.K();
                if (densityChanged || dragState == empty) {
                    dragState = new lv2(density, offset, (byte)0);
                    composer.g0(dragState);
                }
                final eq0 onDrag = (eq0)dragState;
                final vg1 result = y22.r(modifier, new SettingsLambda(onStart, onDrag, (byte)10));
                composer.p(false);
                return result;
            }
            case 12: {
                final lk2 colors = (lk2)captured;
                final bl2 item = (bl2)first;
                final dr0 composer = (dr0)second;
                final int changed = (Integer)third;
                rk2.a.c(item, null, colors, null, null, 0.0f, 0.0f, composer, (changed & 0xE) | 0x6000000);
                return unit;
            }
            case 11: {
                final or1 orientation = (or1)captured;
                final nf1 scope = (nf1)first;
                final kx1 placeable = ((hf1)second).e(((ry)third).a);
                int alignmentLine;
                // The ta0.b result decides whether the line falls back to half the placeable size:
                // for 100 x 40, 50 when Vertical, 20 otherwise.
                if (ta0.b(Float.NaN, Float.NaN)) {
                    if (orientation == or1.Vertical) {
                        alignmentLine = placeable.e / 2;
                    }
                    else {
                        alignmentLine = placeable.f / 2;
                    }
                }
                else {
                    alignmentLine = scope.R(Float.NaN);
                }
                final int width = placeable.e;
                final int height = placeable.f;
                // The single alignment entry is keyed by al2.a.
                final Map alignments = Collections.singletonMap(al2.a, alignmentLine);
                alignments.getClass();
                return scope.h0(width, height, alignments, new v(placeable, (byte)14));
            }
            case 10: {
                final we2 task = (we2)captured;
                task.c();
                return unit;
            }
            case 9: {
                final dg1 builder = (dg1)captured;
                final int index = (Integer)first;
                final String name = (String)second;
                final tl1 type = (tl1)third;
                name.getClass();
                type.getClass();
                final int ordinal = ((type instanceof st || ((t21)builder.e).d().i(index)) ? k82.QUERY : k82.PATH).ordinal();
                // Ordinal 0 appends "/{name}" to g; ordinal 1 adds name with value "{name}"
                // through f. For name id: "/{id}" or "{id}".
                if (ordinal == 0) {
                    final String placeholder = ir1.l("{", name, "}");
                    builder.g = ir1.l((String)builder.g, "/", placeholder);
                }
                else if (ordinal == 1) {
                    builder.f(name, "{" + name + "}");
                }
                else {
                    Assertions.d();
                    return null;
                }
                return unit;
            }
            case 8: {
                final vg1 modifier = (vg1)captured;
                final ts1 padding = (ts1)first;
                final dr0 composer = (dr0)second;
                int changed = (Integer)third;
                padding.getClass();
                // When bits 1 and 2 of changed are clear, they are filled from padding: 4 if
                // changed, 2 if not.
                if ((changed & 0x6) == 0x0) {
                    changed |= (composer.f(padding) ? 4 : 2);
                }
                // When N returns false, only Q() runs and the section is not emitted.
                if (composer.N(changed & 0x1, (changed & 0x13) != 0x12)) {
                    final vg1 scrolled = kd3.Y(ObjectsUtils.Q(ObjectsUtils.P(gk2.b(modifier, 1.0f), padding), 20.0f), kd3.T(composer), false, 14);
                    final mu column = ku.a(lh.c, od0.r, composer, 0);
                    final int hashKey = Long.valueOf(composer.T).hashCode();
                    final tw1 locals = composer.l();
                    final vg1 materialized = y22.y(composer, scrolled);
                    cx.c.getClass();
                    composer.Z();
                    if (composer.S) {
                        composer.k(Callback.T);
                    }
                    else {
                        composer.j0();
                    }
                    ag2.v(od0.B, composer, column);
                    ag2.v(od0.A, composer, locals);
                    final Integer key = hashKey;
                    ag2.v(od0.C, composer, key);
                    ag2.t(composer);
                    ag2.v(od0.z, composer, materialized);
                    // Each section formats its content with the app name as argument; 20-unit
                    // spacers separate the sections.
                    ChangedBits.h(te2.N(R.string.privacy_intro_title, composer), te2.O(R.string.privacy_intro_content, new Object[] { te2.N(R.string.app_name, composer) }, composer), composer, 0);
                    ff2.a(composer, gk2.c(baseModifier, 20.0f));
                    ChangedBits.h(te2.N(R.string.privacy_data_collection_title, composer), te2.O(R.string.privacy_data_collection_content, new Object[] { te2.N(R.string.app_name, composer) }, composer), composer, 0);
                    ff2.a(composer, gk2.c(baseModifier, 20.0f));
                    ChangedBits.h(te2.N(R.string.privacy_information_usage_title, composer), te2.O(R.string.privacy_information_usage_content, new Object[] { te2.N(R.string.app_name, composer) }, composer), composer, 0);
                    ff2.a(composer, gk2.c(baseModifier, 20.0f));
                    ChangedBits.h(te2.N(R.string.privacy_data_security_title, composer), te2.O(R.string.privacy_data_security_content, new Object[] { te2.N(R.string.app_name, composer) }, composer), composer, 0);
                    composer.p(true);
                }
                else {
                    composer.Q();
                }
                return unit;
            }
            case 7: {
                final iq0 content = (iq0)captured;
                final dr0 composer = (dr0)second;
                final int changed = (Integer)third;
                if (composer.N(changed & 0x1, (changed & 0x11) != 0x10)) {
                    // The inner content always receives 0 as its changed flags.
                    content.f(composer, 0);
                }
                else {
                    composer.Q();
                }
                return unit;
            }
            case 6: {
                final CoroutineMutex mutex = (CoroutineMutex)captured;
                CoroutineMutex.i.set(mutex, null);
                mutex.g(null);
                return unit;
            }
            case 5: {
                final qj0 alignment = (qj0)captured;
                final nf1 scope = (nf1)first;
                final kx1 placeable = ((hf1)second).e(((ry)third).a);
                // Reports the child's own size with no alignment lines and passes alignment to the
                // placement block.
                return scope.h0(placeable.e, placeable.f, emptyMap, new f(placeable, alignment, (byte)25));
            }
            case 4: {
                final q42 holder = (q42)captured;
                final nf1 scope = (nf1)first;
                final hf1 measurable = (hf1)second;
                final ry constraints = (ry)third;
                // Stores the constraints before measuring, so holder always has the latest ones.
                holder.e = constraints;
                final kx1 placeable = measurable.e(constraints.a);
                return scope.h0(placeable.e, placeable.f, emptyMap, new v(placeable, (byte)7));
            }
            case 3: {
                final jd1 tracker = (jd1)captured;
                final ry1 current = (ry1)second;
                final long position = current.c;
                // Only the current position is used; first and third are ignored.
                tracker.f.c(position, oy1.o);
                return unit;
            }
            case 2: {
                final s00 field = (s00)captured;
                int start = (Integer)first;
                int end = (Integer)second;
                final boolean raw = (Boolean)third;
                // Non-raw offsets are mapped through field.y.f first; raw ones are used as given.
                if (!raw) {
                    start = field.y.f(start);
                    end = field.y.f(end);
                }
                if (!field.x) {
                    return Boolean.FALSE;
                }
                final long selection = field.v.b;
                final int ignored = nw2.c;
                // Returns FALSE when nothing would change: start 3, end 7 against a packed (3 <<
                // 32) | 7.
                if (start == (int)(selection >> 32) && end == (int)(selection & 0xFFFFFFFFL)) {
                    return Boolean.FALSE;
                }
                final int min = Math.min(start, end);
                final us0 none = us0.None;
                // End may equal the text length. For length 10, start -1 or end 11 resets state
                // and returns FALSE.
                if (min < 0 || Math.max(start, end) > field.v.a.f.length()) {
                    field.z.u(false);
                    field.z.r(none);
                    return Boolean.FALSE;
                }
                // Only a non-raw, non-empty range calls e(true); raw or collapsed ranges take the
                // reset path.
                if (!raw && start != end) {
                    field.z.e(true);
                }
                else {
                    field.z.u(false);
                    field.z.r(none);
                }
                // Keeps the same text with the new range; start may be greater than end.
                field.w.v.i(new rv2(field.v.a, DispatcherProvider.c(start, end), null));
                return Boolean.TRUE;
            }
            case 1: {
                final p51 job = (p51)captured;
                final Throwable cause = (Throwable)first;
                // The cause is passed unchanged.
                job.i(cause);
                return unit;
            }
            case 0: {
                final lj1 expanded = (lj1)captured;
                final qk0 scope = (qk0)first;
                final dr0 composer = (dr0)second;
                int changed = (Integer)third;
                scope.getClass();
                if ((changed & 0x6) == 0x0) {
                    // Bit 8 of changed selects whether f or h checks scope.
                    final boolean scopeChanged = ((changed & 0x8) == 0x0) ? composer.f(scope) : composer.h(scope);
                    changed |= (scopeChanged ? 4 : 2);
                }
                if (composer.N(changed & 0x1, (changed & 0x13) != 0x12)) {
                    Object iconState = composer.K();
                    // The icon state is built once for this slot and never rebuilt, even if scope
                    // changes.
                    if (iconState == empty) {
                        iconState = ym2.b(new e3(scope, (byte)0));
                        composer.g0(iconState);
                    }
                    final fw0 icon = (fw0)((so2)iconState).getValue();
                    String description;
                    if ((Boolean)expanded.getValue()) {
                        composer.W(1131058747);
                        description = te2.N(R.string.content_desc_collapse, composer);
                        composer.p(false);
                    }
                    else {
                        composer.W(1131157730);
                        description = te2.N(R.string.add_wallpapers, composer);
                        composer.p(false);
                    }
                    // Rebuilds the toggle when scope's bits read 4, or when bit 8 is set and h
                    // reports a change.
                    final boolean scopeMatches = (changed & 0xE) == 4 || ((changed & 0x8) != 0 && composer.h(scope));
                    Object toggleState = composer.K();
                    if (scopeMatches || toggleState == empty) {
                        toggleState = new e3(scope, (byte)1);
                        composer.g0(toggleState);
                    }
                    final tp0 onToggle = (tp0)toggleState;
                    final hd0 colorSchemeLocal = ff1.b;
                    final long firstColor = ((cf1)composer.j(colorSchemeLocal)).a.d;
                    final long secondColor = ((cf1)composer.j(colorSchemeLocal)).a.b;
                    // Uses | rather than ||, so both color checks always run.
                    final boolean colorsChanged = composer.e(firstColor) | composer.e(secondColor);
                    Object drawState = composer.K();
                    if (colorsChanged || drawState == empty) {
                        drawState = new ey2(firstColor, secondColor, (byte)1);
                        composer.g0(drawState);
                    }
                    final eq0 drawBackground = (eq0)drawState;
                    final xv2 interaction = new xv2((byte)6);
                    final boolean interactionChanged = composer.f(interaction) | composer.f(onToggle);
                    Object inputState = composer.K();
                    if (interactionChanged || inputState == empty) {
                        inputState = new SettingsLambda(interaction, onToggle, (byte)16);
                        composer.g0(inputState);
                    }
                    final vg1 inputModifier = z72.y(baseModifier, (jq0)inputState);
                    final boolean drawChanged = composer.f(drawBackground) | composer.f(onToggle);
                    Object drawModifierState = composer.K();
                    if (drawChanged || drawModifierState == empty) {
                        drawModifierState = new ClearQueuesAction(drawBackground, onToggle, (byte)23);
                        composer.g0(drawModifierState);
                    }
                    kv0.a(icon, description, ExifUtils.v(inputModifier, (eq0)drawModifierState), 0L, composer, 0, 8);
                }
                else {
                    composer.Q();
                }
                return unit;
            }
        }
    }
    
    /**
     * The kind should match a case in c; any other value runs the default branch.
     */
    public ComposableLambda2(final Object captured, final byte kind) {
        this.kind = kind;
        this.captured = captured;
    }
}
