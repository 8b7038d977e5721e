package com.http.javaversion.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.http.javaversion.service.responce.objects.JsonLpNews;

/**
 * A news item as screens would show it.
 */
public class LpNews implements Parcelable {

    public LpNews(JsonLpNews news) {
    }

    protected LpNews(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LpNews> CREATOR = new Creator<LpNews>() {
        @Override
        public LpNews createFromParcel(Parcel in) {
            return new LpNews(in);
        }

        @Override
        public LpNews[] newArray(int size) {
            return new LpNews[size];
        }
    };
}
