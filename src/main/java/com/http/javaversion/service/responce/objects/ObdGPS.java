/*
 * Holds one GPS sample: collection time, latitude, longitude, bearing, speed and a UTC value.
 * Instances can be parceled and sorted. The parcel layout is an int, four floats and a long in
 * that order, and writeToParcel and the Parcel constructor must agree on it. compareTo orders
 * samples by collect_time ascending, so sorting a list of them yields increasing collect_time. No
 * other field takes part in the ordering.
 */
package com.http.javaversion.service.responce.objects;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

public class ObdGPS implements Parcelable, Comparable<ObdGPS> {

    private int collect_time;
    private float latitude;
    private float longitude;
    private float gps_bearing;
    private float gps_speed;
    private long gps_utc;

    public int getCollect_time() {
        return collect_time;
    }

    public void setCollect_time(int collect_time) {
        this.collect_time = collect_time;
    }

    public float getLatitude() {

        return latitude;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public float getLongitude() {
        return longitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public float getGps_bearing() {
        return gps_bearing;
    }

    public void setGps_bearing(float gps_bearing) {
        this.gps_bearing = gps_bearing;
    }

    public float getGps_speed() {
        return gps_speed;
    }

    public void setGps_speed(float gps_speed) {
        this.gps_speed = gps_speed;
    }

    public long getGps_utc() {
        return gps_utc;
    }

    public void setGps_utc(long gps_utc) {
        this.gps_utc = gps_utc;
    }


    public ObdGPS(){

    }

    /**
     * The framework rebuilds objects through this creator, which calls the protected Parcel
     * constructor.
     */
    public static final Creator<ObdGPS> CREATOR = new Creator<ObdGPS>() {
        public ObdGPS createFromParcel(Parcel in) {
            return new ObdGPS(in);
        }

        public ObdGPS[] newArray(int size) {
            return new ObdGPS[size];
        }

    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is int, float, float, float, float, long. Changing a type or the order here
        // without changing the Parcel constructor shifts every later value.
        dest.writeInt(collect_time);
        dest.writeFloat(latitude);
        dest.writeFloat(longitude);
        dest.writeFloat(gps_bearing);
        dest.writeFloat(gps_speed);
        dest.writeLong(gps_utc);
    }

    protected ObdGPS(Parcel in) {
        // Reads the fields back in exactly the order writeToParcel wrote them.
        this.collect_time = in.readInt();
        this.latitude = in.readFloat();
        this.longitude = in.readFloat();
        this.gps_bearing = in.readFloat();
        this.gps_speed = in.readFloat();
        this.gps_utc = in.readLong();
    }

    @Override
    public String toString(){
        return "ObdGPS{" +
                "collect_time=" + collect_time +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", gps_bearing=" + gps_bearing +
                ", gps_speed=" + gps_speed +
                ", gps_utc=" + gps_utc +
                '}';
    }

    @Override
    public int compareTo(@NonNull ObdGPS another) {
        // Returns the difference of the two collect_time values, so only its sign matters. For
        // example, 100 against 40 gives 60, and this sample sorts after the other.
        return this.collect_time - another.collect_time;
    }
}
