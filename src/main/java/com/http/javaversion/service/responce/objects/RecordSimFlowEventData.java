package com.http.javaversion.service.responce.objects;

/**
 * Result of a SIM data-flow query (cmd 7): the operator's SMS text.
 */
public class RecordSimFlowEventData implements RemoteCmdEventData {
    String smsMsg;

    public String getSmsMsg() {
        return smsMsg;
    }

    public void setSmsMsg(String smsMsg) {
        this.smsMsg = smsMsg;
    }
}
