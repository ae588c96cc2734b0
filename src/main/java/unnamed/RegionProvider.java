/*
 * Event type that also exposes a Region through getRegion.
 */
package unnamed;

public interface RegionProvider extends Event {
   Region getRegion();
}
