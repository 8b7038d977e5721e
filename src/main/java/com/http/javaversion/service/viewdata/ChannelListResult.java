/*
 * Turns a channel list response into a list of LiveChannelInfo that can be parceled between
 * components. convert always produces a non-null list, which is empty when the response carries no
 * data. Parceling uses the untyped writeList and readList pair, with LiveChannelInfo's class
 * loader used to rebuild the elements.
 */
package com.http.javaversion.service.viewdata;

import android.os.Parcel;
import android.os.Parcelable;

import com.http.javaversion.pojo.LiveChannelInfo;
import com.http.javaversion.service.responce.ChannelListResponce;
import com.http.javaversion.service.responce.objects.JsonLiveChannelInfo;

import java.util.ArrayList;
import java.util.List;

public class ChannelListResult implements Parcelable {

    List<LiveChannelInfo> data;

    /**
     * rsp itself must not be null, since it is dereferenced. Each JsonLiveChannelInfo is wrapped
     * in a new LiveChannelInfo, keeping the response order.
     */
    public static ChannelListResult convert(ChannelListResponce rsp){
        ChannelListResult ret = new ChannelListResult();
        ret.data = new ArrayList<>();
        if(rsp.getData() != null){
            for(JsonLiveChannelInfo sc : rsp.getData()){
                ret.data.add(new LiveChannelInfo(sc));
            }
        }
        return ret;
    }

    public List<LiveChannelInfo> getData() {
        return data;
    }

    public void setData(List<LiveChannelInfo> data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList stores each element with a type marker, so every element must be of a kind
        // Parcel.writeList can write.
        dest.writeList(this.data);
    }

    public ChannelListResult() {
    }

    protected ChannelListResult(Parcel in) {
        // readList appends into an existing list, so the list is created first. The class loader
        // lets it instantiate LiveChannelInfo elements.
        this.data = new ArrayList<>();
        in.readList(this.data, LiveChannelInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<ChannelListResult> CREATOR = new Parcelable.Creator<ChannelListResult>() {
        @Override
        public ChannelListResult createFromParcel(Parcel source) {
            return new ChannelListResult(source);
        }

        @Override
        public ChannelListResult[] newArray(int size) {
            return new ChannelListResult[size];
        }
    };
}
