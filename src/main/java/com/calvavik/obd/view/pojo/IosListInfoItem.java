package com.calvavik.obd.view.pojo;

/**
 * One title/value row of an info list.
 */
public class IosListInfoItem {
    private final int mId;
    private final String mTitle;
    private final String mValue;

    public IosListInfoItem(int id, String title, String value) {
        mId = id;
        mTitle = title;
        mValue = value;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getValue() {
        return mValue;
    }

    @Override
    public String toString() {
        return "IosListInfoItem{id=" + mId + ", title='" + mTitle + "', value='" + mValue + "'}";
    }
}
