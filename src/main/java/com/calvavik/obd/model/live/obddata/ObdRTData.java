/*
 * Mutable holder that gathers nine separately decoded live readings, each stored through its own
 * setter and read back through a getter. Every field starts null and may be filled in any order,
 * by any number of calls. isComplete returns true only once all nine are non-null. No setter
 * checks its argument, so passing null empties that slot again and makes isComplete false.
 */
package com.calvavik.obd.model.live.obddata;

import com.calvavik.obd.model.live.obddata.live.Live02AirDamperVar;
import com.calvavik.obd.model.live.obddata.live.Live02EngineRpm;
import com.calvavik.obd.model.live.obddata.live.Live02Speed;
import com.calvavik.obd.model.live.obddata.live.Live02TotalMileage;
import com.calvavik.obd.model.live.obddata.live.Live02Voltage;
import com.calvavik.obd.model.live.obddata.live.Live03CoolingFluidTemp;
import com.calvavik.obd.model.live.obddata.live.Live03EngineLoad;
import com.calvavik.obd.model.live.obddata.live.Live03ErrorCount;
import com.calvavik.obd.model.live.obddata.live.LiveErrorCode;

public class ObdRTData {

    /**
     * Each field is package-private, so code in the same package can assign it directly without
     * the setter; isComplete sees the value either way.
     */
    Live02Voltage voltage;

    Live02EngineRpm engineRpm;

    Live02Speed speed;

    Live02AirDamperVar airDamperVar;

    Live03EngineLoad engineLoad;

    Live03CoolingFluidTemp coolingFluidTemp;

    Live02TotalMileage totalMileage;

    Live03ErrorCount errorCount;

    LiveErrorCode mErrorCode;

    public Live02Voltage getVoltage() {
        return voltage;
    }

    public Live02EngineRpm getEngineRpm() {
        return engineRpm;
    }

    public Live02Speed getSpeed() {
        return speed;
    }

    public Live02AirDamperVar getAirDamperVar() {
        return airDamperVar;
    }

    public Live03EngineLoad getEngineLoad() {
        return engineLoad;
    }

    public Live03CoolingFluidTemp getCoolingFluidTemp() {
        return coolingFluidTemp;
    }

    public Live02TotalMileage getTotalMileage() {
        return totalMileage;
    }

    public Live03ErrorCount getErrorCount() {
        return errorCount;
    }

    public void setVoltage(Live02Voltage voltage) {
        this.voltage = voltage;
    }

    public void setEngineRpm(Live02EngineRpm engineRpm) {
        this.engineRpm = engineRpm;
    }

    public void setSpeed(Live02Speed speed) {
        this.speed = speed;
    }

    public void setAirDamperVar(Live02AirDamperVar airDamperVar) {
        this.airDamperVar = airDamperVar;
    }

    public void setEngineLoad(Live03EngineLoad engineLoad) {
        this.engineLoad = engineLoad;
    }

    public void setCoolingFluidTemp(Live03CoolingFluidTemp coolingFluidTemp) {
        this.coolingFluidTemp = coolingFluidTemp;
    }

    public void setTotalMileage(Live02TotalMileage totalMileage) {
        this.totalMileage = totalMileage;
    }

    public void setErrorCount(Live03ErrorCount errorCount) {
        this.errorCount = errorCount;
    }

    public LiveErrorCode getErrorCode() {
        return mErrorCode;
    }

    public void setErrorCode(LiveErrorCode errorCode) {
        mErrorCode = errorCode;
    }

    /**
     * Example: if the eight other setters have been called but setErrorCode has not, mErrorCode is
     * still null and the result is false; the && chain stops at the first null field.
     */
    public boolean isComplete() {
        return voltage != null &&
                engineRpm != null &&
                speed != null &&
                airDamperVar != null &&
                engineLoad != null &&
                coolingFluidTemp != null &&
                totalMileage != null &&
                errorCount != null &&
                mErrorCode != null;
    }

}
