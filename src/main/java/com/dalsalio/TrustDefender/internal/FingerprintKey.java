package com.dalsalio.TrustDefender.internal;

import java.util.Arrays;

/**
 * This class encapsulates information about a fingerprint component.
 */
public class FingerprintKey
{

    /**
     * Scope name.
     */
    public final String scope;

    /**
     * Name of fingerprint component.
     */
    public final String name;

    /**
     * The position in series of fingerprints.
     */
    public final long position;


    /**
     * Sorted list of indexes of flattened data that is contained of fingerprint.
     */
    public final short[] sortedIndexes;

    /**
     * Mode of fingerprinting.
     * 0 - identifying
     * 1 - recognising
     */
    public final int mode;

    public FingerprintKey(String name, String scope, short[] sortedIndexes, long position, int mode)
    {
        this.name = name;
        this.mode = mode;
        this.sortedIndexes = sortedIndexes;
        this.scope = scope;
        this.position = position;
    }

    public final void appendIndexes(StringBuilder sb, short[] to)
    {
        // Any mode above zero writes "r". Zero and negative modes write "i".
        sb.append(mode > 0 ? "r" : "i").append(":");
        if (name != null)
            sb.append(name);
        if (null != to)
        {
            // With a null sortedIndexes the trailing colon is still written, followed by no
            // indexes.
            sb.append(":");
            if (null != sortedIndexes)
            {
                // Digits in the hex representation of to.length
                int digits = hexDigitCount(to.length);

                for (int i = 0; i < to.length; ++i)
                {
                    // binarySearch needs sortedIndexes in ascending order. The emitted value is
                    // the position i in to, not the stored value.
                    if (0 <= Arrays.binarySearch(sortedIndexes, to[ i ] ))
                    {
                        // Every index is padded to the same width, so the unseparated run splits
                        // evenly.
                        String is = Integer.toHexString(i);
                        // Left-pad the hex index with zeros to a fixed width
                        for (long j = 0; j < digits - is.length(); ++j)
                            sb.append("0");
                        sb.append(is);
                    }
                }
            }
        }
    }

    public static int hexDigitCount(int maxIndex) {
        // Bit length of maxIndex, rounded up to whole hex digits. For example, 255 gives 8 bits
        // and 2 digits, 256 gives 9 bits and 3 digits, and 0 gives 0 digits.
        final int digits = 31 - Integer.numberOfLeadingZeros(Integer.highestOneBit(maxIndex)) + 1;
        final int hexDigits = (digits + 4-1)/4;
        return hexDigits;
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append(name).append(":n").append(";");
        sb.append(scope).append(":s").append(";");
        sb.append(position).append(":p");
        String[] to = CacheRegistry.getInstance().lookup(sortedIndexes);
        if(null != to)
            for (String s : to)
                sb.append(";").append(s);
        return sb.toString();
    }
}
