// Stand-in for Google Play services' Api: one API a GoogleApiClient is built with; O is the type of
// the options that API takes (Void for none).
package com.google.android.gms.common.api;

public final class Api<O> {
}
