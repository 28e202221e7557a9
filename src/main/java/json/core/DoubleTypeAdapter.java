/*
 * Reads JSON numbers as doubles and writes Number values, passing JSON null through in both
 * directions.
 */
package json.core;

import json.core.stream.JsonReader;
import json.core.stream.JsonWriter;
import base.json.stream.JsonToken;

public class DoubleTypeAdapter extends TypeAdapter<Number> {
    @Override
    public void write(JsonWriter out, Number value) {
        if (value == null) {
            out.nullValue();
            return;
        }
        double doubleValue = value.doubleValue();
        JsonCodec.checkNumber(doubleValue);
        // The original Number is written, not the converted double, so an Integer 3 is written as
        // 3.
        out.value(value);
    }

    @Override
    public Number read(JsonReader in) {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        // Always returns a Double, even for integer input such as 5.
        return in.nextDouble();
    }
}
