package json.core;

import java.lang.reflect.Type;

/**
 * Creates instances of a given type.
 */
public interface InstanceCreator<T> {

    /**
     * Creates and returns a new instance of an object of the specified {@code type}.
     *
     * @return a new instance of type T.
     */
    T construct(Type type);
}
