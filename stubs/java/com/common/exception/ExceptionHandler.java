// Stand-in for the crash-catcher callback of the maker's common library (not served).
package com.common.exception;

public interface ExceptionHandler {
    void onException(Throwable throwable);
}
