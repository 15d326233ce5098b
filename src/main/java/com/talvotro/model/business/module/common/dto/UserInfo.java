/*
 * Holds a user's profile as an ORMLite row keyed by session id, with helpers that turn stored
 * codes into answers: user_group is read as a whole string for admin and as per-position flags for
 * email, mobile and ID checks, gender codes become localized text, and empty image or code fields
 * fall back to other fields. Balance points are not kept on the object: updateBalance writes them
 * through UserSetting.getInstance() and then calls each listener in a static map keyed by token,
 * which addNotifier and deleteNotifier maintain. getBalance reads the same UserSetting values back
 * into one reused Point. Fields without @DatabaseField exist only in memory.
 */
package com.talvotro.model.business.module.common.dto;

import android.content.Context;
import android.text.TextUtils;

import com.talvotro.common.constant.ConstantsApplication;
import com.talvotro.common.storage.UserSetting;
import com.talvotro.model.ICityManager;
import com.talvotro.model.business.module.common.listener.OnUserInfoListener;
import com.talvotro.model.business.module.user_profile.dto.ChangeProfileImageResponse;
import com.talvotro.model.business.module.wallet.dto.Point;
import com.talvotro.ui.utilities.ResourceUtility;
import com.talvotro.ui.utilities.ValidationUtility;
import com.renronor.icity.R;
import com.renronor.library.engine.utilities.LogUtility;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.HashMap;
import java.util.Map;

@DatabaseTable(tableName = "UserInfo")
public class UserInfo
{

    @DatabaseField
    private long birthday, place_id;

    /**
     * Both are stored as ints; isInvited and isFirstLogin treat only 1 as true, so 0, 2 or -1 all
     * read as false.
     */
    @DatabaseField
    private int invited, isFirstLogin;

    @DatabaseField
    private String is_social;

    /**
     * Holds the home city id as text; getDefaultCity parses it and setDefaultCity writes it.
     */
    @DatabaseField()
    private String user_home_city;

    /**
     * Static, so one listener map is shared by every UserInfo instance; it stays null until
     * getUpdatedBalanceListner first creates it.
     */
    private static Map<String, OnUserInfoListener> updatedBalanceListner;
    private String recieve_push_notification;

    /**
     * Builds an unsaved instance; image goes into profile_image, not the image field, and the
     * session id becomes the primary key value. All other fields keep their defaults.
     */
    public static UserInfo create(String sessionId, String first_name, String last_name, String image, String group)
    {
        UserInfo userInfo = new UserInfo();
        userInfo.setFirstName(first_name);
        userInfo.setLastName(last_name);
        userInfo.setProfileImage(image);
        userInfo.setSessionId(sessionId);
        userInfo.setUserGroup(group);
        return userInfo;
    }

    /**
     * Holds one listener per token: adding with a token already present replaces the earlier
     * listener.
     */
    public static void addNotifier(String token, OnUserInfoListener notifier)
    {
        getUpdatedBalanceListner().put(token, notifier);
    }

    /**
     * Creates the map on first use, so addNotifier, deleteNotifier and updateBalance never see
     * null.
     */
    private static Map<String, OnUserInfoListener> getUpdatedBalanceListner()
    {
        if (updatedBalanceListner == null)
        {
            updatedBalanceListner = new HashMap<String, OnUserInfoListener>();
        }
        return updatedBalanceListner;
    }

    /**
     * Removing a token that was never added leaves the map unchanged.
     */
    public static void deleteNotifier(String token)
    {
        getUpdatedBalanceListner().remove(token);
    }

    /**
     * Primary key column; isUserGuest treats the value "-1" as a guest session.
     */
    @DatabaseField(id = true)
    private String session_id;
    @DatabaseField
    private String first_name, last_name, mobile_number, profile_image, user_group;

    @DatabaseField
    private String user_id, profile_thumbnail;

    /**
     * Fallback picture: getProfile_image returns this when profile_image is null or empty.
     */
    @DatabaseField
    private String image;

    @DatabaseField
    private String email, description, facebook, twitter, commercial_id;

    @DatabaseField
    private int user_type;

    @DatabaseField
    private String gender, phone;

    @DatabaseField
    private String contact_person_name;

    @DatabaseField
    private String national_id;

    @DatabaseField
    private String national_id_type;

    @DatabaseField
    private String age;

    @DatabaseField
    private String user_code;

    /**
     * Saved as one column through Java serialization, so Privalige_obj must stay Serializable.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private Privalige_obj privileges[];

    /**
     * Not persisted; getFullName recomputes and overwrites it on every call.
     */
    private String full_name;

    /**
     * One Point per instance; getBalance refills and returns this same object, so a caller holding
     * it sees later refills.
     */
    private Point balanceObj = new Point();

    public String getSessionId()
    {
        return session_id;
    }

    public void setSessionId(String sessionId)
    {
        this.session_id = sessionId;
    }

    public String getFirstName()
    {
        return first_name;
    }

    public void setFirstName(String first_name)
    {
        this.first_name = first_name;
    }

    public String getIs_social()
    {
        return is_social;
    }

    public void setIs_social(String is_social)
    {
        this.is_social = is_social;
    }

    public String getLastName()
    {
        return last_name;
    }

    public void setLastName(String last_name)
    {
        this.last_name = last_name;
    }

    public String getProfileImage()
    {
        return profile_image;
    }

    public void setProfileImage(String profile_image)
    {
        this.profile_image = profile_image;
    }

    public String getUserGroup()
    {
        return user_group;
    }

    /**
     * Writes user_group despite the parameter name; the int user_type field is left unchanged.
     */
    public void setUserGroup(String user_type)
    {
        this.user_group = user_type;
    }

    /**
     * Returns the same array as getPrivileges.
     */
    public Privalige_obj[] getPrivailages()
    {
        return privileges;
    }

    /**
     * Example: first "Ann" and last "Lee" give "Ann Lee"; an empty last name gives "Ann"; an empty
     * first name gives "" even when a last name is set.
     */
    public String getFullName()
    {
        {
            if ((getFirstName() != null) & !ValidationUtility.isEmpty(getFirstName()))
            {
                if ((getLastName() != null) & !ValidationUtility.isEmpty(getLastName()))
                {
                    full_name = getFirstName() + " " + getLastName();
                }
                else
                {
                    full_name = getFirstName();
                }
            }
            else
            {
                full_name = "";
            }
            return full_name;
        }
    }

    public String getProfile_Thumbnail()
    {
        return profile_thumbnail;
    }

    /**
     * True only when the session id is exactly "-1"; a null session id gives false.
     */
    public boolean isUserGuest()
    {
        return (this != null) && (getSessionId() != null) && getSessionId().equals("-1") ? true : false;
    }
    
    /**
     * Compares user_type against ConstantsApplication.User_Type_Bussines_User; get_userType_Name
     * maps the same constant to its label.
     */
    public boolean isBusinessUser(){
        return getUser_type() == ConstantsApplication.User_Type_Bussines_User ? true : false;
    }

    /**
     * Admin only when the whole group string equals "0"; longer strings such as "01" are not
     * admin.
     */
    public boolean isUserAdmin()
    {
        return (this != null) && (getUserGroup() != null) && getUserGroup().equals("0") ? true : false;
    }

    /**
     * user_group is also read by position: index 1 is '1' for an activated email, and the next two
     * methods check indexes 2 and 3 the same way. Example: "0110" means email and mobile verified,
     * identification not.
     */
    public boolean isEmailActivated()
    {
        return (this != null) && (getUserGroup() != null) && (getUserGroup().toCharArray()[1] == '1') ? true : false;
    }

    public boolean isMobileVerified()
    {
        return (this != null) && (getUserGroup() != null) && (getUserGroup().toCharArray()[2] == '1') ? true : false;
    }

    public boolean isIdentificationNumberVerified()
    {
        return (this != null) && (getUserGroup() != null) && (getUserGroup().toCharArray()[3] == '1') ? true : false;
    }

    /**
     * Copies the three counts into UserSetting, then pushes them to every registered listener.
     */
    public void updateBalance(long ap, long pp, long notifications)
    {
        // Each value is written only when it differs from the stored one, so an unchanged count is
        // not set again.
        if (UserSetting.getInstance().getAp() != ap)
        {
            UserSetting.getInstance().setAp(ap);
        }

        if (UserSetting.getInstance().getPP() != pp)
        {
            UserSetting.getInstance().setPp(pp);
        }

        if (UserSetting.getInstance().getNotification() != notifications)
        {
            UserSetting.getInstance().setNotification(notifications);
        }

        // Listeners are called even when nothing changed, and they receive the arguments passed
        // in, which match what UserSetting now holds.
        Map<String, OnUserInfoListener> mNotifiersMap = getUpdatedBalanceListner();
        for (String key : mNotifiersMap.keySet())
        {
            OnUserInfoListener notifier = mNotifiersMap.get(key);
            notifier.notifyBalanceChange(ap, pp, notifications);
        }
    }

    /**
     * Reads ap and pp fresh from UserSetting on each call; notifications are not part of the
     * returned Point.
     */
    public Point getBalance()
    {
        long ap = UserSetting.getInstance().getAp();
        long pp = UserSetting.getInstance().getPP();
        balanceObj.setAp(ap);
        balanceObj.setPp(pp);
        return balanceObj;

    }

    public String getUser_id()
    {
        return user_id;
    }

    public String getSession_id()
    {
        return session_id;
    }

    public String getFirst_name()
    {
        return first_name;
    }

    public String getLast_name()
    {
        return last_name;
    }

    public String getMobile_number()
    {
        return mobile_number;
    }

    public void setMobile_number(String mobile_number)
    {
        this.mobile_number = mobile_number;
    }

    public String getPhone()
    {
        return phone;
    }

    public void setPhone(String phone)
    {
        this.phone = phone;
    }

    /**
     * Unlike getProfileImage, falls back to the image field when profile_image is null or empty.
     */
    public String getProfile_image()
    {

        return TextUtils.isEmpty(profile_image) ? image : profile_image;
    }

    public String getTwitter()
    {
        return twitter;
    }

    public void setTwitter(String twitter)
    {
        this.twitter = twitter;
    }

    public String getEmail()
    {
        return email;
    }

    public String getDescription()
    {
        return description;
    }

    public String getFacebook()
    {
        return facebook;
    }

    public void setFacebook(String facebook)
    {
        this.facebook = facebook;
    }

    public String getCommercial_id()
    {
        return commercial_id;
    }

    public void setCommercial_id(String commercial_id)
    {
        this.commercial_id = commercial_id;
    }

    public int getUser_type()
    {
        return user_type;
    }

    public String getUser_group()
    {
        return user_group;
    }

    public Privalige_obj[] getPrivileges()
    {
        return privileges;
    }

    public void setPrivileges(Privalige_obj[] privileges)
    {
        this.privileges = privileges;
    }

    public String getGender()
    {
        return gender;
    }

    public void setGender(String gender)
    {
        this.gender = gender;
    }

    public String getContact_person_name()
    {
        return contact_person_name;
    }

    public void setContact_person_name(String contact_person_name)
    {
        this.contact_person_name = contact_person_name;
    }

    public long getBirthday()
    {
        return birthday;
    }

    public String getNational_id()
    {
        return national_id;
    }

    public void setNational_id(String national_id)
    {
        this.national_id = national_id;
    }

    public String getNational_id_type()
    {
        return national_id_type;
    }

    /**
     * Overwrites both URLs from the response; the fallback image field is left as it was.
     */
    public void updateProfileImageURLS(ChangeProfileImageResponse imageUrlObject)
    {
        this.profile_image = imageUrlObject.getProfile_picture();
        this.profile_thumbnail = imageUrlObject.getProfile_thumbnail();
    }

    public String getAge()
    {
        return age;
    }

    /**
     * "m" maps to the male label and "f" to the female label; null or any other code gives an
     * empty string.
     */
    public String getGenderText(Context mContext)
    {
        String str = "";
        if (getGender() != null)
        {
            if (getGender().equals("m"))
            {
                str = ResourceUtility.getString(mContext, R.string.user_profile_myInfo_type_male);
            }
            else if (getGender().equals("f"))
            {
                str = ResourceUtility.getString(mContext, R.string.user_profile_myInfo_type_female);
            }
        }

        return str;
    }

    /**
     * 1 is an individual user, 2 a business user; any other type gives "".
     */
    public static String get_userType_Name(Context mContext, int userType)
    {
        if (userType == ConstantsApplication.User_Type_Indvidual_User) return ResourceUtility.getString(mContext, R.string.individual_user);
        return userType == ConstantsApplication.User_Type_Bussines_User ? ResourceUtility.getString(mContext, R.string.business_user) : "";
    }

    /**
     * Reads the gender of ICityManager's current UserInfo, not this object's field: "m" gives 0,
     * "f" gives 1, anything else or null gives -1.
     */
    public int getGenderType()
    {
        int gender = -1;
        if (ICityManager.getInstance().getUserInfo().getGender() != null)
        {
            if (ICityManager.getInstance().getUserInfo().getGender().equals("m"))
            {
                gender = 0;
            }
            else if (ICityManager.getInstance().getUserInfo().getGender().equals("f"))
            {
                gender = 1;
            }
        }
        return gender;
    }

    public long getPlace_id()
    {
        return place_id;
    }

    public String getRecieve_push_notication()
    {
        return recieve_push_notification;
    }

    public void setRecieve_push_notication(String receive_push_notication)
    {
        this.recieve_push_notification = receive_push_notication;
    }

    public boolean isInvited()
    {
        return invited == 1 ? true : false;
    }

    public void setInvited(int invited)
    {
        this.invited = invited;
    }

    /**
     * Returns user_code, or the email when user_code is null or empty.
     */
    public String getUserCode()
    {
        return TextUtils.isEmpty(user_code) ? email : user_code;
    }

    /**
     * An empty or null user_home_city gives 0; "5" gives 5; a non-numeric value makes parseInt
     * throw NumberFormatException. The result is written to the debug log.
     */
    public int getDefaultCity()
    {
        int defaultCityId = 0;
        if (!TextUtils.isEmpty(user_home_city))
            defaultCityId = Integer.parseInt(user_home_city);
        LogUtility.writeDebugLog("City", "defaultCity  : " + defaultCityId);
        return defaultCityId;
    }

    /**
     * Zero is ignored, so the previous city stays; setDefaultCity(5) stores "5", which
     * getDefaultCity reads back as 5.
     */
    public void setDefaultCity(int id)
    {
        if(id != 0)
        this.user_home_city = "" + id;
    }

    public boolean isFirstLogin()
    {
        return (isFirstLogin == 1) ? true : false;
    }
}
