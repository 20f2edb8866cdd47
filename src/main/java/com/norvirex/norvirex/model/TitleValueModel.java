package com.norvirex.norvirex.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A title with its value (the value may hold HTML).
 */
public class TitleValueModel implements Parcelable {
    private String title;
    private String value;

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    // Columns the item spans in the stats grid (BowlingInsightsSpanSizeLookup); 1 when not given.
    private int spanSize;

    public int getSpanSize() {
        return spanSize > 0 ? spanSize : 1;
    }

    // A sort option of the ecosystem lists, handed to the sort dialog in its arguments.

    public TitleValueModel(String title, String value) {
        this.title = title;
        this.value = value;
    }

    protected TitleValueModel(Parcel in) {
        title = in.readString();
        value = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TitleValueModel> CREATOR = new Creator<TitleValueModel>() {
        @Override
        public TitleValueModel createFromParcel(Parcel in) {
            return new TitleValueModel(in);
        }

        @Override
        public TitleValueModel[] newArray(int size) {
            return new TitleValueModel[size];
        }
    };
}
