/*
 * Carries one boolean; DeviceFileFragment leaves edit mode when it receives true.
 */
package com.calvavik.commonality.adas.event;

public class PhoneChangeEvent {
    public boolean mMsg;
    public PhoneChangeEvent(boolean msg){
        mMsg=msg;
    }
    public boolean getMsg(){
        return mMsg;
    }
}
