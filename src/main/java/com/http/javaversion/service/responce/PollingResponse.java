/*
 * Holds a polling reply, made up of a package id, a period and a list of DemarcateResult, and is
 * Parcelable so it can be passed between Android components. writeToParcel and the Parcel
 * constructor must handle the three fields in the same order. Only these three fields cross the
 * parcel, so inherited BaseResponse fields come back unset after unparceling.
 */
package com.http.javaversion.service.responce;

import android.os.Parcel;
import android.os.Parcelable;

import com.http.javaversion.service.responce.objects.DemarcateResult;

import java.util.List;

public class PollingResponse extends BaseResponse implements Parcelable {

    private String packageid;

    private int period;

    private List<DemarcateResult> data;

    public PollingResponse() {
    }

    /**
     * Reads fields in the exact order writeToParcel wrote them: packageid, then period, then the
     * typed list built through DemarcateResult.CREATOR.
     */
    protected PollingResponse(Parcel in) {
        packageid = in.readString();
        period = in.readInt();
        data = in.createTypedArrayList(DemarcateResult.CREATOR);
    }

    /**
     * Android looks up this static CREATOR field to rebuild single instances and arrays from a
     * Parcel.
     */
    public static final Creator<PollingResponse> CREATOR = new Creator<PollingResponse>() {
        @Override
        public PollingResponse createFromParcel(Parcel in) {
            return new PollingResponse(in);
        }

        @Override
        public PollingResponse[] newArray(int size) {
            return new PollingResponse[size];
        }
    };

    public String getPackageid() {
        return packageid;
    }

    public void setPackageid(String packageid) {
        this.packageid = packageid;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public List<DemarcateResult> getData() {
        return data;
    }

    public void setData(List<DemarcateResult> data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageid);
        dest.writeInt(period);
        dest.writeTypedList(data);
    }

    @Override
    public String toString() {
        return "PollingResponse{" +
                "packageid='" + packageid + '\'' +
                ", period=" + period +
                ", data=" + data +
                '}';
    }
}
