/*
 * Stand-in for the reader vendor's biometric SDK
 * (com.zkteco.android.biometric.module.idcard.exception.IDCardReaderException): a reader failure
 * with the SDK's internal error code.
 */
package com.zkteco.android.biometric.module.idcard.exception;

public class IDCardReaderException extends Exception {
    private final int internalErrorCode;

    public IDCardReaderException(String message, int internalErrorCode) {
        super(message);
        this.internalErrorCode = internalErrorCode;
    }

    public int getInternalErrorCode() {
        return internalErrorCode;
    }
}
