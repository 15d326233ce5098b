// Stand-in for the Uber rides SDK's ApiError (written for this build): an error answered by the
// rides API, which the stand-in never calls.
package com.uber.sdk.rides.client.error;

public class ApiError {
}
