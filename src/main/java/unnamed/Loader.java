/*
 * Abstraction that produces an object for a given load request.
 */
package unnamed;

public interface Loader {
   Object load(LoadRequest request);
}
