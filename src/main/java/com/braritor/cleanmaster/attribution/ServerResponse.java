/*
 * Holds the code and message parsed from the server's JSON reply; AttributionManager treats code
 * 200 as success.
 */
package com.braritor.cleanmaster.attribution;

/**
 * 服务器返回的数据
 */
public class ServerResponse {
    private int code = 0;
    private String msg;

    public ServerResponse(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
