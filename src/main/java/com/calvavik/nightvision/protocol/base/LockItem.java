/*
 * Pairs a Condition with a long id built from a command type and a serial number, plus the reply's
 * completeness code and the reply object. Every constructor sets completeness to NULL and leaves
 * the reply null. The one-argument form also leaves the id at 0. generateId packs the two shorts
 * so that one long can name a pending request.
 */
package com.calvavik.nightvision.protocol.base;

import java.util.concurrent.locks.Condition;

public class LockItem {

    Condition condition;  // 对应应答操作的锁
    long id; // 是cmdtype 和 序列号的组合
    byte dataCompleteness;  // 应答数据的完整性标识
    Object responce; // 应答数据

    public LockItem(Condition condition) {
        this.condition = condition;
        this.dataCompleteness = DataCompleteness.NULL;
    }

    public LockItem(Condition condition, long id) {
        this.condition = condition;
        this.id = id;
        this.dataCompleteness = DataCompleteness.NULL;
    }

    public LockItem(Condition condition, short cmdType, short sn) {
        this.condition = condition;
        setId(cmdType, sn);
        this.dataCompleteness = DataCompleteness.NULL;
    }

    public Condition getCondition() {
        return condition;
    }

    public void setCondition(Condition condition) {
        this.condition = condition;
    }

    public long getId() {
        return id;
    }

    public void setId(short cmdType, short sn) {
        id = generateId(cmdType, sn);
    }

    public byte getDataCompleteness() {
        return dataCompleteness;
    }

    public void setDataCompleteness(byte dataCompleteness) {
        this.dataCompleteness = dataCompleteness;
    }

    public Object getResponce() {
        return responce;
    }

    public void setResponce(Object responce) {
        this.responce = responce;
    }

    /**
     * Shifts the sign-extended cmdType up 32 bits and masks sn to its 16 unsigned bits, which
     * leaves bits 16 to 31 zero. For example, cmdType 5 and sn 258 give 0x0000000500000102, and sn
     * -1 fills the low part with 0xFFFF. A negative cmdType sets every bit from 32 upward.
     */
    public static long generateId(short cmdType, short sn) {
        // cmdType 放在高32位, 序列号放在低16位
        return (((long) cmdType) << 32) | (sn & 0xFFFFL);
    }

    /**
     * Two items are equal only when id, completeness, condition and reply all match, so the same
     * id with a different reply is unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        LockItem lockItem = (LockItem) o;

        if (id != lockItem.id)
            return false;
        if (dataCompleteness != lockItem.dataCompleteness)
            return false;
        if (condition != null ? !condition.equals(lockItem.condition) : lockItem.condition != null)
            return false;
        return responce != null ? responce.equals(lockItem.responce) : lockItem.responce == null;

    }

    /**
     * Combines the same four fields that equals compares and folds the long id into an int by
     * XORing its two halves; any setter call can change the result.
     */
    @Override
    public int hashCode() {
        int result = condition != null ? condition.hashCode() : 0;
        result = 31 * result + (int) (id ^ (id >>> 32));
        result = 31 * result + (responce != null ? responce.hashCode() : 0);
        result = 31 * result + dataCompleteness;
        return result;
    }
}
