/*
 * Replays a stored Effects.runEffect call with its saved key, token and flags when invoked with a
 * Composer and an Integer. Every kind value leads to the same runEffect call with bit 1 set in the
 * flags. The method returns the shared unit value.
 */
package unnamed;

public final class EffectInvoker implements ContextOperation
{
    public final byte kind;

    public final int flags;
    public final int key;
    public final long token;

    public EffectInvoker(int key, long token, int flags, byte kind)
    {
        this.kind = kind;

        this.key = key;
        this.token = token;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object o, Object o1)
    {
        byte kind = this.kind;
        UnitValue unit = UnitValue.INSTANCE;
        int flags = this.flags;
        long token = this.token;
        int key = this.key;
        Composer composer = (Composer) o;
        ((Integer) o1).getClass();
        int changed = flags | 1;
        switch(kind) {
            case 0: {
                Effects.runEffect(key, token, composer, ChangedBits.toChangedBits(changed));
                return unit;
            }
            default:{
                Effects.runEffect(key, token, composer, ChangedBits.toChangedBits(changed));
                return unit;
            }
        }
    }
}
