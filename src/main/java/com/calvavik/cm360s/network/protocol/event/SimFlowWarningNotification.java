/*
 * Carries one float amount of used data for a warning notice. toString labels the object
 * SimFlowWarning rather than using the full class name.
 */
package com.calvavik.cm360s.network.protocol.event;

public class SimFlowWarningNotification {
    float usedFlowLong;//已使用流量

    public SimFlowWarningNotification(float usedFlowLong) {
        this.usedFlowLong = usedFlowLong;
    }

    public float getUsedFlowLong() {
        return usedFlowLong;
    }

    public void setUsedFlowLong(long usedFlowLong) {
        this.usedFlowLong = usedFlowLong;
    }

    @Override public String toString() {
        return "SimFlowWarning{" +
                "usedFlowLong=" + usedFlowLong +
                '}';
    }
}
