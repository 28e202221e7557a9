/*
 * Holds shared empty arrays and a binary search over the first size elements of an ascending int
 * array.
 */
package app.config;

public class ArrayUtils {
    public static final int[] EMPTY_INTS = new int[0];
    public static final Object[] EMPTY_OBJECTS = new Object[0];

    public static int binarySearch(int[] array, int size, int target) {
        int low = 0;
        int high = size - 1;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            int value = array[mid];
            if (value < target) {
                low = mid + 1;
            } else if (value <= target) {
                return mid;
            } else {
                high = mid - 1;
            }
        }
        // On a miss this returns the bitwise complement of the insertion point. For example,
        // searching 5 in [2, 4, 6] moves low to 2, then high to 1, and returns ~2 = -3.
        return ~low;
    }
}
