/*
 * Carries a list of strings through a Parcel. writeToParcel writes only the list field, and
 * CREATOR rebuilds an instance by reading that list back with String's class loader. Each of these
 * steps logs the list.
 */
package com.caltebex.sns.ui.UserInfo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import me.goldze.mvvmhabit.utils.KLog;

public class ImageParcelable extends ArrayList implements Parcelable {
    private List<String> list;

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    /**
     * Keeps the given reference as passed; no copy is made here.
     */
    public ImageParcelable(List<String> list) {
        this.list = list;
        KLog.i("ImageParcelable","111ImageParcelable -> list:" + list);
    }

    /**
     * Parcelable requires this creator. newArray only allocates the array, and createFromParcel
     * goes through the protected constructor.
     */
    public static final Creator<ImageParcelable> CREATOR = new Creator<ImageParcelable>() {
        @Override
        public ImageParcelable createFromParcel(Parcel in) {
            return new ImageParcelable(in);
        }

        @Override
        public ImageParcelable[] newArray(int size) {
            return new ImageParcelable[size];
        }
    };

    protected ImageParcelable(Parcel in) {
        // Reads the single list that writeToParcel wrote, in the same position.
        list = in.readArrayList(String.class.getClassLoader());
        KLog.i("ImageParcelable","ImageParcelable -> list:" + list);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        KLog.i("ImageParcelable","writeToParcel -> list:" + list);
        dest.writeList(list);
    }

    @Override
    public String toString() {
        return "ImageParcelable{" +
                "list=" + list +
                '}';
    }
}
