package app.login.request;

import java.util.Comparator;

/**
 * Both arguments are cast to String, so other types throw ClassCastException and a null throws
 * when compared.
 */
public final class StringComparator implements Comparator {
	/**
	 * Compare the two Strings 
	 * @param v  the first string to test
	 * @param w the second string to test
	 * @return 0 if the strings are equivalent, or non-zero value 
	 */
    @Override
    public int compare(Object v, Object w)
    {
        return ((String)v).compareTo((String) w);
    }
}
