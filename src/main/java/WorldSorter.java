/**
 * Scratch order that the world list is sorted through.
 */
public class WorldSorter {
    /**
     * Static, so one buffer is shared by every sort of the list.
     */
    static int[] sortBuffer;

    WorldSorter() {
    }
}
