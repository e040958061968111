/*
 * Declares a callback that receives a start time and a ClipRegion target on each update.
 */
package unnamed;

public interface TimedCallback {

    void onUpdate(long startTime, ClipRegion target);

}
