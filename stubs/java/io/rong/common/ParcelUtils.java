// Stand-in for RongCloud IMLib (vendor SDK, not served): parcel helpers the app's message classes call.
package io.rong.common;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelUtils {
    private static final int EXIST = 1;
    private static final int NONE = 0;

    public static void writeToParcel(Parcel out, String value) {
        if (value != null) {
            out.writeInt(EXIST);
            out.writeString(value);
        } else {
            out.writeInt(NONE);
        }
    }

    public static void writeToParcel(Parcel out, Integer value) {
        if (value != null) {
            out.writeInt(EXIST);
            out.writeInt(value);
        } else {
            out.writeInt(NONE);
        }
    }

    public static void writeToParcel(Parcel out, Long value) {
        if (value != null) {
            out.writeInt(EXIST);
            out.writeLong(value);
        } else {
            out.writeInt(NONE);
        }
    }

    public static <T extends Parcelable> void writeToParcel(Parcel out, T value) {
        if (value != null) {
            out.writeInt(EXIST);
            out.writeParcelable(value, 0);
        } else {
            out.writeInt(NONE);
        }
    }

    public static String readFromParcel(Parcel in) {
        return in.readInt() == EXIST ? in.readString() : null;
    }

    public static Integer readIntFromParcel(Parcel in) {
        return in.readInt() == EXIST ? in.readInt() : null;
    }

    public static Long readLongFromParcel(Parcel in) {
        return in.readInt() == EXIST ? in.readLong() : null;
    }

    public static <T extends Parcelable> T readFromParcel(Parcel in, Class<T> cls) {
        return in.readInt() == EXIST ? in.<T>readParcelable(cls.getClassLoader()) : null;
    }
}
