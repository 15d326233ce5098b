/*
 * Static helpers for the wallet screens. Three methods forward balance, transaction history and
 * expiration plan requests to the ICityManager singleton. The others turn a transaction's AP
 * amount, and for icons also its group and act_pp, into sign text, a color and a drawable.
 */
package com.talvotro.ui.module.wallet.controller;

import com.talvotro.model.ICityManager;
import com.talvotro.ui.base.BaseController;
import com.talvotro.ui.utilities.ResourceUtility;
import com.renronor.icity.R;

import java.util.Map;

public class WalletController extends BaseController {


    /**
     * show me my account balance
     */
    public static void viewBalance() {
        ICityManager.getInstance().viewBalance();
    }

    public static void viewTransactionHistory(Map<String, Object> searchParams, String uiRequestTagTransactions) {
       ICityManager.getInstance().viewTransactionHistory(searchParams,uiRequestTagTransactions);
    }

    public static void viewExpirationPlan(Map<String, Object> searchParams) {
        ICityManager.getInstance().viewExpirationPlan(searchParams);
    }

    /**
     * Example: ap 5 gives "+", ap 0 gives "", ap -3 gives "-".
     */
    public static String getTransactionSignSymbol(long ap) {

        String transactionSignSymbol;
        if (ap > 0) {
            transactionSignSymbol = "+";

        } else if (ap == 0){
            transactionSignSymbol = "";
        } else {
            transactionSignSymbol = "-";
        }
        return transactionSignSymbol;
    }

    public static int getTransactionTypeColor(long ap) {
        int color;
        // Zero counts as non-negative and gets the points color, even though its sign symbol is
        // empty.
        if (ap>=0) {
            color = ResourceUtility.getColor(ICityManager.getInstance().getApplicationContext(), R.color.wallet_points);
        } else {
            color = ResourceUtility.getColor(ICityManager.getInstance().getApplicationContext(), R.color.red);
        }
        return color;
    }



    public static int getTransactionSymbole(int groupID, long ap, long act_pp) {
        // Stays 0 only for a type other than 1 or 2, which getTransactionType does not return.
        int resId = 0;
        int transactionType = getTransactionType(groupID,ap,act_pp);
        switch (transactionType) {
            case 1:
                resId = R.drawable.plus_icon;
                break;
            case 2:
                resId =  R.drawable.minus_icon;
                break;
        }
        return resId;
    }

    // 1 = positive transaction, 2 = negative transaction
    private static int getTransactionType (int groupID, long ap, long act_pp) {
        int type;
        // Groups 1 and 2 fix the type whatever the amounts are; for any other group the amounts
        // decide.
        switch (groupID) {
            case 1 :
                type = 1;
                break;
            case 2 :
                type = 2;
                break;
            default :
                // Either amount being positive is enough. Example: group 3, ap 0, act_pp 10 gives
                // 1; ap -5 with act_pp 0 gives 2; both zero also gives 2.
                if ( ap > 0 || act_pp > 0 ) {
                    type = 1;
                }
                else {
                    type = 2;
                }
                break;
        }
        return type;
    }
}
