/*
 * Holds the result of a SIM data usage query as two strings, a carrier operator and a free-text
 * usage message. Both can be set after construction.
 */
package com.calvavik.cm360s.network.protocol.event;

public class SimFlowQueryResultEvent {
    String carrierOperator;//运营商
    String flowInfo;//流量信息

    /**
     * Builds a new instance with both fields set to fixed literal strings. Each call returns a
     * separate object with the same contents.
     */
    public static SimFlowQueryResultEvent getDemo(){
        SimFlowQueryResultEvent event = new SimFlowQueryResultEvent();
        event.carrierOperator = "10086";
        event.flowInfo = "尊敬的13500000000客户，您上月结转至本月国内通用流量700.00M。截至08日19时28分，您当月常用流量已用871.68M，可用852.31M，其中国内通用流量可用852.31M（含上月结余152.31M）；更多流量内容请点击 gd.10086.cn/cxll 查询。以上信息可能存在延时，具体以详单为准。中国移动";
        return event;
    }

    public String getCarrierOperator() {
        return carrierOperator;
    }

    public void setCarrierOperator(String carrierOperator) {
        this.carrierOperator = carrierOperator;
    }

    public String getFlowInfo() {
        return flowInfo;
    }

    public void setFlowInfo(String flowInfo) {
        this.flowInfo = flowInfo;
    }

    @Override public String toString() {
        return "SimFlowQueryResultEvent{" +
                "carrierOperator='" + carrierOperator + '\'' +
                ", flowInfo='" + flowInfo + '\'' +
                '}';
    }
}
