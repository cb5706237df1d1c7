// Stand-in for com.hjq.http.model.BodyType (EasyHttp), written from its callers.
package com.hjq.http.model;

public enum BodyType {
    /** Form body (multipart when a field is a File). */
    FORM
}
