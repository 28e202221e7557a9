package json.core;

import java.lang.reflect.Type;

/**
 * What a JsonDeserializer is given to turn nested elements into objects.
 */
public interface JsonDeserializationContext {
    <T> T deserialize(JsonElement json, Type typeOfT);
}
