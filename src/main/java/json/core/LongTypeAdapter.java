/*
 * Writes numbers through their toString text and reads them back as longs, passing JSON null
 * through.
 */
package json.core;

import json.core.stream.JsonReader;
import json.core.stream.JsonWriter;
import base.json.stream.JsonToken;

public final class LongTypeAdapter extends TypeAdapter<Number> {
 
    @Override 
    public void write(JsonWriter out, Number value) {
        if (value == null) {
            out.nullValue();
        } else {
            // Uses the String overload of value, so 42 is passed as the text 42.
            out.value(value.toString());
        }
    }

    @Override 
    public Number read(JsonReader in) {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        // Returns a Long; input that does not fit a long is handled by nextLong.
        return in.nextLong();
    }
}
