/*
 * Writes an AtomicLong as its current value and reads a number back into a new AtomicLong, both
 * through the delegate Number adapter.
 */
package json.core;

import json.core.stream.JsonReader;
import json.core.stream.JsonWriter;

import java.util.concurrent.atomic.AtomicLong;

public final class AtomicLongTypeAdapter extends TypeAdapter<AtomicLong> {
    public final TypeAdapter<Number> delegate;

    public AtomicLongTypeAdapter(TypeAdapter<Number> delegate) {
        this.delegate = delegate;
    }

    @Override
    public void write(JsonWriter out, AtomicLong value) {
        delegate.write(out, value.get());
    }

    @Override
    public AtomicLong read(JsonReader in) {
        Number value = delegate.read(in);
        // longValue truncates a fractional number, so 7.5 becomes 7.
        return new AtomicLong(value.longValue());
    }
}
