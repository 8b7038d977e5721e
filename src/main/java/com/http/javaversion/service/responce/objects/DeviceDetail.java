package com.http.javaversion.service.responce.objects;

public class DeviceDetail {
    String remark;
    String mac;
    DevAttrValue devAttrValue;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public DevAttrValue getDevAttrValue() {
        return devAttrValue;
    }

    public void setDevAttrValue(DevAttrValue devAttrValue) {
        this.devAttrValue = devAttrValue;
    }
}
