/*
 * Returns the Random held by randomHolder, cast from its get result; a null from the holder throws
 * via getClass.
 */
package unnamed;

import java.util.Random;

public final class RandomProvider extends RandomBase {
    public final ThreadLocalHolder randomHolder = new ThreadLocalHolder((byte) 1);

    @Override
    public final Random getRandom() {
        Object o = randomHolder.get();
        o.getClass();
        return (Random) o;
    }
}
