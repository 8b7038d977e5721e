/*
 * Base for one-shot reply decoders: subclass constructors set errorCode from the reply's first
 * byte, fill value, and clear isValid when the reply has the wrong size.
 */
package com.calvavik.obd.model.obddata;

import java.nio.ByteOrder;

public class ObdRequest<T> {
    public T value;
    public byte errorCode;
    public boolean isValid = true;
    /**
     * Subclass constructors read this while decoding, so changing it later through setByteOrder
     * does not re-decode value.
     */
    protected ByteOrder byteOrder = ByteOrder.LITTLE_ENDIAN;

    public ObdRequest(){

    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public byte getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(byte errorCode) {
        this.errorCode = errorCode;
    }

    public boolean isValid() {
        return isValid;
    }

    public void setValid(boolean valid) {
        isValid = valid;
    }

    public ByteOrder getByteOrder() {
        return byteOrder;
    }

    public void setByteOrder(ByteOrder byteOrder) {
        this.byteOrder = byteOrder;
    }
}
