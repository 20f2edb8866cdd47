/*
 * Holds one selectable filter row, with its id, display name and check state. It is parcelable, so
 * a list of choices can pass between screens with its checks kept. The setters let a filter screen
 * toggle the check and fill the id after construction.
 */
package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A filter option (a city, a type, a reason): its id, its name and whether it is checked.
 */
public class FilterModel implements Parcelable {
    private String id;
    private String name;
    private boolean check;

    public FilterModel() {
    }

    /**
     * Leaves the id null; set it with setId when the option has one.
     */
    public FilterModel(String name, boolean check) {
        this.name = name;
        this.check = check;
    }

    /**
     * Reads the id, the name and then one byte, in the order writeToParcel writes them; any
     * non-zero byte gives true.
     */
    protected FilterModel(Parcel in) {
        id = in.readString();
        name = in.readString();
        check = in.readByte() != 0;
    }

    public static final Creator<FilterModel> CREATOR = new Creator<FilterModel>() {
        @Override
        public FilterModel createFromParcel(Parcel in) {
            return new FilterModel(in);
        }

        @Override
        public FilterModel[] newArray(int size) {
            return new FilterModel[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        // The flag travels as a single byte, 1 for true and 0 for false.
        dest.writeByte((byte) (check ? 1 : 0));
    }
}
