package json.core;

/**
 * Decides which fields and classes are skipped.
 */
public interface ExclusionStrategy {

    /**
     * @param f the field to check
     * @return {@code true} if the field can be excluded
     */
    boolean shouldSkipField(FieldAttributes f);

    /**
     * @param clazz the class to check
     * @return {@code true} if this class should be ignored
     */
    boolean shouldSkipClass(Class<?> clazz);
}
