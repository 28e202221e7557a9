/*
 * Reads JSON numbers as floats and writes Number values, passing JSON null through in both
 * directions.
 */
package json.core;

import json.core.stream.JsonReader;
import json.core.stream.JsonWriter;
import base.json.stream.JsonToken;

public class FloatTypeAdapter extends TypeAdapter<Number> {
    @Override
    public void write(JsonWriter out, Number value) {
        if (value == null) {
            out.nullValue();
            return;
        }
        float floatValue = value.floatValue();
        JsonCodec.checkNumber(floatValue);
        out.value(value);
    }

    @Override
    public Number read(JsonReader in) {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        // Parsed as a double and then narrowed, so 0.1 comes back as the nearest float, 0.1f.
        return (float) in.nextDouble();
    }
}
