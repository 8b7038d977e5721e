/*
 * Wraps a list of ObdErrDesc in data; with no import naming it, ObdErrDesc resolves from this
 * package.
 */
package com.http.javaversion.service.responce;

import java.util.List;

public class ErrDescResponse extends BaseResponse {

    List<ObdErrDesc> data;

    public List<ObdErrDesc> getData() {
        return data;
    }

    public void setData(List<ObdErrDesc> data) {
        this.data = data;
    }
}
