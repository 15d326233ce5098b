/*
 * Holds the signed-in user's session and account values in memory, loading all of them once from
 * StorageManager when the single instance is first built and writing changes back through the
 * setters. Most setters follow one pattern: an empty or zero value removes the stored key, a
 * non-empty value is written only when it differs from the current field, and the field takes the
 * new value either way. Email and password reach storage only when the caller asks to remember
 * them. rest empties the session values, signs out of Google and drops the saved city mode through
 * CitySetting.
 */
package com.talvotro.common.storage;

import android.text.TextUtils;

import com.talvotro.model.business.module.social.service.google.GoogleApiUtility;
import com.talvotro.ui.module.home.fragment.HomeFragment;
import com.renronor.library.engine.datamodel.storage.StorageManager;

public class UserSetting {

    private static UserSetting userSetting;

    /**
     * Public keys that this class only removes, through removeUserTimesInvite and
     * removeUserOptOutInvite.
     */
    public final String USER_TIMES_INVITE = "rta_launch_times_invite";
    public final String USER_OPT_OUT_INVITE = "rta_opt_out_invite";


    private final String FB_ACCESS_TOKEN = "accessToken";
    private final String Google_Login_Id = "google_login_id";
    private final String SESSION_ID = "session_id";
    private final String AP = "ap";
    private final String PP = "pp";
    private final String NOTIFICATIONS = "notification";

    private final String HOMEDISPLAYPLACESTYPE = "homeDisplayTypeInPlaces";
    private final String APPLICATION_DEFAULT_CITY = "default_city";

    /**
     * In-memory copies of the stored values; the getters return these without reading storage
     * again.
     */
    private String email;
    private String password;
    private String fbAccessToken;
    private String GoogleId;
    private String sessionID;
    private long ApValue;
    private long PpValue;
    private long notification;
    private String homeDisplayTypeInPlaces;


    /**
     * Reads every field from storage once; the display type passes PLACES_BY_NEARME as its
     * default, the same value setHomeDisplayTypeInPlaces uses for null.
     */
    private UserSetting() {
        email = StorageManager.getInstance().getString("email");
        password = StorageManager.getInstance().getString("password");
        fbAccessToken = StorageManager.getInstance().getString(FB_ACCESS_TOKEN);
        GoogleId = StorageManager.getInstance().getString(Google_Login_Id);
        sessionID = StorageManager.getInstance().getString(SESSION_ID);
        ApValue = StorageManager.getInstance().getLong(AP);
        PpValue = StorageManager.getInstance().getLong(PP);
        notification = StorageManager.getInstance().getLong(NOTIFICATIONS);
        homeDisplayTypeInPlaces = StorageManager.getInstance().getString(HOMEDISPLAYPLACESTYPE, HomeFragment.HomeDisplayItem.PLACES_BY_NEARME.toString());
    }

    /**
     * Building the instance here is what runs the one-time load from storage.
     */
    public static UserSetting getInstance() {
        if (userSetting == null) {
            userSetting = new UserSetting();
        }
        return userSetting;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        // Delegates with remember false, so storage changes only when the email is empty, which
        // removes the stored key; a non-empty email is kept in memory only.
        setEmail(email, false);
    }

    /**
     * <br>
     * <br>
     * <b>FB</b><i>#getFbAccessToken</i><br>
     * Call to access fb access token<br><br>
     *
     * @return string
     */
    public String getFbAccessToken() {
        return fbAccessToken;
    }

    /**
     * get homeDisplayTypeInPlaces
     * User select Type get by it to display data
     *
     * @return string
     */
    public String getHomeDisplayTypeInPlaces() {
        return homeDisplayTypeInPlaces;
    }

    public void setFbAccessToken(String fbAccessToken) {
        // Null or empty removes the stored key; a non-empty token is written only when it differs
        // from the field, so repeating the same token costs no write. The field takes the argument
        // in all cases, so passing null leaves it null.
        if (TextUtils.isEmpty(fbAccessToken)) {
            removeFbAccessToken();
        } else {
            if (TextUtils.isEmpty(this.fbAccessToken) || !this.fbAccessToken.equals(fbAccessToken)) {
                StorageManager.getInstance().putString(FB_ACCESS_TOKEN, fbAccessToken);
            }
        }
        this.fbAccessToken = fbAccessToken;
    }

    public String getGoogleId() {
        return GoogleId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        // Same as setEmail: with remember false a non-empty password is kept only in memory, while
        // an empty one removes the stored key.
        setPassword(password, false);
    }

    public String getSessionID() {
        return sessionID;
    }

    public void setSessionID(String sessionID) {
        // Same remove-or-write-if-changed pattern as the token; this field is what isLogged reads.
        if (TextUtils.isEmpty(sessionID)) {
            removeSession();
        } else {
            if (TextUtils.isEmpty(this.sessionID) || !this.sessionID.equals(sessionID)) {
                StorageManager.getInstance().putString(SESSION_ID, sessionID);
            }
        }
        this.sessionID = sessionID;
    }

    public long getAp() {
        return ApValue;
    }

    public void setAp(long ap) {
        // Zero acts as unset and removes the key. Example: with 5 current, setAp(5) writes
        // nothing, setAp(7) writes 7, and setAp(0) removes the key and leaves 0 in the field.
        if (ap == 0) {
            removeAp();
        } else {
            if (this.ApValue == 0 || this.ApValue != ap) {
                StorageManager.getInstance().putLong(AP, ap);
            }
        }
        this.ApValue = ap;
    }

    public long getPP() {
        return PpValue;
    }

    public long getNotification() {
        return notification;
    }

    /**
     * Same zero-removes, write-only-if-changed rule as setAp, under the notification key.
     */
    public void setNotification(long n) {
        if (n == 0) {
            removeNotification();
        } else {
            if (this.notification == 0 || this.notification != n) {
                StorageManager.getInstance().putLong(NOTIFICATIONS, n);
            }
        }
        this.notification = n;
    }

    /**
     * A non-empty email is written only when remember is true and it differs from the field; an
     * empty one always removes the stored key. The field is updated in every case, so getEmail
     * returns the new value even when nothing was stored.
     */
    public void setEmail(String email, boolean remember) {
        if (TextUtils.isEmpty(email)) {
            removeEmail();
        } else {
            if (remember) {
                if (TextUtils.isEmpty(this.email) || !this.email.equals(email)) {
                    StorageManager.getInstance().putString("email", email);
                }
            }
        }
        this.email = email;
    }

    /**
     * setHomeDisplayTypeInPlaces
     * save HomeDisplay Type In Places as String
     *
     * @param homePlacesDisplayType HomeDisplayItem
     */
    public void setHomeDisplayTypeInPlaces(HomeFragment.HomeDisplayItem homePlacesDisplayType) {
        // Null maps to PLACES_BY_NEARME, the constructor's default; unlike the other setters this
        // always writes, with no comparison against the current value.
        if (homePlacesDisplayType == null) {
            homeDisplayTypeInPlaces = HomeFragment.HomeDisplayItem.PLACES_BY_NEARME.toString();
        } else {
            homeDisplayTypeInPlaces = homePlacesDisplayType.toString();
        }
        StorageManager.getInstance().putString(HOMEDISPLAYPLACESTYPE, homeDisplayTypeInPlaces);
    }

    /**
     * Same remove-or-write-if-changed pattern as the other string setters, under the Google login
     * key.
     */
    public void setGoogleID(String googleID) {
        if (TextUtils.isEmpty(googleID)) {
            removeGoogleID();
        } else {
            if (TextUtils.isEmpty(GoogleId) || !GoogleId.equals(googleID)) {
                StorageManager.getInstance().putString(Google_Login_Id, googleID);
            }
        }
        GoogleId = googleID;
    }

    /**
     * Mirrors setEmail(String, boolean): empty removes the key, non-empty is stored only with
     * remember true and only when it differs.
     */
    public void setPassword(String password, boolean remember) {
        if (TextUtils.isEmpty(password)) {
            removePassword();
        } else {
            if (remember) {
                if (TextUtils.isEmpty(this.password) || !this.password.equals(password)) {
                    StorageManager.getInstance().putString("password", password);
                }
            }
        }
        this.password = password;
    }

    /**
     * Same zero-removes, write-only-if-changed rule as setAp, under the PP key.
     */
    public void setPp(long pp) {
        if (pp == 0) {
            removePP();
        } else {
            if (PpValue == 0 || PpValue != pp) {
                StorageManager.getInstance().putLong(PP, pp);
            }
        }
        this.PpValue = pp;

    }

    /**
     * Each remove method deletes only the stored key; the matching field is emptied by the setter
     * that calls it, so calling one directly leaves the getter returning the old in-memory value.
     */
    public void removeSession() {
        StorageManager.getInstance().removeValue(SESSION_ID);
    }

    public void removeEmail() {
        StorageManager.getInstance().removeValue("email");
    }

    public void removeFbAccessToken() {
        StorageManager.getInstance().removeValue(FB_ACCESS_TOKEN);
    }

    public void removeGoogleID() {
        StorageManager.getInstance().removeValue(Google_Login_Id);
    }

    public void removePassword() {
        StorageManager.getInstance().removeValue("password");
    }

    public void removeAp() {
        StorageManager.getInstance().removeValue(AP);
    }

    public void removePP() {
        StorageManager.getInstance().removeValue(PP);
    }

    public void removeNotification() {
        StorageManager.getInstance().removeValue(NOTIFICATIONS);
    }

    public void removeUserTimesInvite() {
        StorageManager.getInstance().removeValue(USER_TIMES_INVITE);
    }

    public void removeUserOptOutInvite() {
        StorageManager.getInstance().removeValue(USER_OPT_OUT_INVITE);
    }

    /**
     * <br>
     * <br>
     * <b>FB</b><i>#isLogged</i><br>
     * Call to check the user auto login
     *
     */
    public boolean isLogged() {
        // Logged in means a non-empty session ID other than the literal "-1"; null and "" both
        // count as logged out, and the isEmpty test runs first so equals is never called on null.
        return !TextUtils.isEmpty(sessionID) && !sessionID.equals("-1");
    }

    /**
     * Goes through the setters with null or zero so each stored key is removed and each field
     * emptied; the display type is reset to PLACES_BY_NEARME and written rather than removed, and
     * email is left as it is.
     */
    public void rest() {
        setPassword(null);
        setFbAccessToken(null);
        setSessionID(null);
        setAp(0);
        setPp(0);
        setNotification(0);
        setGoogleID(null);
        setHomeDisplayTypeInPlaces(null);

        // After the local values are cleared, signs out of Google and removes the saved city mode
        // held by CitySetting.
        GoogleApiUtility.getInstance().googlePlusLogout();
        CitySetting.getInstance().removeCurrentSaveCityMood();
    }
}
