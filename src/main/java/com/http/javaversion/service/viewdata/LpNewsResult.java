/*
 * Turns a news response into a list of LpNews objects that can be parceled between components.
 * convert always produces a non-null list, which is empty when the response carries no data.
 * Parceling uses the typed-list calls, so each element is written and rebuilt through LpNews's own
 * Parcelable methods and its CREATOR.
 */
package com.http.javaversion.service.viewdata;

import android.os.Parcel;
import android.os.Parcelable;

import com.http.javaversion.pojo.LpNews;
import com.http.javaversion.service.responce.LpNewsResponse;
import com.http.javaversion.service.responce.objects.JsonLpNews;

import java.util.ArrayList;
import java.util.List;

public class LpNewsResult implements Parcelable {

    List<LpNews> data;

    /**
     * rsp must not be null. Each JsonLpNews becomes a new LpNews, keeping the response order.
     */
    public static LpNewsResult convert(LpNewsResponse rsp){
        LpNewsResult ret = new LpNewsResult();
        ret.data = new ArrayList<>();
        if(rsp.getData() != null){
            for(JsonLpNews ln : rsp.getData()){
                ret.data.add(new LpNews(ln));
            }
        }
        return ret;
    }

    public List<LpNews> getData() {
        return data;
    }

    public void setData(List<LpNews> data) {
        this.data = data;
    }

    /**
     * Output depends on each LpNews element's own toString.
     */
    @Override
    public String toString() {
        return "LpNewsResult{" +
                "data=" + data +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes the element count and then each element's own parcel data. A null
        // list is written as a count of -1.
        dest.writeTypedList(this.data);
    }

    public LpNewsResult() {
    }

    protected LpNewsResult(Parcel in) {
        // Pairs with writeTypedList above. A count of -1 yields a null list, not an empty one, so
        // data can be null after unparceling.
        this.data = in.createTypedArrayList(LpNews.CREATOR);
    }

    public static final Parcelable.Creator<LpNewsResult> CREATOR = new Parcelable.Creator<LpNewsResult>() {
        @Override
        public LpNewsResult createFromParcel(Parcel source) {
            return new LpNewsResult(source);
        }

        @Override
        public LpNewsResult[] newArray(int size) {
            return new LpNewsResult[size];
        }
    };
}
