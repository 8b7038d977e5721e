/*
 * Carries one mutable flag saying whether a bind attempt succeeded. The constructor sets the flag,
 * the setter can change it later, and toString prints its current value.
 */
package com.calvavik.cm360s.network.protocol.event;

public class BindEvent {

    boolean bindSuccess;

    public BindEvent(boolean bindSuccess) {
        this.bindSuccess = bindSuccess;
    }

    public boolean isBindSuccess() {
        return bindSuccess;
    }

    public void setBindSuccess(boolean bindSuccess) {
        this.bindSuccess = bindSuccess;
    }

    @Override
    public String toString() {
        return "BindEvent{" +
                "bindSuccess=" + bindSuccess +
                '}';
    }
}
