/*
 * Holds one immutable string label on top of CoroutineHelper and adds no behaviour.
 */
package unnamed;

public final class NamedLabel extends CoroutineHelper {
    public final String label;

    public NamedLabel(String str) {
        label = str;
    }
}
