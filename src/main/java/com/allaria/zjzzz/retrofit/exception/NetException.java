/*
 * Wraps any transport or parse failure so ApiSubscriber gives callers a single error type.
 */
package com.allaria.zjzzz.retrofit.exception;

public class NetException extends Exception {
    public NetException(Throwable cause) {
        super(cause);
    }
}
