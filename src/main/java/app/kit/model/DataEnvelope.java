/*
 * Wraps a value of type T read from or written to the JSON field "data".
 */
package app.kit.model;

import com.google.gson.annotations.SerializedName;

public final class DataEnvelope<T> {
    @SerializedName("data") public T payload;
}
