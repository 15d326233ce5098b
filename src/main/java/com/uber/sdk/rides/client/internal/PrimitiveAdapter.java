/*
 * Moshi adapter methods that turn a JSON null into zero for int, float and long values, so once
 * registered with Moshi, missing numbers deserialise as 0, 0f or 0L.
 */
package com.uber.sdk.rides.client.internal;

import com.squareup.moshi.FromJson;

import javax.annotation.Nullable;

/**
 * Handle deserialization of null to zero value for any primitive types.
 */
public class PrimitiveAdapter {

    @FromJson
    public int intFromJson(@Nullable Integer input) {
        return input == null
                ? 0
                : input;
    }

    @FromJson
    public float floatFromJson(@Nullable Float input) {
        return input == null
                ? 0f
                : input;
    }

    @FromJson
    public long longFromJson(@Nullable Long input) {
        return input == null
                ? 0L
                : input;
    }
}
