/*
 * Holds a remote control reply: a period, a package id and a list of result strings in data, plus
 * a separate list of CommandResult objects. Nothing here derives one list from the other; each is
 * set on its own.
 */
package com.http.javaversion.service.responce;

import com.http.javaversion.pojo.CommandResult;

import java.util.List;

public class RemoteControlResponse extends BaseResponse {

    int period;
    String packageid;
    List<String> data;

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public String getPackageid() {
        return packageid;
    }

    public void setPackageid(String packageid) {
        this.packageid = packageid;
    }

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }

    List<CommandResult> resultList;
    public void setResultList(List<CommandResult> resultList){
        this.resultList = resultList;
    }
    public List<CommandResult> getResultList(){
        return resultList;
    }

    @Override
    public String toString() {
        // Prints data under the label resultStr.
        return "RemoteControlResponse{" +
                "resultStr=" + data +
                ", resultList=" + resultList +
                ", packageid='" + packageid + '\'' +
                ", period=" + period +
                '}';
    }
}
