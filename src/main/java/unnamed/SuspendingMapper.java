/*
 * A single suspending-style transform that takes an InputContext and a TaggedCallable and resumes
 * through the given TaskMonitor.
 */
package unnamed;

public interface SuspendingMapper extends NodeElement {
    Object transform(InputContext input, TaggedCallable tag, TaskMonitor continuation);
}
