// Stand-in for the Uber rides SDK's Scope (written for this build).
package com.uber.sdk.core.auth;

public enum Scope {
    RIDE_WIDGETS
}
