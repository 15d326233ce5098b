/*
 * Short error ids from 1 to 8 for privilege checks. The ids 4, 5, 7 and 8 have only their number
 * in the name.
 */
package com.talvotro.common.constant;

public  class  ConstantsPrivligies {
    public final static short Register_User_Error = 1;
    public final static short Activate_Email_Error = 2;
    public final static short Activate_Mobile_Error = 3;
    public final static short Error_ID_4 = 4;
    public final static short Error_ID_5 = 5;
    public final static short Not_Allowed_For_Bussines_Users_Error = 6;
    public final static short Error_ID_7 = 7;
    public final static short Error_ID_8 = 8;
}
