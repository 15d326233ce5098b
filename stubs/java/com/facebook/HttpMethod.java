// Stand-in for the Facebook SDK's HttpMethod (written for this build).
package com.facebook;

public enum HttpMethod {
    GET
}
