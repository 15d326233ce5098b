package com.renronor.library.engine.utilities;

import java.text.DecimalFormat;

public class NumberFormatUtility {

    private static NumberFormatUtility mNumberFormatUtility;

    private NumberFormatUtility() {

    }

    /**
     * Created lazily without synchronization. All methods are static, so the instance carries no
     * state.
     */
    public static NumberFormatUtility getInstance() {
        if (mNumberFormatUtility == null) {
            mNumberFormatUtility = new NumberFormatUtility();
        }
        return mNumberFormatUtility;
    }


    public static String priceWithDecimalCurrencyFormat(Double price) {

        // Grouping separators only, with no fraction digits: 1234567.89 gives "1,234,568" in an
        // English locale.
        DecimalFormat formatter = new DecimalFormat("###,###,###");
        return formatter.format(price);
    }


    /**
     * <p>
     * Method getStringView
     * </p>
     * Returns a short view of the number, thousands shown as "K"
     * <p>
     *
     * @param total the total
     * @return {@link String}
     */
    public static String getStringView(int total) {
        String number = total + "";
        if (total > 999) {
            // Integer division truncates: 1500 gives "1K+", 2000 gives "2K", 999 stays "999".
            // Negative values are never shortened.
            number = total / 1000 + "K";
            if (total % 1000 != 0) {
                number += "+";
            }
        }
        return number;
    }

}
