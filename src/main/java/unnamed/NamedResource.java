/*
 * Abstract MemberReference subtype that passes all five constructor arguments unchanged to its
 * superclass.
 */
package unnamed;

public abstract class NamedResource extends MemberReference {
    public NamedResource(Object list, Class<?> type, String str, String str2, int i) {
        super(list, type, str, str2, i);
    }
}
