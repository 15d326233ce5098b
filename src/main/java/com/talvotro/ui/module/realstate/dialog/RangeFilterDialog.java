/*
 * A dialog that collects a from/to range for either price or area and returns it through
 * RangeDialogListener. The caller must set the title, hints and unit before the dialog is created,
 * because initializeOnCreate reads them only once while building the views. On OK, each field must
 * be empty or hold up to 15 digits, and from must not exceed to; only then is onRangeSet called
 * and the dialog dismissed. Every dismissal through dismissPopup clears both fields and their
 * errors and hides the keyboard. The range type only chooses which error strings are shown.
 */
package com.talvotro.ui.module.realstate.dialog;

import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.IcityBaseDialog;
import com.talvotro.ui.base.IcityBaseFragment;
import com.talvotro.ui.module.realstate.controller.FilterRealStateController;
import com.talvotro.ui.module.realstate.listener.RangeDialogListener;
import com.talvotro.ui.utilities.UiUtility;
import com.renronor.icity.R;
import com.renronor.library.engine.datamodel.view.EditTextMaterial;

public class RangeFilterDialog extends IcityBaseDialog implements View.OnClickListener {

    private FilterRealStateController.FILTER_RANGE_TYPE filterRangeType;
    private EditTextMaterial filter_price_from;
    private EditTextMaterial filter_price_to;

    private RangeDialogListener rangeDialogListener;

    private String etFromHint;
    private String etToHint;
    private String dialogTitle;
    private String unit;

    /**
     * Caps each field at 15 characters, which matches the 15-digit limit in isNumber's pattern.
     */
    private final int MAX_LENGHT = 15;

    /**
     * The range type is fixed at construction and is used only to pick the error messages.
     */
    public RangeFilterDialog(IcityBaseFragment icityBaseFragment, RangeDialogListener rangeDialogListener, FilterRealStateController.FILTER_RANGE_TYPE filterRangeType) {
        super(icityBaseFragment);
        this.rangeDialogListener = rangeDialogListener;
        this.filterRangeType = filterRangeType;
    }

    @Override
    protected int getDilaogView() {
        return R.layout.dialog_price_filter_layout;
    }

    @Override
    protected void initializeOnCreate() {

        TextView dialogTitle = (TextView) findViewById(R.id.dialogTitle);
        dialogTitle.setText(this.dialogTitle);

        TextView tvFromhint = (TextView) findViewById(R.id.tvFromhint);
        tvFromhint.setText(etFromHint);

        filter_price_from = (EditTextMaterial) findViewById(R.id.filter_price_from);
        filter_price_from.getEdittext().setHint(etFromHint);
        filter_price_from.getEdittext().setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGHT)});

        TextView tvFromUnit = (TextView) findViewById(R.id.tvFromUnit);
        tvFromUnit.setText(unit);

        TextView tvTohint = (TextView) findViewById(R.id.tvTohint);
        tvTohint.setText(etToHint);

        filter_price_to = (EditTextMaterial) findViewById(R.id.filter_price_to);
        filter_price_to.getEdittext().setHint(etToHint);
        filter_price_to.getEdittext().setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGHT)});

        TextView tvToUnit = (TextView) findViewById(R.id.tvToUnit);
        tvToUnit.setText(unit);

        Button filterOk = (Button) findViewById(R.id.filter_ok);
        filterOk.setOnClickListener(this);

        Button filterCancel = (Button) findViewById(R.id.filter_cancel);
        filterCancel.setOnClickListener(this);

    }

    public void setEditTextFromHint(String fromHint) {
        this.etFromHint = fromHint;
    }

    public void setEditTextToHint(String toHint) {
        this.etToHint = toHint;
    }

    public void setDialogTitle(String dgTitle) {
        this.dialogTitle = dgTitle;
    }

    public void setEditTextUnitText(String unit) {
        this.unit = unit;
    }

    @Override
    public void onClick(View v) {
        // OK validates and may leave the dialog open. Cancel always clears the fields and
        // dismisses.
        switch (v.getId()) {
            case R.id.filter_ok:
                onSetData();
                break;
            case R.id.filter_cancel:
                dismissPopup();
                break;
            default:
                break;
        }

    }

    /**
     * Empty input counts as valid and clears the field's error. Otherwise only 1 to 15 ASCII
     * digits pass, so "1.5", "-3" or "1,000" fail and show the number error for the current range
     * type.
     */
    public boolean isNumber(EditTextMaterial filter_editText, String number, String hint) {
        boolean isValid = true;
        if (!TextUtils.isEmpty(number)) {
            if (number.matches("^([0-9]{1,15}$)")) {
                filter_editText.setError(null, icityBaseFragment.getActivity());
            } else {
                isValid = false;
                String errorMessage;
                if (filterRangeType == FilterRealStateController.FILTER_RANGE_TYPE.PRICE) {
                    errorMessage = icityBaseFragment.getContext().getString(R.string.search_error_message_invalidNumber_Price);
                } else {
                    errorMessage = icityBaseFragment.getContext().getString(R.string.search_error_message_invalidNumber_Area);
                }
                filter_editText.setError(errorMessage, UIManager.getInstance().getCurrActivity());
            }
        } else {

            filter_editText.setError(null, icityBaseFragment.getActivity());

        }
        return isValid;
    }

    /**
     * The comparison runs only when both values are present, so a one-sided range passes. For
     * example, from 500 and to 200 put the error on the from field and return false, while 200 to
     * 200 passes.
     */
    public boolean isValidRange(String from, String to) {
        boolean isValid = true;
        if (!TextUtils.isEmpty(from) && !TextUtils.isEmpty(to)) {

            // parseDouble throws on non-numeric text, so this check relies on isNumber having
            // accepted both fields first.
            if (Double.parseDouble(from) > Double.parseDouble(to)) {
                isValid = false;
                String errorMessage;
                if (filterRangeType == FilterRealStateController.FILTER_RANGE_TYPE.PRICE) {
                    errorMessage = icityBaseFragment.getContext().getString(R.string.search_error_message_invalidRange_Price);
                } else {
                    errorMessage = icityBaseFragment.getContext().getString(R.string.search_error_message_invalidRange_Area);
                }
                filter_price_from.setError(errorMessage, UIManager.getInstance().getCurrActivity());
            } else {
                filter_price_from.setError(null, icityBaseFragment.getActivity());
            }
        }
        return isValid;
    }

    private void onSetData() {
        String from = filter_price_from.getEdittext().getText().toString();
        String to = filter_price_to.getEdittext().getText().toString();

        // The && stops at the first failure. The range check therefore never sees invalid text,
        // but when the from field fails, isNumber is not called for the to field and its error is
        // not refreshed.
        if (isNumber(filter_price_from, from, etFromHint) &&
                isNumber(filter_price_to, to, etToHint)
                && isValidRange(from, to)) {
            // Reads the text again from the views. Either value can be an empty string when that
            // side was left blank.
            rangeDialogListener.onRangeSet(filter_price_from.getEdittext().getText().toString(), filter_price_to.getEdittext().getText().toString());
            // dismissPopup clears both fields, but only after the listener has received the
            // values.
            dismissPopup();
        }


    }

    @Override
    public void onBackPressed() {
        // After the base handling, dismissPopup also clears the fields and hides the keyboard.
        super.onBackPressed();
        dismissPopup();
    }

    /**
     * Clears the fields, hides the keyboard for each one, then dismisses. The fields are used
     * without null checks, so initializeOnCreate must have run first.
     */
    private void dismissPopup() {
        onClear();
        UiUtility.hideKeyboard(icityBaseFragment.getActivity(),filter_price_from.getEdittext());
        UiUtility.hideKeyboard(icityBaseFragment.getActivity(),filter_price_to.getEdittext());
        dismiss();
    }

    /**
     * Empties both fields and their errors so the next time the dialog opens it starts blank.
     */
    public void onClear() {
        filter_price_from.getEdittext().setText("");
        filter_price_to.getEdittext().setText("");
        filter_price_from.setError(null, icityBaseFragment.getActivity());
        filter_price_to.setError(null, icityBaseFragment.getActivity());
    }

    /**
     * A field whose view has not been created yet is skipped, so values passed before
     * initializeOnCreate are not kept.
     */
    public void setRange(String from, String to) {
        if (filter_price_from != null)
            filter_price_from.getEdittext().setText(from);
        if (filter_price_to != null)
            filter_price_to.getEdittext().setText(to);

    }

    @Override
    public <T> void update(short serviceId, T response) {

    }


}
