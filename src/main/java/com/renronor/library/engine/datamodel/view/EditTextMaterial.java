package com.renronor.library.engine.datamodel.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.idslibrary.R;

/**
 * Custom View for {@link EditText}
 */
public class EditTextMaterial extends FrameLayout {
    /**
     * Hint text read from XML; the watcher shows it as the floating label only while the field has
     * text.
     */
    private EditText edittext;
    private String hint;
    private TextInputLayout inputLayout;

    public EditTextMaterial(Context context) {
        super(context);
        // Code-built instances read no attributes, so the hint stays null and no label appears
        // when text is typed.
        onInitial(context);
    }

    public EditTextMaterial(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflation must run first: setAttributeSet writes to edittext and inputLayout, which
        // exist only after onInitial has found them.
        onInitial(context);
        setAttributeSet(context, attrs);
    }

    public EditTextMaterial(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onInitial(context);
        setAttributeSet(context, attrs);
    }

    public EditTextMaterial(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        onInitial(context);
        setAttributeSet(context, attrs);

    }

    /**
     * Inflates the layout and initializes the used views
     *
     * @param context       context
     */
    private void onInitial(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.edittext_material, this);
        edittext = (EditText) findViewById(R.id.input_EditTest);
        inputLayout = (TextInputLayout) findViewById(R.id.input_layout_password);
        // Attached once per view; it switches the layout label on and off as the text goes from
        // empty to non-empty.
        edittext.addTextChangedListener(new MyTextWatcher(edittext));
    }


    /**
     * Read Custom inflated view from XML
     *
     * @param context       context
     * @param attrs         AttributeSet
     */
    private void setAttributeSet(Context context, AttributeSet attrs) {

        TypedArray styleAttributes = context.obtainStyledAttributes(attrs,
                R.styleable.IDSEditTextMaterial);
        hint = styleAttributes.getString(R.styleable.IDSEditTextMaterial_edittext_hint);
        edittext.setHint(hint);
        if (styleAttributes.hasValue(R.styleable.IDSEditTextMaterial_edittext_bg)) {
            edittext.setBackgroundResource(styleAttributes.getResourceId(
                R.styleable.IDSEditTextMaterial_edittext_bg, -1));
            inputLayout.setBackgroundResource(styleAttributes.getResourceId(
                R.styleable.IDSEditTextMaterial_edittext_bg, -1));

        }

        // A value of -1 means the attribute is absent, and then no icon is set.
        int leftIcon = styleAttributes.getResourceId(
            R.styleable.IDSEditTextMaterial_edittext_leftIcon, -1);

        if (leftIcon != -1) {
            setLeftIcon(leftIcon);
        }

        int righticonResource = styleAttributes.getResourceId(
            R.styleable.IDSEditTextMaterial_edittext_rightIcon, -1);

        if (righticonResource != -1) {
            setRightIcon(righticonResource);
        }
        if (styleAttributes.hasValue(R.styleable.IDSEditTextMaterial_edittext_inputType)) {
            // TYPE_CLASS_TEXT is always OR'd in, so the XML value can only add variation or flag
            // bits on top of the text class.
            edittext.setInputType(InputType.TYPE_CLASS_TEXT | styleAttributes.getInteger(
                R.styleable.IDSEditTextMaterial_edittext_inputType, -1));
        }
        if (styleAttributes.hasValue(R.styleable.IDSEditTextMaterial_edittext_hintColor)) {
            edittext.setHintTextColor(
                styleAttributes.getColor(R.styleable.IDSEditTextMaterial_edittext_hintColor,
                    getResources().getColor(R.color.white)));
        }

        // Recycle after the last read; the TypedArray must not be read once it is recycled.
        styleAttributes.recycle();
    }


    public void onClear() {

    }

    /**
     * Setting a Right icon to the EditText field
     *
     * @param rightIcon the icon to be set to the End of the EditText field
     */
    public void setRightIcon(int rightIcon) {
        // Zeros for the other sides remove any left icon. When XML gives both icons, only the
        // right one remains.
        edittext.setCompoundDrawablesWithIntrinsicBounds(0, 0, rightIcon, 0);
        edittext.setCompoundDrawablePadding((int)getResources().getDimension(
            R.dimen.padding_8dp));
    }

    /**
     * Setting a Left icon to the EditText field
     *
     * @param leftIcon the icon to be set to the Start of the EditText field
     */
    public void setLeftIcon(int leftIcon) {
        edittext.setCompoundDrawablesWithIntrinsicBounds(leftIcon, 0, 0, 0);
        edittext.setCompoundDrawablePadding((int)getResources().getDimension(
            R.dimen.padding_8dp));
    }

    /**
     * Setting an exception text to the EditText field
     *
     * @param error    the exception text message
     * @param activity the activity
     */
    public void setError(String error, Activity activity) {
        // A null message disables the error display. Any other message shows the error and moves
        // focus here.
        if (error == null) {
            inputLayout.setErrorEnabled(false);
        } else {
            inputLayout.setError(error);
            requestFocus(activity);
        }
    }

    /**
     * Setting an exception text to the EditText field
     *
     * @param error    the exception text resource id
     * @param activity the activity
     */
    public void setError(int error, Activity activity) {
        // A resource id of 0 clears the error, the same as a null message.
        if (error == 0) {
            inputLayout.setErrorEnabled(false);
        } else {
            inputLayout.setError(getResources().getString(error));
            requestFocus(activity);
        }
    }

    /**
     * Setting the hint of the input layout
     *
     * @param newHint the new hint text
     */
    public void setEdHint(String newHint) {
        // The stored hint field is left unchanged, so the next text change replaces this label
        // with the XML hint or null.
        inputLayout.setHint(newHint);
    }

    /**
     * Helper method to show the keyboard only if the field has focus
     *
     * @param activity the activity
     */
    private void requestFocus(Activity activity) {
        // The keyboard is forced open only when focus was actually taken. The soft-input mode
        // stays set on the activity window.
        if (edittext.requestFocus()) {
            activity.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    private class MyTextWatcher implements TextWatcher {

        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        public void afterTextChanged(Editable editable) {
            if (view.getId() == R.id.input_EditTest) {
                // The edittext field is read here, not the watched view, so after setEdittext this
                // reads the new view's text.
                if(edittext.getText().length()>0){
                    inputLayout.setHint(hint);
                } else {
                    inputLayout.setHint(null);
                }
            }
        }
    }

    public EditText getEdittext() {
        return edittext;
    }

    public void setEdittext(EditText edittext) {
        // Replaces the reference only. The new view is not added to the layout and gets no
        // watcher.
        this.edittext = edittext;
    }
}
