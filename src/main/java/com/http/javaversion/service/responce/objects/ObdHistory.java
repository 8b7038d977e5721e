/*
 * Holds one OBD history record of nine integers: collection time, voltage, rpm, speed, throttle
 * state, engine load, coolant temperature, distance and error count. fastjson fills the record
 * from JSON, where @JSONField maps server keys such as rotation, engine_load and distance onto
 * differently named fields. The same nine ints go to and from a Parcel in one fixed order.
 * getTimestamp turns collectTime into a Date by reading its decimal digits as a compact date or
 * date-hour value.
 */
package com.http.javaversion.service.responce.objects;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.alibaba.fastjson.annotation.JSONField;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 
 * @Description OBD机历史记录
 */
public class ObdHistory implements Parcelable {

    /**
     * Log tag used when getTimestamp cannot parse collectTime.
     */
    private static final String TAG = "ObdHistory";
    /**
     * 收集信息时间
     */
    @JSONField(name = "collect_time")
	int collectTime;
	/**
	 * 电瓶伏数
	 */
	int voltage;
	/**
	 * 转速
	 */
    @JSONField(name = "rotation")
    int rpm;
	/**
	 * 车速
	 */
	int speed;
	/**
	 * 油门状态
	 */
    @JSONField(name = "throttle_state")
    int throttleState;
	/**
	 * 负载
	 */
    @JSONField(name = "engine_load")
    int engineOverload;
	/**
	 * 水温
	 */
    @JSONField(name = "coolant_temperature")
    int coolantTemperature;
	/**
	 * 总里程
	 */
    @JSONField(name = "distance")
    int mileage;
    /**
     * 错误信号数
     */
    @JSONField(name = "error")
    int errorCount;

    public ObdHistory() {
    }

    protected ObdHistory(Parcel in) {
        // Reads the nine ints in the same order writeToParcel writes them. Both methods must
        // change together.
        this.collectTime = in.readInt();
        this.voltage = in.readInt();
        this.rpm = in.readInt();
        this.speed = in.readInt();
        this.throttleState = in.readInt();
        this.engineOverload = in.readInt();
        this.coolantTemperature = in.readInt();
        this.mileage = in.readInt();
        this.errorCount = in.readInt();
    }

    /**
     * Passing "H" selects the hourly pattern. Any other value, including null, selects the daily
     * pattern, because "H".equals(null) is false. A ten-digit collectTime is read as year, month,
     * day and hour, and an eight-digit one as year, month and day, in the default time zone.
     */
    public Date getTimestamp(String dateFormat){
        // d starts as the current time, so on a parse failure the method logs the error and
        // returns now rather than null.
        Date d = new Date();
        // A new SimpleDateFormat is built on every call. That class is not thread-safe, so sharing
        // one instance across threads would risk corrupted results.
        SimpleDateFormat sdf;
        if ("H".equals(dateFormat)) {
            sdf = new SimpleDateFormat("yyyyMMddHH", Locale.getDefault());
        } else {
            sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        }
        try{
            // Concatenating with "" turns the int into its plain decimal digits, which the pattern
            // then reads.
            d = sdf.parse("" + getCollectTime());
        }catch (ParseException e){
            Log.e(TAG, "parse date error date str=" + getCollectTime(), e);
        }
        return d;
    }

    public int getCollectTime() {
        return collectTime;
    }

    public void setCollectTime(int collectTime) {
        this.collectTime = collectTime;
    }

    public int getCoolantTemperature() {
        return coolantTemperature;
    }

    public void setCoolantTemperature(int coolantTemperature) {
        this.coolantTemperature = coolantTemperature;
    }

    public int getMileage() {
        return mileage;
    }

    public void setMileage(int mileage) {
        this.mileage = mileage;
    }

    public int getEngineOverload() {
        return engineOverload;
    }

    public void setEngineOverload(int engineOverload) {
        this.engineOverload = engineOverload;
    }

    public int getErrorCount() {
        return errorCount;
    }

    public void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }

    public int getRpm() {
        return rpm;
    }

    public void setRpm(int rpm) {
        this.rpm = rpm;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public int getThrottleState() {
        return throttleState;
    }

    public void setThrottleState(int throttleState) {
        this.throttleState = throttleState;
    }

    public int getVoltage() {
        return voltage;
    }

    public void setVoltage(int voltage) {
        this.voltage = voltage;
    }

    @Override
    public String toString() {
        // Short labels for logging. ts is the raw collectTime integer, not the parsed Date.
        return "OH{" +
                "cool..Temp=" + coolantTemperature +
                ", ts=" + getCollectTime() +
                ", vol=" + voltage +
                ", rpm=" + rpm +
                ", speed=" + speed +
                ", thro...State=" + throttleState +
                ", overload=" + engineOverload +
                ", mileage=" + mileage +
                ", errCount=" + errorCount +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the nine ints in field order. This is the layout the Parcel constructor expects.
        dest.writeInt(this.collectTime);
        dest.writeInt(this.voltage);
        dest.writeInt(this.rpm);
        dest.writeInt(this.speed);
        dest.writeInt(this.throttleState);
        dest.writeInt(this.engineOverload);
        dest.writeInt(this.coolantTemperature);
        dest.writeInt(this.mileage);
        dest.writeInt(this.errorCount);
    }

    /**
     * The framework rebuilds instances through this creator, which calls the protected Parcel
     * constructor.
     */
    public static final Parcelable.Creator<ObdHistory> CREATOR = new Parcelable.Creator<ObdHistory>() {
        @Override
        public ObdHistory createFromParcel(Parcel source) {
            return new ObdHistory(source);
        }

        @Override
        public ObdHistory[] newArray(int size) {
            return new ObdHistory[size];
        }
    };
}
