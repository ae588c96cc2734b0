/*
 * invoke treats its argument as a Continuation and builds a new kind-1 instance bound to it. It
 * runs that instance's body once and returns unit. The body only passes its incoming result to
 * ChangedBits.checkFailure, then yields unit.
 */
package unnamed;

public final class SuspendLambda extends SuspendLambdaBase implements KeySelector
{
    public SuspendLambda(int kind, Continuation completion)
    {
        super(kind, completion);
    }

    @Override
    public final Object invoke(Object argument)
    {
        Continuation completion = (Continuation) argument;
        SuspendLambda created = new SuspendLambda(1, completion);
        UnitValue unit = UnitValue.INSTANCE;
        created.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object argument)
    {
        ChangedBits.checkFailure(argument);
        return UnitValue.INSTANCE;
    }
}
