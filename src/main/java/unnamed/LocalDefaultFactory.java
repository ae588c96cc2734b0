/*
 * Supplies default values keyed by a one-byte kind: create() switches on kind and returns a fresh
 * object, a shared singleton or null, or throws IllegalStateException for kinds that have no
 * usable default. Instances hold no other state, so a given kind always takes the same branch,
 * though some branches, such as kind 18, produce a different value on each call.
 */
package unnamed;

import android.graphics.PathMeasure;

import androidx.compose.runtime.SnapshotStateKt;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.serialization.internal.ObjectSerializer;

public final class LocalDefaultFactory implements ValueProvider {
    /**
     * Selects the branch in create(); any value not listed in the switch, such as 30, reaches the
     * default branch.
     */
    public final byte kind;

    public LocalDefaultFactory(final byte kind) {
        this.kind = kind;
    }

    /**
     * The marker argument is ignored, so this builds the same instance as the one-argument
     * constructor.
     */
    public LocalDefaultFactory(DefaultConstructorMarker marker, final byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object create() {
        // Stays null unless case 4 or the default branch assigns it before breaking out of the
        // switch.
        Object object = null;
        byte b = kind;

        switch (b) {
            case 1:
                return new SizeValue(48.0f);

            case 0:
            case 9:
            case 13:
            case 25:
            case 27:
                // These kinds have no default value and yield null rather than throwing.
                return null;

            case 20:
                // Registers a single initializer for TargetModel and returns the built result.
                final FactoryBuilder builder = new FactoryBuilder((byte) 2);
                ModelInitializer initializer = new ModelInitializer((byte) 29);
                builder.add(ClassRefs.of(TargetModel.class), initializer);
                return builder.build();

            case 2:
            case 3:
                return UnitValue.INSTANCE;

            case 4:
                object = new NodeChainHolder(3);
                break;

            case 6:
                return new IntExtent(0, 0);

            case 19:
                return new ModelHolder();

            case 5:
                return new IntPoint(0, 0);

            case 7:
                // Each call makes a new snapshot state, and the structural policy treats a write
                // of an equal value as no change.
                return SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());

            case 8:
                return SnapshotStateKt.mutableStateOf(null, SnapshotStateKt.structuralEqualityPolicy());

            case 10:
                return PrimaryDefault.INSTANCE;

            case 11:
                return SecondaryDefault.INSTANCE;

            case 12:
                // Kinds 12 and 15 fail at once, so asking for them without a provided value is an
                // error.
                throw new IllegalStateException("CompositionLocal LocalLifecycleOwner not present");

            case 14:
                TokenSet tokens = TokenHolder.tokens;
                return Tokens.DEFAULT;

            case 15:
                throw new IllegalStateException("CompositionLocal LocalSavedStateRegistryOwner not present");

            case 16:
                return Boolean.FALSE;

            case 21:
                final CoroutineScope scope = ScopeUtils.createScope(EmptyCoroutineContext.INSTANCE);
                // The scope is cancelled before it is returned, so work launched in it is
                // cancelled straight away.
                ScopeUtils.cancel(scope, null);
                return scope;

            case 17:
                return new ThemeConfig(SchemeFactory.create(0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L,
                        0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L,
                        0L, 0L, 0L, -1, 65535
                    ),
                    new TypographyConfig(null, null, null, null, null,
                        null, null, null, null, null, null,
                        null, 32767),
                    new ShapeConfig(),
                    ThemeExtras.INSTANCE
                );

            case 18:
                // Returns a fresh random identifier on every call.
                return UUID.randomUUID();

            case 22:
                // Serializer for an object route: it encodes no fields and decodes to the shared
                // INSTANCE.
                return new ObjectSerializer(
                    "com.jalletec.paperize.presentation.common.navigation.NotificationRoute",
                    NotificationRoute.INSTANCE, new Annotation[0]
                );

            case 23:
                return new StateRecord();

            case 28:
                return new ObjectSerializer(
                    "com.jalletec.paperize.presentation.common.navigation.PrivacyRoute",
                    PrivacyRoute.INSTANCE, new Annotation[0]
                );

            case 24:
                return new PathMeasureWrapper(new PathMeasure());

            case 26:
                ProviderSet providers = ProviderHolder.providers;
                return Providers.DEFAULT;

            default:
                // Sorts the registry entries, and only an empty result yields a value, which is a
                // new empty ArrayList.
                List sorted = ListUtils.sorted(
                    (List) ItemRegistry.entries.getValue(),
                    new ItemComparator((byte) 9)
                );

                final ArrayList list2 = new ArrayList();
                if (sorted.size() <= 0) {
                    object = list2;
                } else {
                    // A non-empty list is not expected here
                    sorted.get(0).getClass();
                    Failures.throwClassCast();
                }
                break;
        }

        return object;
    }
}
