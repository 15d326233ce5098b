/*
 * Sends exceptions raised by data requests to on-screen handling and reports whether each one was
 * handled. handleError acts only on IDSExceptions and picks the business or system path from the
 * passed type, but an exception of type 14 always goes down the business path. The business path
 * shows privilege errors through ErrorUtility, or starts the authorization activity for the
 * session-expired code. The system path shows a blocking message on the fragment, or falls back to
 * a general error display when no fragment is given.
 */
package com.talvotro.common.error;

import com.talvotro.model.business.base.ICityException;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.BaseFragment;
import com.talvotro.ui.base.IcityBaseFragment;
import com.talvotro.ui.utilities.ErrorUtility;
import com.renronor.icity.R;
import com.renronor.library.engine.datamodel.base.IDSResponse;
import com.renronor.library.engine.datamodel.constant.Constants;
import com.renronor.library.engine.datamodel.exceptions.ExceptionConstants;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;
import com.talvotro.common.constant.ConstantsError;

public class ErrorHandler {

    /**
     * Returns null for every response code except "-10", which becomes a session-expired exception
     * carrying the response tag. The code must be non-null, since equals is called on it.
     */
    public static IDSExceptions getEquivlantIDsException(IDSResponse response) {
        IDSExceptions ex = null;
        if(response.getCode().equals("-10")) {
            ex = new IDSExceptions(ConstantsError.ERROR_BUSINESS_SESSION_EXPIRE,"Session Invalid");
            ex.setTag(response.getTag());
        }

        return ex;
    }

    /**
     * The type argument is only a default that type 14 overrides. A value that is not an
     * IDSExceptions, including null, or any type other than business or system, yields false and
     * shows nothing.
     */
    public static <T> boolean handleError(IcityBaseFragment fragment,int type,T ex)
    {
        boolean isHandledError=false;
        if (ex instanceof com.renronor.library.engine.datamodel.exceptions.IDSExceptions)
        {
            if (((IDSExceptions) ex).getType() == 14)
            {
                type=Constants.ERROR_TYPE_BUISINESS;
            }

            if (type == Constants.ERROR_TYPE_BUISINESS) {

                isHandledError = handleBusinesError(fragment,(IDSExceptions) ex);

            } else if (type == Constants.ERROR_TYPE_SYSTEM) {
                isHandledError=handleSystemError(fragment,(IDSExceptions)ex);

            }
        }

        return isHandledError;
    }

    /**
     * Returns true only for the session-expired code. Privilege errors are displayed but still
     * report false, and they must also be ICityException instances or the cast throws. Without a
     * fragment, the message is attached to whichever activity UIManager reports as current.
     */
    private static boolean handleBusinesError(IcityBaseFragment fragment, IDSExceptions exception)
    {
        boolean isHandledError=false;
        switch (exception.getType()) {
            case ExceptionConstants.Privlige_Exception:
                if (fragment != null)
                    ErrorUtility.getInstance().handleError((ICityException)exception, fragment.getActivity());
                else
                    ErrorUtility.getInstance().handleError((ICityException)exception, UIManager.getInstance().getCurrActivity());
                break;

            case ConstantsError.ERROR_BUSINESS_SESSION_EXPIRE:
                // session invalid
                isHandledError=true;
                UIManager.getInstance().startAuthrizationActivity(true, 1);
                break;

            default:
                break;
        }

        return  isHandledError;
    }

    private static void relogin(BaseFragment fragment) {
    }

    public static boolean handleSystemError(IcityBaseFragment fragment, IDSExceptions ex) {
        return handleSystemError(fragment, ex, true);
    }

    /**
     * With a fragment, every listed type returns true, including AuthFailureError, which only
     * calls relogin; unlisted types return false. No-connection and SERVER_EXCEPTION messages are
     * replaced by a localized string before display.
     */
    public static boolean handleSystemError(IcityBaseFragment fragment, IDSExceptions ex, boolean isForcehandled) {
        boolean isHandledError=true;
        if (fragment != null) {
            switch (ex.getType()) {
                case ExceptionConstants.TimeoutError:
                    fragment.showBlockingMessage(ex);
                    break;
                case ExceptionConstants.NoConnectionError:
                    ex.setMessage(fragment.getString(R.string.no_connection_error));
                    fragment.showBlockingMessage(ex);
                    break;
                case ExceptionConstants.AuthFailureError:
                    relogin(fragment);
                    break;
                case ExceptionConstants.ServerError:
                    fragment.showBlockingMessage(ex);
                    break;
                case ExceptionConstants.JSON_PARSING_ERROR:
                    fragment.showBlockingMessage(ex);
                    break;
                case ExceptionConstants.UnsupportedEncodingException:
                    fragment.showBlockingMessage(ex);
                    break;
                case ExceptionConstants.SERVER_EXCEPTION:
                    ex.setMessage(fragment.getString(R.string.server_error));
                    fragment.showBlockingMessage(ex);
                    break;
                default:
                    isHandledError=false;
                    break;
            }
        } else {
            // Without a fragment, a forced call always shows the resolved message. An unforced
            // call shows it only if ErrorUtility produced text that differs from the exception's
            // own message; otherwise it returns false.
            String errorMessage = ErrorUtility.getMessage(UIManager.getInstance().getCurrActivity(), ex);
            if (isForcehandled || !isForcehandled && !errorMessage.equals(ex.getMessage()))
                UIManager.getInstance().showError(errorMessage);
            else
                isHandledError=false;
        }

        return isHandledError;
    }
}
