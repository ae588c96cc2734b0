package unnamed;

/**
 * Holds the locals and resume label kept between suspensions of taking the first entry.
 */
public final class TakeEntryContinuation extends TaskMonitor {

    public final StateStore owner;
    /**
     * Set to the value the last suspension resumed with, before the call is entered again.
     */
    public Object result;
    public String path;
    public ScreenType pathResult;
    public QueueEntry nextStep;
    public StateStore parent;
    public int label;

    public TakeEntryContinuation(StateStore owner, TaskMonitor completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the high bit of the label so the fetch call knows it is being resumed.
        this.label |= Integer.MIN_VALUE;
        // Re-enters the call with this continuation, which carries its saved fields and label.
        return StateStore.takeFirstEntry(this.owner, null, null, this);
    }
}
