package com.talvotro.common.utility;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Locale;

public class NumberUtility
{
	/**
	 * One or more ASCII digits only, with no sign or decimal point.
	 */
	private final static String REGEX_NUMBER_ONLY = "[0-9]+";

	/**
	 * Rounds to three decimals with the default locale's format, then parses the text back in that
	 * locale, e.g. 2.34567 becomes 2.346.
	 */
	public static double getApproximaryNumberWithThreeDigit(double number)
	{
		DecimalFormat df = new DecimalFormat("#0.000");
		String numberString = df.format(number);
		return Double.parseDouble(getUSNumber(numberString));
	}

	private static String getUSNumber(String Numtoconvert)
	{
		NumberFormat nf = NumberFormat.getInstance(Locale.US);

		try
		{

			// Locales with this decimal separator produce text Double.parseDouble cannot read, so
			// it becomes "." and the whole number is parsed with the US format.
			if(Numtoconvert.contains("٫"))
			{
				Numtoconvert = nf.parse(Numtoconvert.replace("٫", ".").trim()).toString();
			}
			else
			{
				Numtoconvert = NumberFormat.getInstance().parse(Numtoconvert).toString();
			}

		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		return Numtoconvert;
	}

	public static boolean isNumber(String number)
	{
		boolean isNumber = false;

		// An empty string gives false, and a null argument throws.
		if(number.matches(NumberUtility.REGEX_NUMBER_ONLY))
		{
			isNumber = true;
		}

		return isNumber;
	}

	public static int  getAge(long birth)
	{
		Calendar dob = Calendar.getInstance();
		Calendar today = Calendar.getInstance();
	
		dob.setTimeInMillis(birth);

		int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);
		// Takes one year off when the birthday has not yet come this year.
		if (today.get(Calendar.MONTH) < dob.get(Calendar.MONTH)
				|| (today.get(Calendar.MONTH) == dob.get(Calendar.MONTH) && today.get(Calendar.DAY_OF_MONTH) < dob.get(Calendar.DAY_OF_MONTH)))
		{
			age--;
		}
		Integer ageInt = new Integer(age);
		return age;
	}
}
