// Stand-in for Twitter Kit's Result (written for this build).
package com.twitter.sdk.android.core;

public class Result<T> {

    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
