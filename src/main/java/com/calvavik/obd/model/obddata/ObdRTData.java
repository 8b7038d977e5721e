/*
 * Splits one real-time data frame into eight live readings at fixed offsets and hands each slice
 * to that reading's byte-array constructor, which judges validity on its own. The layout is
 * voltage at 0-1, rpm at 2-3, speed at 4, air damper value at 5, load at 6-7, coolant temperature
 * at 8, mileage at 9-12 and error count at 13. The record has no validity flag of its own, so
 * callers check isValid on each part. Setters let a caller swap single parts after parsing.
 */
package com.calvavik.obd.model.obddata;

import com.drarilor.server.utils.ArrayUtils;
import com.calvavik.obd.model.obddata.live.Live02AirDamperVar;
import com.calvavik.obd.model.obddata.live.Live02EngineRpm;
import com.calvavik.obd.model.obddata.live.Live02Speed;
import com.calvavik.obd.model.obddata.live.Live02TotalMileage;
import com.calvavik.obd.model.obddata.live.Live02Voltage;
import com.calvavik.obd.model.obddata.live.Live03CoolingFluidTemp;
import com.calvavik.obd.model.obddata.live.Live03EngineLoad;
import com.calvavik.obd.model.obddata.live.Live03ErrorCount;

public class ObdRTData {

    /**
     * Each start index equals the previous start plus the previous length, so the fields sit back
     * to back with no gaps. Moving one field means shifting every later start.
     */
    private static final int START_INDEX_VOLTAGE = 0;
    private static final int START_INDEX_ENGINERPM = 2;
    private static final int START_INDEX_SPEED = 4;
    private static final int START_INDEX_AIRDAMPERVAR = 5;
    private static final int START_INDEX_ENGINELOAD = 6;
    private static final int START_INDEX_COOLINGFLUIDTEMP = 8;
    private static final int START_INDEX_TOTALMILEAGE = 9;
    private static final int START_INDEX_ERRORCOUNT = 13;

    private static final int BYTE_LENGTH_VOLTAGE = 2;
    private static final int BYTE_LENGTH_ENGINERPM = 2;
    private static final int BYTE_LENGTH_SPEED = 1;
    private static final int BYTE_LENGTH_AIRDAMPERVAR = 1;
    private static final int BYTE_LENGTH_ENGINELOAD = 2;
    private static final int BYTE_LENGTH_COOLINGFLUIDTEMP = 1;
    private static final int BYTE_LENGTH_TOTALMILEAGE = 4;
    private static final int BYTE_LENGTH_ERRORCOUNT = 1;

    /**
     * START_INDEX_VOLTAGE adds 0, so the total equals the sum of the lengths, 2+2+1+1+2+1+4+1 =
     * 14. That is also one past the error count byte at index 13.
     */
    public static final int TOTAL_LENGHT = START_INDEX_VOLTAGE + BYTE_LENGTH_VOLTAGE
            + BYTE_LENGTH_ENGINERPM + BYTE_LENGTH_SPEED + BYTE_LENGTH_AIRDAMPERVAR + BYTE_LENGTH_ENGINELOAD
            + BYTE_LENGTH_COOLINGFLUIDTEMP + BYTE_LENGTH_TOTALMILEAGE + BYTE_LENGTH_ERRORCOUNT;

    /**
     * After construction every field refers to a parsed reading, and only the setters replace one.
     */
    Live02Voltage voltage;
    Live02EngineRpm engineRpm;
    Live02Speed speed;

    Live02AirDamperVar airDamperVar;
    Live03EngineLoad engineLoad;

    Live03CoolingFluidTemp coolingFluidTemp;

    Live02TotalMileage totalMileage;

    Live03ErrorCount errorCount;

    public ObdRTData(byte[] data) {
        // A frame shorter than 14 bytes fails with an exception instead of giving a partial
        // record. Longer frames are accepted, and bytes after index 13 are ignored.
        if (data == null || data.length < TOTAL_LENGHT) {
            throw new IllegalArgumentException("data error");
        }
        // Each slice runs from its start to start plus length, so its size matches what the
        // reading's constructor checks for. A slice of another size would make that reading
        // invalid with value 0.
        voltage = new Live02Voltage(ArrayUtils.subarray(data, START_INDEX_VOLTAGE, START_INDEX_VOLTAGE + BYTE_LENGTH_VOLTAGE));
        engineRpm = new Live02EngineRpm(ArrayUtils.subarray(data, START_INDEX_ENGINERPM, START_INDEX_ENGINERPM + BYTE_LENGTH_ENGINERPM));
        speed = new Live02Speed(ArrayUtils.subarray(data, START_INDEX_SPEED, START_INDEX_SPEED + BYTE_LENGTH_SPEED));

        airDamperVar = new Live02AirDamperVar(ArrayUtils.subarray(data, START_INDEX_AIRDAMPERVAR, START_INDEX_AIRDAMPERVAR + BYTE_LENGTH_AIRDAMPERVAR));
        engineLoad = new Live03EngineLoad(ArrayUtils.subarray(data, START_INDEX_ENGINELOAD, START_INDEX_ENGINELOAD + BYTE_LENGTH_ENGINELOAD));

        coolingFluidTemp = new Live03CoolingFluidTemp(ArrayUtils.subarray(data, START_INDEX_COOLINGFLUIDTEMP, START_INDEX_COOLINGFLUIDTEMP + BYTE_LENGTH_COOLINGFLUIDTEMP));

        // The four mileage bytes are decoded by Live02TotalMileage in its own byteOrder.
        totalMileage = new Live02TotalMileage(ArrayUtils.subarray(data, START_INDEX_TOTALMILEAGE, START_INDEX_TOTALMILEAGE + BYTE_LENGTH_TOTALMILEAGE));

        errorCount = new Live03ErrorCount(ArrayUtils.subarray(data, START_INDEX_ERRORCOUNT, START_INDEX_ERRORCOUNT+BYTE_LENGTH_ERRORCOUNT));
    }

    public Live02Voltage getVoltage() {
        return voltage;
    }

    public void setVoltage(Live02Voltage voltage) {
        this.voltage = voltage;
    }

    public Live03ErrorCount getErrorCount() {
        return errorCount;
    }

    public void setErrorCount(Live03ErrorCount errorCount) {
        this.errorCount = errorCount;
    }

    public Live02TotalMileage getTotalMileage() {
        return totalMileage;
    }

    public void setTotalMileage(Live02TotalMileage totalMileage) {
        this.totalMileage = totalMileage;
    }

    public Live03CoolingFluidTemp getCoolingFluidTemp() {
        return coolingFluidTemp;
    }

    public void setCoolingFluidTemp(Live03CoolingFluidTemp coolingFluidTemp) {
        this.coolingFluidTemp = coolingFluidTemp;
    }

    public Live03EngineLoad getEngineLoad() {
        return engineLoad;
    }

    public void setEngineLoad(Live03EngineLoad engineLoad) {
        this.engineLoad = engineLoad;
    }

    public Live02AirDamperVar getAirDamperVar() {
        return airDamperVar;
    }

    public void setAirDamperVar(Live02AirDamperVar airDamperVar) {
        this.airDamperVar = airDamperVar;
    }

    public Live02Speed getSpeed() {
        return speed;
    }

    public void setSpeed(Live02Speed speed) {
        this.speed = speed;
    }

    public Live02EngineRpm getEngineRpm() {
        return engineRpm;
    }

    public void setEngineRpm(Live02EngineRpm engineRpm) {
        this.engineRpm = engineRpm;
    }
}
