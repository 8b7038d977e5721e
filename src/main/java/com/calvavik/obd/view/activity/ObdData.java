/*
 * Parses a string of back-to-back records, each a 4-character type, a 2-character length and
 * length×2 characters of data, into Bean objects.
 */
package com.calvavik.obd.view.activity;

import java.util.ArrayList;
import java.util.List;

public class ObdData {
    public static List<Bean> getObdData(String strobddata) {
        // Drops the first 20 and last 12 characters; input shorter than 32 characters throws
        // StringIndexOutOfBoundsException.
        String lastOdbData = strobddata.substring(20, strobddata.length() - 12);
        String lastObdData01 = "";
        // Copies the payload two characters at a time, so an odd-length payload throws.
        for (int t = 0; t < lastOdbData.length(); t = t + 2) {
            lastObdData01 = lastObdData01 + lastOdbData.substring(t, t + 2);
        }
        List<String> listSubStrobddata = new ArrayList<>();
        while (lastObdData01.length() > 0) {
            // The length field is read as decimal: "03" gives k = 3*2+6 = 12, so that record spans
            // 12 characters. A non-digit length throws NumberFormatException, and a record running
            // past the end throws StringIndexOutOfBoundsException.
            int obdLength = Integer.parseInt(lastObdData01.substring(4, 6));
            int k = obdLength * 2 + 6;
            listSubStrobddata.add(lastObdData01.substring(0, k));
            lastObdData01 = lastObdData01.substring(k, lastObdData01.length());
        }
        List<Bean> listObddata = new ArrayList<>();
        for (int n = 0; n < listSubStrobddata.size(); n++) {
            Bean mBean = new Bean();
            mBean.setType(listSubStrobddata.get(n).substring(0, 4));
            mBean.setLength(listSubStrobddata.get(n).substring(4, 6));
            mBean.setData(listSubStrobddata.get(n).substring(6, listSubStrobddata.get(n).length()));
            listObddata.add(mBean);
        }
        return listObddata;
    }

    public static class Bean {
        String type;
        String length;
        String data;

        public Bean() {
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getLength() {
            return length;
        }

        public void setLength(String length) {
            this.length = length;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        @Override
        public String toString() {
            return "Bean [type=" + type + ", length=" + length + ", data=" + data + "]";
        }
    }
}
