/*
 * Read-only holder for a file string and a result string; RESULT_OK holds "OK".
 */
package com.midarix.documentscanner.fax;

public class FaxImageBean {

    public static final String RESULT_OK = "OK";
    private String file;
    private String result;

    public String getFile() { return file; }

    public String getResult() {
        return result;
    }
}
