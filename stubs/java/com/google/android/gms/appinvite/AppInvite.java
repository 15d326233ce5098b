// Stand-in for Google Play services' AppInvite: the app invites API a GoogleApiClient is built with.
package com.google.android.gms.appinvite;

import com.google.android.gms.common.api.Api;

public final class AppInvite {
    public static final Api<Void> API = new Api<Void>();

    private AppInvite() {
    }
}
