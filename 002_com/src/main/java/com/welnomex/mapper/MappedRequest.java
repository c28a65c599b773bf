package com.welnomex.mapper;

import java.io.Serializable;

/**
 * What the request mapper made of a request URI: the name the request is monitored under.
 */
public class MappedRequest implements Serializable {

    private final String requestURI;
    private final String requestName;

    public MappedRequest(String requestURI, String requestName) {
        this.requestURI = requestURI;
        this.requestName = requestName;
    }

    public String getRequestURI() {
        return requestURI;
    }

    public String getRequestName() {
        return requestName;
    }
}
