/*
 * Base for the Facebook services. It gives AuthorizeService a fixed log tag, makes each subclass
 * define how a login failure and a login success are handled, and can log the signing key hashes
 * of a fixed package for Facebook setup.
 */
package com.talvotro.model.business.module.social.service.facebook;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import com.talvotro.model.ICityManager;
import com.talvotro.model.business.module.authorize.service.AuthorizeService;
import com.renronor.library.engine.utilities.LogUtility;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class FacebookService extends AuthorizeService {
    private static final String TAG = "FacebookLoginService";
    public FacebookService() {
        super(TAG);
    }
    protected void login(){
    }
    /**
     * Both shown subclasses turn a failure into an AuthFailureError for UI listeners.
     */
    protected abstract void notifyFailureThroughLogin(String reason);
    protected abstract void notifySuccessThroughLogin();
    /**
     * Logs a Base64 SHA digest of each signing certificate of package "com.renronor.icity". This is the
     * key hash form Facebook uses for Android apps. It is written at both error and debug level.
     */
    protected void printKeyHash() {
        try {
            PackageInfo info = ICityManager.getInstance().getApplicationContext().getPackageManager().getPackageInfo(
                    "com.renronor.icity",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // A new digest per signature keeps each certificate's hash separate.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // Base64.DEFAULT appends a line break to the encoded hash.
                String keyHash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                LogUtility.writeErrorLog(TAG, "KeyHash:" + keyHash);
                LogUtility.writeDebugLog("KeyHash:", keyHash);
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtility.writeDebugLog("KeyHash:", e.toString());
        } catch (NoSuchAlgorithmException e) {
            LogUtility.writeDebugLog("KeyHash:", e.toString());
        }
    }
}
