// Stand-in for the Facebook SDK's CallbackManager (written for this build). The stand-in's login
// and share dialogs answer their callbacks directly, so no activity result is ever for it.
package com.facebook;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
