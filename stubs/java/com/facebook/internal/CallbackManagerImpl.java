// Stand-in for the Facebook SDK's internal CallbackManagerImpl (written for this build): the
// request codes the SDK's activities would answer under, and a manager that handles none of them
// (see CallbackManager).
package com.facebook.internal;

import android.content.Intent;

import com.facebook.CallbackManager;

public final class CallbackManagerImpl implements CallbackManager {

    public enum RequestCodeOffset {
        Login, Share, Like;

        /** Codes fit in 16 bits, as support-library activities require of request codes. */
        public int toRequestCode() {
            return 0xface + ordinal();
        }
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
