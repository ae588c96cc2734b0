/*
 * Collects unrelated helpers with an instance whose behaviour is chosen by the $id byte. The
 * static parts bind a WorkRecord to a 34-placeholder SQL statement and pick or build fonts and
 * typefaces from FontSpec arrays. They also parse enum names with a default fallback and manage
 * snapshot contexts: reusing one, running a producer inside one, and restoring afterwards. On the
 * instance side, command and toString switch on $id, and both scroll callbacks ignore their
 * arguments.
 */
package unnamed;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.fonts.Font;
import android.graphics.fonts.FontFamily;
import android.graphics.fonts.FontStyle;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Log;

import androidx.work.BackoffPolicy;
import androidx.work.Data;
import androidx.work.OutOfQuotaPolicy;

import java.io.IOException;
import java.util.List;
import java.util.Objects;

import kotlinx.coroutines.flow.SharingCommand;

public final class Scheduler implements CommandFactory, ScrollObserver, ScrollSink, ContextKey {

    public static Scheduler instance;
    /**
     * Fills 34 placeholders in a fixed column order. bindText takes the value first and the
     * index second, while bindLong, bindBlob and bindNull take the index first.
     */
    public static void bindWorkSpec(SqlStatement param0, Object param1) {
        WorkRecord workSpec = (WorkRecord) param1;
        param0.getClass();
        String id = workSpec.id;
        // i starts at 1 and is reused for column 17: out-of-quota ordinal 1 keeps it at 1, and
        // ordinal 0 resets it to 0.
        int i = 1;
        // The id is bound at placeholder 1 and again at 34, so the statement's last placeholder
        // receives the same id.
        param0.bindText(id, 1);
        param0.bindLong(2, WorkTypeConverters.stateToInt(workSpec.state));
        param0.bindText(workSpec.workerClassName, 3);
        param0.bindText(workSpec.inputMergerClassName, 4);
        Data emptyData = Data.EMPTY;
        param0.bindBlob(5, Data.toByteArrayInternal(workSpec.input));
        param0.bindBlob(6, Data.toByteArrayInternal(workSpec.output));
        param0.bindLong(7, workSpec.initialDelay);
        param0.bindLong(8, workSpec.intervalDuration);
        param0.bindLong(9, workSpec.flexDuration);
        param0.bindLong(10, workSpec.runAttemptCount);
        BackoffPolicy policy = workSpec.backoffPolicy;
        // getClass serves as a null check; a null policy throws NullPointerException before
        // anything else is bound.
        policy.getClass();
        int ordinal = policy.ordinal();
        int backoff;
        // Backoff ordinal 0 stores 0 and ordinal 1 stores 1. Any other ordinal calls
        // Assertions.unreachable and returns, leaving placeholders 11 to 34 unbound.
        if (ordinal != 0) {
            if (ordinal != 1) {
                Assertions.unreachable();
                return;
            }
            backoff = 1;
        } else {
            backoff = 0;
        }
        param0.bindLong(11, backoff);
        param0.bindLong(12, workSpec.backoffDelayDuration);
        param0.bindLong(13, workSpec.lastEnqueueTime);
        param0.bindLong(14, workSpec.periodCount);
        param0.bindLong(15, workSpec.generation);
        // Booleans are stored as 1 or 0.
        param0.bindLong(16, (long) ((workSpec.expedited) ? 1 : 0));
        OutOfQuotaPolicy policy1 = workSpec.outOfQuotaPolicy;
        policy1.getClass();
        ordinal = policy1.ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                Assertions.unreachable();
                return;
            }
        } else {
            i = 0;
        }
        param0.bindLong(17, i);
        param0.bindLong(18, workSpec.firstEnqueueTime);
        param0.bindLong(19, workSpec.nextScheduleTimeOverride);
        param0.bindLong(20, workSpec.nextScheduleTimeOverrideGeneration);
        param0.bindLong(21, workSpec.stopReason);
        param0.bindLong(22, workSpec.trackedRunCount);
        String traceTag = workSpec.traceTag;
        // A null trace tag is bound as SQL NULL rather than text.
        if (traceTag == null) {
            param0.bindNull(23);
        } else {
            param0.bindText(traceTag, 23);
        }
        // The nullable Boolean has three states: null binds NULL, true binds 1 and false binds 0.
        Boolean forceUpdate = workSpec.forceUpdate;
        Integer forceUpdateValue;
        if (forceUpdate != null) {
            forceUpdateValue = forceUpdate.booleanValue() ? 1 : 0;
        } else {
            forceUpdateValue = null;
        }
        if (forceUpdateValue == null) {
            param0.bindNull(24);
        } else {
            param0.bindLong(24, forceUpdateValue.intValue());
        }

        // Constraint columns 25 to 33 use WorkTypeConverters for the network type (an int) and the
        // network request and URI triggers (blobs).
        WorkConstraints constraints = workSpec.constraints;
        param0.bindLong(25, WorkTypeConverters.networkTypeToInt(constraints.requiredNetworkType));
        param0.bindBlob(26, WorkTypeConverters.networkRequestToBytes(constraints.networkRequest));
        param0.bindLong(27, (long) ((constraints.requiresCharging) ? 1 : 0));
        param0.bindLong(28, (long) ((constraints.requiresDeviceIdle) ? 1 : 0));
        param0.bindLong(29, (long) ((constraints.requiresBatteryNotLow) ? 1 : 0));
        param0.bindLong(30, (long) ((constraints.requiresStorageNotLow) ? 1 : 0));
        param0.bindLong(31, constraints.contentTriggerUpdateDelayMillis);
        param0.bindLong(32, constraints.contentTriggerMaxDelayMillis);
        param0.bindBlob(33, WorkTypeConverters.contentUriTriggersToBytes(constraints.contentUriTriggers));
        param0.bindText(id, 34);

    }



    /**
     * Selects what command and toString do; the ids used here are 0, 7, 8, 10, 21, 22 and 16.
     */
    public final byte $id;

    /**
     * Style bit 0 asks for weight 700 instead of 400, and bit 1 for slant 1. The scan uses strict
     * <, so ties keep the earlier font. The family must hold at least one font, since index 0 is
     * read unconditionally. For example, style 3 against fonts of 400 upright, 700 italic and 600
     * italic scores 5, 0 and 1, and picks the 700 italic.
     */
    public static Font selectFont(FontFamily family, int style) {
        FontStyle target = new FontStyle((style & 1) != 0 ? 700 : 400, (style & 2) != 0 ? 1 : 0);
        Font best = family.getFont(0);
        int bestDistance = styleDistance(target, best.getStyle());

        for (int index = 1; index < family.getSize(); ++index) {
            Font candidate = family.getFont(index);
            int distance = styleDistance(target, candidate.getStyle());
            if (distance < bestDistance) {
                best = candidate;
                bestDistance = distance;
            }
        }

        return best;
    }

    /**
     * Weight difference in whole hundreds, truncated, plus 2 when slants differ. So 700 upright
     * against 400 upright scores 3, while 450 against 400 scores 0.
     */
    public static int styleDistance(FontStyle first, FontStyle second) {
        int slantPenalty;
        if (first.getSlant() == second.getSlant()) {
            slantPenalty = 0;
        } else {
            slantPenalty = 2;
        }

        return Math.abs(first.getWeight() - second.getWeight()) / 100 + slantPenalty;
    }

    /**
     * A linear scan stops at the first entry whose name matches through Strings.equalsIgnoreCase.
     * If no entry matches, the loop leaves element null and FILL is returned.
     */
    public static ScaleMode parseFillType(String name) {
        List entries = ScaleMode.getEntries();
        entries.getClass();
        EntryIterator entryIterator = new EntryIterator(entries, (byte) 0);
        Object element;
        do {
            if (!entryIterator.hasNext()) {
                element = null;
                break;
            }
            element = entryIterator.next();
        } while (!Strings.equalsIgnoreCase(((ScaleMode) element).name(), name, true));
        ScaleMode fillType = (ScaleMode) element;
        return fillType == null ? ScaleMode.FILL : fillType;
    }

    /**
     * Same scan over ScreenType entries; an unmatched name gives BOTH.
     */
    public static ScreenType parseScreenType(String name) {
        List entries = ScreenType.getEntries();
        entries.getClass();
        EntryIterator entryIterator = new EntryIterator(entries, (byte) 0);
        Object element;
        do {
            if (!entryIterator.hasNext()) {
                element = null;
                break;
            }
            element = entryIterator.next();
        } while (!Strings.equalsIgnoreCase(((ScreenType) element).name(), name, true));
        ScreenType screenType = (ScreenType) element;
        return screenType == null ? ScreenType.BOTH : screenType;
    }

    /**
     * Same scan over ScreenMode entries; an unmatched name gives STATIC.
     */
    public static ScreenMode parseMode(String name) {
        List entries = ScreenMode.getEntries();
        entries.getClass();
        EntryIterator entryIterator = new EntryIterator(entries, (byte) 0);
        Object element;
        do {
            if (!entryIterator.hasNext()) {
                element = null;
                break;
            }
            element = entryIterator.next();
        } while (!Strings.equalsIgnoreCase(((ScreenMode) element).name(), name, true));
        ScreenMode mode = (ScreenMode) element;
        return mode == null ? ScreenMode.STATIC : mode;
    }

    public static SnapshotContext getCurrentSnapshot() {
        return (SnapshotContext) Snapshots.threadSnapshot.get();
    }

    /**
     * Each spec yields at most one font. The first font found seeds the family builder, later ones
     * are added, and if none load the result is null.
     */
    public static FontFamily buildFontFamily(FontSpec[] specs, ContentResolver resolver) {
        FontFamily.Builder familyBuilder = null;

        for (FontSpec spec : specs) {
            // A "systemfont" URI is resolved by name through Typeface.create, and any other URI is
            // opened read-only through the ContentResolver.
            boolean isSystemFont = Objects.equals(spec.uri.getScheme(), "systemfont");
            Uri uri = spec.uri;
            String variationSettings = spec.variationSettings;
            Font font;
            if (isSystemFont) {
                // system fonts are looked up by the family name held in the URI authority
                String authority;
                if (Objects.equals(uri.getScheme(), "systemfont")) {
                    authority = uri.getAuthority();
                } else {
                    authority = null;
                }
                if (authority != null) {
                    Typeface typeface = Typeface.create(authority, 0);
                    Typeface defaultTypeface = Typeface.create(Typeface.DEFAULT, 0);
                    // A null result, or one equal to the default typeface in regular style, is
                    // treated as not found.
                    if (typeface == null || typeface.equals(defaultTypeface)) {
                        typeface = null;
                    }
                    if (typeface != null) {
                        font = FontCompat.fontFromTypeface(typeface);
                        if (font != null) {
                            if (!TextUtils.isEmpty(variationSettings)) {
                                // Applying variation settings rebuilds the font. An IOException
                                // there is logged and the spec is skipped.
                                try {
                                    font = new Font.Builder(font).setFontVariationSettings(variationSettings).build();
                                } catch (IOException e1) {
                                    Log.e("TypefaceCompatApi31Impl",
                                            "Failed to clone Font instance. Fall back to provider font.");
                                    font = null;
                                }
                            }
                        } else {
                            font = null;
                        }
                    } else {
                        font = null;
                    }
                } else {
                    font = null;
                }
            } else {
                try {
                    ParcelFileDescriptor descriptor = resolver.openFileDescriptor(uri, "r", null);
                    if (descriptor != null) {
                        try {
                            // Weight, slant (1 for italic) and TTC index come from the spec.
                            Font.Builder fontBuilder = new Font.Builder(descriptor).setWeight(spec.weight)
                                    .setSlant(spec.italic ? 1 : 0).setTtcIndex(spec.ttcIndex);
                            if (!TextUtils.isEmpty(variationSettings)) {
                                fontBuilder.setFontVariationSettings(variationSettings);
                            }
                            font = fontBuilder.build();
                        } catch (Throwable e1) {
                            try {
                                descriptor.close();
                            } catch (Throwable e2) {
                                e1.addSuppressed(e2);
                            }
                            throw e1;
                        }
                        // On success the descriptor is closed after build.
                        descriptor.close();
                    } else {
                        if (descriptor != null) {
                            descriptor.close();
                        }
                        font = null;
                    }
                } catch (IOException e1) {
                    // An IOException from opening or building is logged and the spec is skipped.
                    Log.w("TypefaceCompatApi29Impl", "Font load failed", e1);
                    font = null;
                }
            }

            if (font != null) {
                if (familyBuilder == null) {
                    familyBuilder = new FontFamily.Builder(font);
                } else {
                    // FontFamily.Builder.addFont throws if a font with the same style is already
                    // present; createTypeface turns that into a null result.
                    familyBuilder.addFont(font);
                }
            }
        }

        return familyBuilder != null ? familyBuilder.build() : null;
    }
    public static SnapshotContext reuseSnapshot(SnapshotContext snapshot) {

        // A TransparentSnapshot or TransparentReadSnapshot owned by the current id is reused as
        // is, with its writeObserver cleared. Any other snapshot gets a nested snapshot, which is
        // entered and returned instead.
        if ((snapshot instanceof TransparentSnapshot) && ((TransparentSnapshot) snapshot).ownerId == SnapshotIds.current()) {
            ((TransparentSnapshot) snapshot).writeObserver = null;
        } else if ((snapshot instanceof TransparentReadSnapshot) && ((TransparentReadSnapshot) snapshot).ownerId == SnapshotIds.current()) {
            ((TransparentReadSnapshot) snapshot).writeObserver = null;
        } else {
            SnapshotContext nested = Snapshots.createNested(snapshot, null, false);
            nested.enter();
            return nested;
        }
        return snapshot;
    }

    public static Object runInSnapshot(SnapshotBlock block, Producer producer) {
        // A TransparentSnapshot owned by the current id is not replaced. Its writeObserver is
        // swapped for the one takeNewSnapshot returns, the producer runs, and both observers are
        // put back in finally, even if the producer throws.
        SnapshotContext inheritedSnapshot = (SnapshotContext) Snapshots.threadSnapshot.get();
        if (inheritedSnapshot instanceof TransparentSnapshot) {
            TransparentSnapshot transparent = (TransparentSnapshot) inheritedSnapshot;
            if (transparent.ownerId == SnapshotIds.current()) {
                ValueFunction savedWriteObserver = transparent.writeObserver;
                ValueFunction savedSecondaryObserver = transparent.secondaryObserver;
                try {
                    transparent.writeObserver = Snapshots.takeNewSnapshot(block, savedWriteObserver, true);
                    transparent.secondaryObserver = savedSecondaryObserver;
                    return producer.run();
                } finally {
                    transparent.writeObserver = savedWriteObserver;
                    transparent.secondaryObserver = savedSecondaryObserver;
                }
            }
        }

        // A non-null snapshot that is not a ParentSnapshot gets a nested snapshot from
        // takeNestedSnapshot. Otherwise a new TransparentSnapshot is built, parented to the
        // inherited one only when that is a ParentSnapshot.
        SnapshotContext current = (inheritedSnapshot != null && !(inheritedSnapshot instanceof ParentSnapshot))
                ? inheritedSnapshot.takeNestedSnapshot(block)
                : new TransparentSnapshot(
                inheritedSnapshot instanceof ParentSnapshot ? (ParentSnapshot) inheritedSnapshot : null,
                block, null, true, false);
        // The inner finally restores the previous snapshot before the outer finally disposes the
        // new one, so the disposed snapshot is no longer current.
        try {
            SnapshotContext oldSnapshot = current.enter();
            try {
                return producer.run();
            } finally {
                SnapshotContext.restore(oldSnapshot);
            }
        } finally {
            current.dispose();
        }
    }

    public static void setWriteObserver(SnapshotContext transparentSnapshot, SnapshotContext mergedWriteSnapshot, ValueFunction workspaceSnapshot) {
        // When both arguments are the same object, which is what reuseSnapshot returns on reuse,
        // only the observer is written back. A same-object snapshot of any other type is reported
        // through Assertions.reportError.
        if (transparentSnapshot == mergedWriteSnapshot) {
            if (transparentSnapshot instanceof TransparentSnapshot) {
                ((TransparentSnapshot) transparentSnapshot).writeObserver = workspaceSnapshot;
            } else if (transparentSnapshot instanceof TransparentReadSnapshot) {
                ((TransparentReadSnapshot) transparentSnapshot).writeObserver = workspaceSnapshot;
            } else {
                Assertions.reportError(transparentSnapshot, "Non-transparent snapshot was reused: ");

            }
            return;
        }

        mergedWriteSnapshot.getClass();
        // Otherwise the earlier snapshot is restored first and the separate one disposed after it.
        SnapshotContext.restore(transparentSnapshot);
        mergedWriteSnapshot.dispose();
    }






    @Override
    public final CommandStream command(CommandSource upstream) {
        // Id 7 yields a StartedStrategy carrying SharingCommand.START. Every other id wraps
        // upstream in a CollectAction inside a StartedStrategy.
        switch (this.$id) {
            case 7:
                return new StartedStrategy(SharingCommand.START, (byte) 1);

            default:
                CollectAction collectAction = new CollectAction(upstream, null, (byte) 10);
                return new StartedStrategy(collectAction, (byte) 3);

        }


    }

    /**
     * The first spec array builds the primary family, and a null there returns null. Later arrays
     * become custom fallbacks, and those that yield no family are skipped. The typeface takes its
     * style from the font selectFont picks. Any Exception, including an empty list failing at
     * get(0), is logged and gives null.
     */
    public final Typeface createTypeface(Context context, List families, int style) {
        ContentResolver contentResolver = context.getContentResolver();

        Typeface result;
        try {
            FontFamily family = buildFontFamily((FontSpec[]) families.get(0), contentResolver);
            if (family == null) {
                return null;
            }

            Typeface.CustomFallbackBuilder builder = new Typeface.CustomFallbackBuilder(family);

            for (int index = 1; index < families.size(); ++index) {
                FontFamily fallback = buildFontFamily((FontSpec[]) families.get(index), contentResolver);
                if (fallback != null) {
                    builder.addCustomFallback(fallback);
                }
            }

            Typeface typeface = builder.setStyle(selectFont(family, style).getStyle()).build();
            return typeface;
        } catch (Exception e) {
            result = null;
            Log.w("TypefaceCompatApi29Impl", "Font load failed", (Throwable) e);
        }

        return result;
    }

    @Override
    public final void onScrollProgress(int visiblePosition, int scrollRange, int totalScrollRange, int delta) {
    }

    @Override
    public final void onScrollLimit(int visiblePosition, int scrollRange, int totalScrollRange, boolean delta) {

    }

    @Override
    public final String toString() {
        switch (this.$id) {
            // Ids 0, 21 and 22 print "CreationExtras.Key@" followed by the hash in hex and a type
            // name in angle brackets. Hash 255 under id 0, for example, gives
            // "CreationExtras.Key@ff<Bundle>". Ids 7, 8 and 10 give fixed labels, and the rest
            // fall back to the default toString.
            case 0:
                Radix.check(16);
                String hashCode = Integer.toString(hashCode(), 16);
                String bundleName = TypeInfo.of(Bundle.class).getSimpleName();
                return ("CreationExtras.Key@" + hashCode + "<" + bundleName + ">");
            case 7: return "SharingStarted.Eagerly";
            case 8: return "SharingStarted.Lazily";
            case 10 : return "ReusedSlotId";
            case 21:
                Radix.check(16);
                String hashCode01 = Integer.toString(hashCode(), 16);
                String applicationName = TypeInfo.of(Application.class).getSimpleName();
                return ("CreationExtras.Key@" + hashCode01 + "<" + applicationName + ">");

            case 22:
                Radix.check(16);
                String hashCode02 = Integer.toString(hashCode(), 16);
                String stringName = TypeInfo.of(String.class).getSimpleName();
                return ("CreationExtras.Key@" + hashCode02 + "<" + stringName + ">");



            default: return super.toString();
        }

    }

    public Scheduler(byte param1) {
        this.$id = param1;
    }
    /**
     * Only id 16 is stored; the database argument is not kept.
     */
    public Scheduler(SqlDatabase database) {
        this((byte) 0x10);
    }

}
