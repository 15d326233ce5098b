/*
 * Shows a date picker dialog seeded from a Calendar passed in the fragment arguments, and hands
 * the chosen date to an OnDateChange listener together with dd/MM/yyyy text. onCreateDialog reads
 * the arguments, sets the default locale, and bounds the selectable range according to the
 * privilege flag. onDateSet builds a fresh Calendar and formats it in the app's current language.
 * setListner must be called before the user confirms a date.
 */
package com.talvotro.ui.base.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import com.talvotro.common.constant.ConstantsApplication;
import com.talvotro.model.ICityManager;
import com.talvotro.ui.base.listener.OnDateChange;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DatePickerFragment extends DialogFragment
        implements DatePickerDialog.OnDateSetListener {

    /**
     * Argument key for the initial Calendar, stored as a Serializable. These keys are instance
     * fields, so callers need an instance to read them.
     */
    public final String cName = "cname";
    public final String isTherePrivilageName = "isTherePrivilageNmae";
    private Calendar c;
    private boolean isTherePrivilage;
    private DatePickerDialog datePickerDialog;
    private OnDateChange listner;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle bundle = getArguments();

        // Locale.setDefault is process-wide, so this also changes every later default-locale
        // formatting in the app, not only this picker.
        Locale.setDefault(new Locale(ICityManager.getInstance().getCurrentLang()));
        if (bundle != null) {
            c = (Calendar) bundle.getSerializable(cName);
            isTherePrivilage = bundle.getBoolean(isTherePrivilageName);
        }
        // Covers both missing arguments and a missing key: the picker then opens on the current
        // date.
        if (c == null) {
            c = Calendar.getInstance();
        }

        // Initial date shown in the picker
        int year = c.get(Calendar.YEAR);
        // Calendar months are zero-based, which is the form DatePickerDialog takes directly.
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // Create a new instance of DatePickerDialog and return it
        datePickerDialog = new DatePickerDialog(getActivity(), this, year, month, day);

        // Without the privilege only dates from today on can be picked; the minimum sits one
        // second before now. With it, the latest selectable date is today shifted by
        // REGISTRATION_MIN_AGE years, minus one second.
        if (!isTherePrivilage) {
            datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        } else {
            Calendar ca = Calendar.getInstance();
            ca.add(Calendar.YEAR, ConstantsApplication.REGISTRATION_MIN_AGE);
            datePickerDialog.getDatePicker().setMaxDate(ca.getTimeInMillis() - 1000);
        }

        return datePickerDialog;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {

        // This local Calendar shadows the field and keeps the current time of day; only year,
        // month and day are replaced.
        Calendar c = Calendar.getInstance();
        c.set(year, month, day);
        String formattedDate = formatDate(c);
        // Throws if no listener was set before a date is confirmed.
        getListner().updateDate(c, formattedDate);
    }

    private String formatDate(Calendar c) {
        // A new formatter is built on each call, using the app's language. Month index 2 prints as
        // "03" because the pattern is one-based.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", new Locale(ICityManager.getInstance().getCurrentLang()));
        return sdf.format(c.getTime());
    }

    public OnDateChange getListner() {
        return listner;
    }

    public void setListner(OnDateChange listner) {
        this.listner = listner;
    }

}
