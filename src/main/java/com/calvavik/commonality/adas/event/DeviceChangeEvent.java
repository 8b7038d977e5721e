/*
 * Wraps one boolean, set at construction and read through getMsg or the public field.
 */
package com.calvavik.commonality.adas.event;

public class DeviceChangeEvent {
    public boolean mMsg;
    public DeviceChangeEvent(boolean msg){
        mMsg=msg;
    }
    public boolean getMsg(){
        return mMsg;
    }

}
