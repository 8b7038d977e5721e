package com.http.javaversion.pojo;

import com.http.javaversion.service.responce.ResultMsg;

/**
 * One polled message about a remote command: cmd (1 wake-up, 2 picture, 3 video) and msg, its
 * result as base64 JSON, which the service decodes into data.
 */
public class CommandResult {
    int cmd;
    String msg;
    ResultMsg data;

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(ResultMsg data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "CommandResult{cmd=" + cmd + ", data=" + data + '}';
    }
}
