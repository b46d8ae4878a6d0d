/*
 * Holds the code and message read from a reply's result object.
 */
package com.bmob.pay.request;

final class ResultStatus {
    public int code;
    public String message;
}
