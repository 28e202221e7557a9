package json.core;

import json.core.stream.JsonReader;
import json.core.stream.JsonWriter;

/**
 * Writes values of type T to JSON and reads them back.
 */
public abstract class TypeAdapter<T> {

    public abstract void write(JsonWriter out, T value);

    public abstract T read(JsonReader in);
}
