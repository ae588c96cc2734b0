/*
 * Stateless transformer that appends a WeightElement(1.0f, true) to any modifier chain passed in.
 */
package unnamed;

public final class ElevationModifier implements Transformer {
    public static final ElevationModifier INSTANCE = new ElevationModifier();

    @Override
    public final ModifierChain transform(ModifierChain modifier) {
        return modifier.chain(new WeightElement(1.0f, true));
    }
}
