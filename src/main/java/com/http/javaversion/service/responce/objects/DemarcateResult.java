package com.http.javaversion.service.responce.objects;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One message polled after a calibration was sent; msg.transid names the calibration it answers.
 */
public class DemarcateResult implements Parcelable {
    Msg msg;

    public static class Msg implements Parcelable {
        String transid;

        public Msg() {
        }

        protected Msg(Parcel in) {
            transid = in.readString();
        }

        public String getTransid() {
            return transid;
        }

        public void setTransid(String transid) {
            this.transid = transid;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(transid);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Msg> CREATOR = new Creator<Msg>() {
            @Override
            public Msg createFromParcel(Parcel in) {
                return new Msg(in);
            }

            @Override
            public Msg[] newArray(int size) {
                return new Msg[size];
            }
        };
    }

    public DemarcateResult() {
    }

    protected DemarcateResult(Parcel in) {
        msg = in.readParcelable(Msg.class.getClassLoader());
    }

    public Msg getMsg() {
        return msg;
    }

    public void setMsg(Msg msg) {
        this.msg = msg;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(msg, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DemarcateResult> CREATOR = new Creator<DemarcateResult>() {
        @Override
        public DemarcateResult createFromParcel(Parcel in) {
            return new DemarcateResult(in);
        }

        @Override
        public DemarcateResult[] newArray(int size) {
            return new DemarcateResult[size];
        }
    };
}
