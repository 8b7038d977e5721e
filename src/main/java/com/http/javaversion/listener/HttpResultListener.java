/*
 * Callback pair: one method receives the response on success, the other the throwable on failure.
 */
package com.http.javaversion.listener;

public interface HttpResultListener {
    /**成功返回响应*/
    void onSuccess(Object response);

    /**失败返回异常信息*/
    void onError(Throwable throwable);

}
