/*
 * Turns IDSExceptions into user-facing messages and icons, and shows a confirmation dialog for
 * privilege errors. The static getMessage and getIconId map known exception types to string and
 * drawable resources, and use the exception's own message or icon for any other type. handleError
 * runs on the singleton. It takes the text from Errors' privilege item list by subtype and sets up
 * the buttons, then dismisses any dialog still showing and shows a new GenericConfirmationDialog
 * on the current activity.
 */
package com.talvotro.ui.utilities;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.talvotro.common.constant.ConstantsApplication;
import com.talvotro.common.constant.ConstantsPrivligies;
import com.talvotro.model.ICityManager;
import com.talvotro.model.business.base.ICityException;
import com.talvotro.model.dto.Errors;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.Dialog.GenericConfirmationDialog;
import com.talvotro.ui.module.home.dto.SlideMenuItem;
import com.renronor.icity.R;
import com.renronor.library.engine.datamodel.base.IDSResponse;
import com.renronor.library.engine.datamodel.exceptions.ExceptionConstants;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;
import com.talvotro.common.constant.ConstantsError;

public class ErrorUtility {

    private static ErrorUtility mErrorUtility;
    /**
     * The dialog is kept in a field so the button listeners can dismiss it. Each handleError call
     * dismisses the one still showing and replaces it, so only one is open at a time.
     */
    Dialog authrizationDialog;

    private ErrorUtility() {

    }

    /**
     * Created on the first call and shared afterwards, so every caller of handleError uses the
     * same authrizationDialog field.
     */
    public static ErrorUtility getInstance() {
        if (mErrorUtility == null) {
            mErrorUtility = new ErrorUtility();
        }
        return mErrorUtility;
    }

    public static String getMessage(Context context, IDSExceptions exception) {
        // A null context falls back to UIManager's current activity for resolving strings.
        if (context == null) {
            context = UIManager.getInstance().getCurrActivity();
        }
        String message= "";
        switch (exception.getType()) {
            case ExceptionConstants.NetworkException:
                message = ResourceUtility.getString(context, R.string.no_intenet_connection);
                break;
            case ExceptionConstants.ServerError:
                message =  ResourceUtility.getString(context, R.string.server_error);
                break;
            // These two types fall through to share one message.
            case ExceptionConstants.NotIDsResponseException:
            case ExceptionConstants.UNKWONHOSTNAMEException:
                message = ResourceUtility.getString(context, R.string.json_not_valid);
                break;
            case ExceptionConstants.NoConnectionError:
                message = ResourceUtility.getString(context, R.string.no_connection_error);
                break;
            case ExceptionConstants.TimeoutError:
                message =  ResourceUtility.getString(context, R.string.time_out);
                break;
            case ExceptionConstants.AuthFailureError:
                message = ResourceUtility.getString(context, R.string.auth_failure_error);
                break;
            case ExceptionConstants.NoDataFoundException:
                message =  ResourceUtility.getString(context, R.string.no_data_found);
                break;
            case ExceptionConstants.Privlige_Exception:
                message = ResourceUtility.getString(context, R.string.privlige_error);
                break;
            case ExceptionConstants.TryGettingLocation:
                message =  ResourceUtility.getString(context, R.string.no_coordinates);
                break;
            case ExceptionConstants.NoRoutesException:
                message = ResourceUtility.getString(context, R.string.no_routes_found);
                break;
            case ExceptionConstants.ERROR_CODE_FB_USER_CANCELLED:
                message = ResourceUtility.getString(context, R.string.error_message_canceled_fb);
                break;
            case ConstantsError.EXCEPTION_TYPE_CREDITION_INVILID:
                message =  ResourceUtility.getString(context, R.string.authorization_error_credention_error);
                break;
            // Any type not listed returns the exception's own message unchanged.
            default:
                message = exception.getMessage();
                break;
        }
        return message;

    }
    /**
     * Passes through the response's own icon id with no mapping.
     */
    public static int getIconId(IDSResponse response) {
        return response.getIconId();
    }

    public static int getIconId(IDSExceptions exception) {
        // The generic error drawable is the starting value, and the grouped types below keep it.
        int id = R.drawable.ic_error;
        switch (exception.getType()) {
            case ExceptionConstants.NetworkException:
                id = R.drawable.noconnection;
                break;
            case ExceptionConstants.NoDataFoundException:
                id = R.drawable.ic_no_data;
                break;
            // These six types fall through to break, so they show ic_error rather than the
            // exception's own icon.
            case ExceptionConstants.ServerError:
            case ExceptionConstants.NotIDsResponseException:
            case ExceptionConstants.NoConnectionError:
            case ExceptionConstants.TimeoutError:
            case ExceptionConstants.AuthFailureError:
            case ExceptionConstants.Privlige_Exception:
                break;
            // Every other type, credential or Facebook-cancel types included, uses the icon the
            // exception carries.
            default:
                id = exception.getIconId();
                break;
        }
        return id;
    }

    /**
     * An instance method, unlike the static exception overloads; it returns the response's message
     * as is.
     */
    public String getMessage(IDSResponse response) {

        return response.getMessage();

    }

    /**
     * The text, button titles and listeners start empty or null, and each case fills only what its
     * dialog needs. Which ones end up non-null decides the dialog built at the end.
     */
    public void handleError(ICityException exception,final Context context) {
        String errorString ="";
        String actionBtnTitle="";
        String secondBtn="";
        View.OnClickListener actionBtnClickListner=null;
        View.OnClickListener secondBtnAction=null;
        switch (exception.getSubtype()) {
            case ConstantsPrivligies.Register_User_Error:
                // The subtype picks an index into getErrorPrev().getItems(), from 0 for
                // registration through 7 for Error_ID_8. The array must be long enough for the
                // chosen index, or an ArrayIndexOutOfBoundsException is thrown.
                errorString = Errors.getInstance().getErrorPrev().getItems()[0].getName();
                actionBtnTitle =ResourceUtility.getString(context,R.string.dialog_btn_build);
                // Listeners read authrizationDialog when clicked, so they dismiss the dialog
                // assigned at the end of this call, which is the one they belong to.
                actionBtnClickListner =new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        authrizationDialog.dismiss();
                        UIManager.getInstance().startAuthrizationActivity(ConstantsApplication.AUTHRIZATION_REGISTERATION_VIEW);
                    }
                };
                secondBtn=ResourceUtility.getString(context,R.string.dialog_btn_later);
                secondBtnAction = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        authrizationDialog.dismiss();
                    }
                };
                break;

            case ConstantsPrivligies.Activate_Email_Error:
                errorString =Errors.getInstance().getErrorPrev().getItems()[1].getName();
                actionBtnTitle =ResourceUtility.getString(context,R.string.dialog_btn_active);
                actionBtnClickListner =  new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        authrizationDialog.dismiss();
                        ICityManager.getInstance().startEmailActivationActivity();
                    }
                };
                secondBtn = ResourceUtility.getString(context, R.string.dialog_btn_later);
                secondBtnAction = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        authrizationDialog.dismiss();
                    }
                };
                break;
            case ConstantsPrivligies.Activate_Mobile_Error:
                errorString = Errors.getInstance().getErrorPrev().getItems()[2].getName();
                actionBtnTitle = ResourceUtility.getString(context, R.string.dialog_btn_verify);
                actionBtnClickListner = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        authrizationDialog.dismiss();
                        ICityManager.getInstance().startMobileVerificationActivity(null);
                    }
                };
                secondBtn = ResourceUtility.getString(context, R.string.dialog_btn_later);
                secondBtnAction = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        authrizationDialog.dismiss();
                    }
                };
                break;
            // Only the text is set. With no action listener, the else branch below builds a dialog
            // whose only working button is "later".
            case ConstantsPrivligies.Error_ID_4:
                errorString =Errors.getInstance().getErrorPrev().getItems()[3].getName();
                break;
            case ConstantsPrivligies.Error_ID_5:
                errorString =Errors.getInstance().getErrorPrev().getItems()[4].getName();
                // In this case the cancel title is the action button, while the second button
                // dismisses the dialog and opens the profile screen.
                actionBtnTitle =ResourceUtility.getString(context,R.string.confirm_cancel);
                actionBtnClickListner = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        authrizationDialog.dismiss();
                    }
                }  ;
                secondBtn=ResourceUtility.getString(context,R.string.dialog_btn_add_crn);
                secondBtnAction = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        authrizationDialog.dismiss();
                        UIManager.getInstance().openMainActivityAndLoadFragment(SlideMenuItem.PROFILE, null);
                    }
                };
                break;
            case ConstantsPrivligies.Not_Allowed_For_Bussines_Users_Error:
                errorString =Errors.getInstance().getErrorPrev().getItems()[5].getName();
                actionBtnTitle =ResourceUtility.getString(context,R.string.ok);
                actionBtnClickListner = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        authrizationDialog.dismiss();
                    }
                };
                // Setting both to null makes a single-button OK dialog when it is passed on below.
                secondBtn = null;
                secondBtnAction = null;

                break;
            case ConstantsPrivligies.Error_ID_7:
                errorString =Errors.getInstance().getErrorPrev().getItems()[6].getName();
                actionBtnTitle =ResourceUtility.getString(context,R.string.ok);
                actionBtnClickListner = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        authrizationDialog.dismiss();
                    }
                };
                secondBtn = null;
                secondBtnAction = null;

                break;
            case ConstantsPrivligies.Error_ID_8:
                errorString =Errors.getInstance().getErrorPrev().getItems()[7].getName();
                break;
            // Unknown subtypes leave the text empty and reach the else branch, so a dialog with
            // empty text and a "later" button is still shown.
            default:
                break;
        }
        // Dismissing the previous dialog before the field is reassigned keeps only one dialog on
        // screen.
        if (authrizationDialog != null && authrizationDialog.isShowing()) {
            authrizationDialog.dismiss();
        }
        if (actionBtnClickListner !=null) {
            // The dialog is attached to UIManager's current activity; the passed context is used
            // only to resolve strings.
            authrizationDialog = new GenericConfirmationDialog(UIManager.getInstance().getCurrActivity(),
                    ResourceUtility.getString(context, R.string.dialog_sucess_title), errorString, actionBtnTitle,
                    actionBtnClickListner
                    , secondBtn, secondBtnAction);
        } else {
            // Reached for Error_ID_4, Error_ID_8 and unknown subtypes. The action title is "" and
            // its listener is null, and a "later" button that dismisses the dialog is always
            // supplied.
            authrizationDialog = new GenericConfirmationDialog(UIManager.getInstance().getCurrActivity(),
                    ResourceUtility.getString(context, R.string.dialog_sucess_title), errorString, actionBtnTitle,
                    actionBtnClickListner, ResourceUtility.getString(context, R.string.dialog_btn_later), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    authrizationDialog.dismiss();
                }
            });

        }

        authrizationDialog.show();

    }
}
