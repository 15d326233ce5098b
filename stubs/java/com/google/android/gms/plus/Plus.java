// Stand-in for Google Play services' Plus: the Google+ API a GoogleApiClient is built with.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Api;

public final class Plus {
    public static final Api<Void> API = new Api<Void>();

    private Plus() {
    }
}
