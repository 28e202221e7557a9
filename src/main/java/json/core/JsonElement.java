package json.core;

/**
 * A JSON element: an array, object, primitive or null.
 */
public abstract class JsonElement {
}
