/*
 * Marker subtype of Invocable with no members of its own; DensityUpdater takes its change and
 * toggle callbacks as this type.
 */
package unnamed;

public interface TaggedSource extends Invocable {
}
