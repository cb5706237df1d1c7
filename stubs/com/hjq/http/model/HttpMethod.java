// Stand-in for com.hjq.http.model.HttpMethod (EasyHttp), written from its callers.
package com.hjq.http.model;

public enum HttpMethod {
    GET
}
