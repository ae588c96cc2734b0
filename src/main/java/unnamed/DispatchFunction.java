/*
 * Single function object that picks one of many small behaviours by the opcode fixed at
 * construction. Each case casts the argument to the type it expects, acts on it, and returns
 * either a result or the shared unit value. Any throwable, including checked ones such as the
 * IOException from canonical path lookup, is rethrown unchanged through sneakyThrow.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public final class DispatchFunction implements KeySelector {
    /**
     * Selects the switch case; values with no case of their own, including negatives, fall to the
     * WallpaperRequest branch.
     */
    public final byte opcode;

    public DispatchFunction(byte opcode) {
        this.opcode = opcode;
    }

    // Always selects opcode 28, whatever the argument.
    public DispatchFunction(int zero) {
        this.opcode = 28;
    }

    @Override
    public final Object invoke(Object arg) {
        // The try is needed because case 20 can throw a checked IOException that invoke does not
        // declare.
        try {
            byte opcode = this.opcode;
            Callback callback;
            UnitValue unit = UnitValue.INSTANCE;
            switch (opcode) {
                // Runs the action and returns unit; the action's own exceptions propagate.
                case 0:
                    ((Action) arg).run();
                    return unit;
                // These opcodes only cast the argument, so a wrong type throws ClassCastException;
                // otherwise they do nothing and return unit.
                case 1:
                case 2:
                case 10:
                case 19:
                case 24:
                case 25: {
                    LayoutScope layoutScope = (LayoutScope) arg;
                    return unit;
                }
                // Reads the Context from the local reader and returns the leanback scheme on
                // devices with the leanback feature, otherwise the default scheme.
                case 3: {
                    LocalReader reader = (LocalReader) arg;
                    LocalKey key = Locals.CONTEXT;
                    reader.getClass();
                    Object scheme;
                    if (!((Context) SharedDefaults.readLocal(reader, key)).getPackageManager().hasSystemFeature("android.software.leanback")) {
                        SchemeProvider.COMPANION.getClass();
                        scheme = DefaultSchemes.VALUE;
                    } else {
                        scheme = LeanbackSchemes.VALUE;
                    }
                    return scheme;
                }
                // Writes the int 0 through SqlHelper; case 21 does the same.
                case 4:
                    SqlHelper.putInt((SqlWriter) arg, 0);
                    return unit;
                case 5: {
                    SqlWriter writer = (SqlWriter) arg;
                    return unit;
                }
                // Stops tracking the node before refreshing it, and always answers false.
                case 6: {
                    TreeNode node = (TreeNode) arg;
                    node.getClass();
                    TrackedNode tracked = (TrackedNode) node;
                    tracked.tracking = false;
                    BitmapUtils.refresh(tracked);
                    return Boolean.FALSE;
                }
                // Rejects a null or non-Long argument by throwing; otherwise does nothing.
                case 7:
                    ((Long) arg).getClass();
                    return unit;
                case 8: {
                    ApplyTarget target = (ApplyTarget) arg;
                    if (target instanceof Callback) {
                        callback = (Callback) target;
                    } else {
                        callback = null;
                    }
                    if (callback == null) {
                        return unit;
                    }
                    // A deactivated Callback reaches StateErrors.raise; non-Callback targets and
                    // active callbacks return unit untouched.
                    if (callback.deactivated) {
                        StateErrors.raise("Apply is called on deactivated node " + target);
                    }
                    return unit;
                }
                // Answers true for every evaluable except a StateOverride.
                case 9: {
                    Evaluable evaluable = (Evaluable) arg;
                    boolean isOverride = evaluable instanceof StateOverride;
                    return Boolean.valueOf(!isOverride);
                }
                // Returns the element itself when it is a DispatchInterceptor, otherwise null.
                case 11: {
                    ContextElement w = (ContextElement) arg;
                    Object element = null;
                    if (w instanceof DispatchInterceptor) {
                        element = (DispatchInterceptor) w;
                    }
                    return element;
                }
                // Formats a map entry as "key : value"; the key must be a String.
                case 12: {
                    Map.Entry entry = (Map.Entry) arg;
                    entry.getClass();
                    String key = (String) entry.getKey();
                    Object value = entry.getValue();
                    // Arrays are expanded so they read as contents; for example, key "a" with
                    // value {1, 2} gives "a : [1, 2]".
                    if (value instanceof Object[]) {
                        value = Arrays.toString((Object[]) value);
                        value.getClass();
                    }
                    return key + " : " + value;
                }
                // Cases 13 and 14 build the enter and exit transitions from the same timed spec
                // and ignore the context.
                case 13: {
                    TransitionContext transition = (TransitionContext) arg;
                    return Transitions.enter(AnimSpecs.timed(700, 0, null, 6), 2);
                }
                case 14: {
                    TransitionContext transition = (TransitionContext) arg;
                    return Transitions.exit(AnimSpecs.timed(700, 0, null, 6), 2);
                }
                // Rebuilds a SavedEntry from a list holding an Integer at index 0 and a Float at
                // index 1.
                case 15: {
                    List list = (List) arg;
                    Object o2 = SavedEntry.COMPANION;
                    // Lists with fewer than two elements throw from get, and null elements throw
                    // from getClass.
                    Object o3 = list.get(0);
                    o3.getClass();
                    int i = (Integer) o3;
                    Object o4 = list.get(1);
                    o4.getClass();
                    float num = (Float) o4;
                    return new SavedEntry(i, num, new EntryRestorer(list, (byte)0));
                }
                // Passes the argument to Values.wrap and returns its result.
                case 16:
                    return Values.wrap(arg);
                case 17:
                    ((Integer) arg).getClass();
                    return unit;
                case 18: {
                    Candidate candidate = (Candidate) arg;
                    return Boolean.TRUE;
                }
                // Accepts every candidate.
                case 20: {
                    File file = (File) arg;
                    file.getClass();
                    // Resolves symlinks and relative parts before wrapping the path; an I/O
                    // failure here is rethrown through sneakyThrow.
                    String path = file.getCanonicalFile().getAbsolutePath();
                    path.getClass();
                    return new CanonicalPath(path);
                }
                case 21:
                    SqlHelper.putInt((SqlWriter) arg, 0);
                    return unit;
                // Writes the writer's default and then the float -0.9, in that order.
                case 22: {
                    SqlWriter writer = (SqlWriter) arg;
                    SqlHelper.putDefault(writer);
                    SqlHelper.putFloat(writer, -0.9f);
                    return unit;
                }
                // Identity: returns the argument unchanged.
                case 23:
                    return arg;
                case 26:
                case 27: {
                    ListItem item = (ListItem) arg;
                    return unit;
                }
                // Returns whatever invalidateNow produces for the argument.
                case 28: {
                    Invalidatable invalidator = (Invalidatable) arg;
                    return invalidator.invalidateNow();
                }
                // Returns the request's source; a null request throws NullPointerException.
                default: {
                    WallpaperRequest wallpaperRequest = (WallpaperRequest) arg;
                    wallpaperRequest.getClass();
                    return wallpaperRequest.source;
                }
            }
        } catch (Throwable e) {
            // sneakyThrow never returns normally, so this throw only satisfies the compiler.
            throw sneakyThrow(e);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
