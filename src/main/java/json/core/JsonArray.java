package json.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A JSON array, holding a list of elements.
 */
public final class JsonArray extends JsonElement implements Iterable<JsonElement> {

    /**
     * Creates a new empty JsonArray.
     */
    public JsonArray() {
    }
    
    /**
     * The list is public and mutable, so equals and hashCode change whenever its contents change.
     */
    public final List<JsonElement> elements = new ArrayList<>();

    @Override public boolean equals(Object other) {
        // Equal only to another JsonArray holding equal elements in the same order.
        return other == this
                || other instanceof JsonArray && ((JsonArray) other).elements.equals(this.elements);
    }

    @Override public int hashCode() {
        return elements.hashCode();
    }

    @Override
    public Iterator<JsonElement> iterator() {
        return elements.iterator();
    }
}
