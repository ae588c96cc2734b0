package unnamed;

import java.util.LinkedHashSet;

/** The elements of a set being built, in the order added. */
public final class SetBuilder extends LinkedHashSet {
}
