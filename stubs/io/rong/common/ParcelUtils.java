// Stand-in for the IM client SDK (io.rong.*), which no registry serves. Own code, written from the
// app's callers.
package io.rong.common;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Null-safe helpers the message contents use to write their fields to a Parcel and read them back
 * in the same order. Boxed numbers carry a presence flag, so a null written comes back as null.
 */
public class ParcelUtils {

    public static void writeToParcel(Parcel out, String value) {
        out.writeString(value);
    }

    public static String readFromParcel(Parcel in) {
        return in.readString();
    }

    public static void writeToParcel(Parcel out, Integer value) {
        out.writeInt(value != null ? 1 : 0);
        if (value != null) {
            out.writeInt(value);
        }
    }

    public static Integer readIntFromParcel(Parcel in) {
        return in.readInt() == 1 ? Integer.valueOf(in.readInt()) : null;
    }

    public static void writeToParcel(Parcel out, Long value) {
        out.writeInt(value != null ? 1 : 0);
        if (value != null) {
            out.writeLong(value);
        }
    }

    public static Long readLongFromParcel(Parcel in) {
        return in.readInt() == 1 ? Long.valueOf(in.readLong()) : null;
    }

    public static void writeToParcel(Parcel out, Double value) {
        out.writeInt(value != null ? 1 : 0);
        if (value != null) {
            out.writeDouble(value);
        }
    }

    public static Double readDoubleFromParcel(Parcel in) {
        return in.readInt() == 1 ? Double.valueOf(in.readDouble()) : null;
    }

    public static void writeToParcel(Parcel out, Parcelable value) {
        out.writeParcelable(value, 0);
    }

    /**
     * Reads a Parcelable written by writeToParcel, using the class loader of cls.
     */
    public static <T extends Parcelable> T readFromParcel(Parcel in, Class<T> cls) {
        return in.readParcelable(cls.getClassLoader());
    }

    public static void writeToParcel(Parcel out, List<?> list) {
        out.writeList(list);
    }

    public static void writeListToParcel(Parcel out, List<?> list) {
        out.writeList(list);
    }

    /**
     * Reads a list written by writeToParcel or writeListToParcel; its items are Strings or
     * Parcelables of cls.
     */
    @SuppressWarnings("unchecked")
    public static <T> ArrayList<T> readListFromParcel(Parcel in, Class<T> cls) {
        return in.readArrayList(cls.getClassLoader());
    }
}
