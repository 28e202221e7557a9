/*
 * Converts an AtomicLongArray to and from a JSON array, with each element passed through a Number
 * adapter.
 */
package json.core;

import json.core.stream.JsonReader;
import json.core.stream.JsonWriter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLongArray;

public final class AtomicLongArrayTypeAdapter extends TypeAdapter<AtomicLongArray> {

    public final TypeAdapter<Number> delegate;

    public AtomicLongArrayTypeAdapter(TypeAdapter<Number> delegate) {
        this.delegate = delegate;
    }

    @Override
    public void write(JsonWriter out, AtomicLongArray value) {
        out.beginArray();
        // The length is read once, and elements are written in index order.
        for (int i = 0, length = value.length(); i < length; i++) {
            delegate.write(out, value.get(i));
        }
        out.endArray();
    }

    @Override
    public AtomicLongArray read(JsonReader in) {
        // Values are buffered because an AtomicLongArray's length is fixed at construction, and
        // the element count is known only at endArray.
        List<Long> list = new ArrayList<>();
        in.beginArray();
        while (in.hasNext()) {
            // longValue truncates fractions, so 2.9 becomes 2; a null from the delegate throws
            // NullPointerException here.
            long value = delegate.read(in).longValue();
            list.add(value);
        }
        in.endArray();
        int length = list.size();
        AtomicLongArray array = new AtomicLongArray(length);
        for (int i = 0; i < length; ++i) {
            array.set(i, list.get(i));
        }
        return array;
    }
}
