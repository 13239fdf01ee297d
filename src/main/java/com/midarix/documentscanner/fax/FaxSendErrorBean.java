/*
 * Mutable holder for a fax send error: an int code, a message and a result string. The two static
 * codes name specific error values, and error_code stays 0 until setErrorCode runs.
 */
package com.midarix.documentscanner.fax;

public class FaxSendErrorBean {

    public static int ERROR_CODE_COUNTRY = 21203;
    public static int ERROR_CODE_NUMBER = 21211;
    private int error_code;
    private String error_msg;
    private String result;

    public int getErrorCode() {
        return error_code;
    }

    public String getErrorMsg() { return error_msg; }

    public String getResult() { return result; }

    public void setErrorCode(int error_code) {
        this.error_code = error_code;
    }

    public void setErrorMsg(String error_msg) {
        this.error_msg = error_msg;
    }
    public void setResult(String result) {
        this.result = result;
    }
}
