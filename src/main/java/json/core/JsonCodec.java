package json.core;

/**
 * Rules of the JSON codec shared by its adapters.
 */
public final class JsonCodec {

    /** JSON has no NaN or infinite numbers: such a value is refused. */
    public static void checkNumber(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            throw new IllegalArgumentException(value + " is not a valid double value as per JSON specification.");
        }
    }
}
