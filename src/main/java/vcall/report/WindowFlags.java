/*
 * Holds a fixed set of single-bit int values and checks whether a given int is one of them or 0.
 */
package vcall.report;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class WindowFlags {

    public static final Set<Integer> flags = new HashSet<>(Arrays.asList(new Integer[]{
            4,
            8,
            536870912,
            16,
            32,
            64,
            128,
            524288,
            1024,
            2048,
            65536,
            131072,
            2097152,
            4194304,
            8388608,
            1073741824,
            134217728
    }));

    static {
        new HashSet<>(Arrays.asList(new Integer[]{4, 8, 536870912, 16, 64, 128, 524288, 1024, 2048, 65536, 131072, 2097152, 4194304, 8388608, 1073741824, 134217728}));
    }

    public static boolean isValidFlag(int flag) {
        // 0 is accepted apart from the set; a value with two bits set, such as 4 | 8 = 12, is
        // rejected because only single values are members.
        return  flag == 0 || flags.contains(flag);
    }
}
