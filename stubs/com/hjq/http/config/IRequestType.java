// Stand-in for com.hjq.http.config.IRequestType (EasyHttp), written from its callers.
package com.hjq.http.config;

import com.hjq.http.model.BodyType;

public interface IRequestType {

    /** Body type of the api. */
    BodyType getBodyType();
}
