package com.welnomex.mapper;

import java.io.Serializable;

/**
 * What the request mapper made of a request URI.
 */
public class MappedRequest implements Serializable {
}
