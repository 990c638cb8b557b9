package com.prilaren.vavcomposition.export;

/** How an export ended: 1000 written, 1001 cancelled, 1002 failed. */
public class ExportResult {
    public static final int SUCCESS = 1000;
    public static final int CANCELED = 1001;
    public static final int ERROR = 1002;

    public final int code;
    public final int resultCode;
    public final String message;

    public ExportResult(int code, String message) {
        this.code = code;
        this.resultCode = code;
        this.message = message;
    }
}
