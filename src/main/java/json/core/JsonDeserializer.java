package json.core;

import java.lang.reflect.Type;

/**
 * Converts a JSON element into an object of type T.
 */
public interface JsonDeserializer<T> {
    /**
     * Deserializes {@code json} into an object of type {@code typeOfT}.
     */
    T deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context);
}
