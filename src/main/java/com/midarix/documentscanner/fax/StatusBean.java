/*
 * Read-only holder for a fax_id string and a result string; RESULT_OK holds "OK".
 */
package com.midarix.documentscanner.fax;

public class StatusBean {

    public static final String RESULT_OK = "OK";
    private String fax_id;
    private String result;

    public String getFax_id() {
        return fax_id;
    }

    public String getResult() {
        return result;
    }
}
