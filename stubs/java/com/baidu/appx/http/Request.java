// Stand-in for the Baidu appx SDK's http Request: carries the caller's tag back to its listener.
package com.baidu.appx.http;

public class Request {
    public Object tag;
}
