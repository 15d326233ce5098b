package com.talvotro.ui.module.settings.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talvotro.ui.base.IcityBaseActivity;
import com.talvotro.ui.base.IcityBaseDialog;
import com.talvotro.ui.utilities.ResourceUtility;
import com.renronor.icity.R;
import com.renronor.library.engine.datamodel.listener.OnServiceListener;
import com.rey.material.widget.CheckBox;

/**
 * Two-button dialog built only through ChangeDialogBuilder. Every callback reads the builder, so
 * it must be set before the dialog is shown.
 */
public class ChangeCityModeDialog extends IcityBaseDialog implements View.OnClickListener {
    private final static String TAG = "ChangeCityModeDialog";
    private TextView tvInvalidMsg;
    private CheckBox tvDefaultCheckbox;
    private Button submitReqButton;
    private Button cancelButton;
    private TextView dialog_titl_text;
    private ChangeDialogBuilder changeDialogBuilder;

    /**
     * Constructor of the class, do not use this constructor instead call {@link ChangeDialogBuilder}
     *
     * @param icityBaseActivity the activity for this dialog
     */
    private ChangeCityModeDialog (IcityBaseActivity icityBaseActivity) {
        super(icityBaseActivity);
    }

    @Override
    protected int getDilaogView() {
        return R.layout.touristic_dialog;
    }

    @Override
    protected void initializeOnCreate() {
        // Not cancelable, so back presses and outside touches never cancel silently. Back goes
        // through onBackPressed below, which reports cancelButton first.
        setCancelable(false);
        submitReqButton = ResourceUtility.getButton(this, R.id.submitReqButton);
        // 0 means no string resource was given, so the layout's own button text is kept.
        if (getChangeDialogBuilder().okButton != 0) {
            submitReqButton.setText(getContext().getResources().getString(getChangeDialogBuilder().okButton));
        }
        submitReqButton.setOnClickListener(this);
        cancelButton = ResourceUtility.getButton(this, R.id.cancelButton);
        if (getChangeDialogBuilder().cancelButton != 0) {
            cancelButton.setText(getContext().getResources().getString(getChangeDialogBuilder().cancelButton));
        }
        cancelButton.setOnClickListener(this);

        tvDefaultCheckbox = (CheckBox) findViewById(R.id.tvDefaultCheckbox);
        tvInvalidMsg = ResourceUtility.getTextView(this, R.id.tvInvalidMsg);
        
        dialog_titl_text = ResourceUtility.getTextView(this, R.id.dialog_titl_text);
        TextView titleLayout = (TextView) findViewById(R.id.titleLayout);

        // Hidden by default, since the builder starts with isGoneDefaultCity true; call
        // setGoneDefaultCity(false) to show it.
        if (!getChangeDialogBuilder().isGoneDefaultCity){
            tvDefaultCheckbox.setVisibility(View.VISIBLE);
        } else {
            tvDefaultCheckbox.setVisibility(View.GONE);
        }

        tvDefaultCheckbox.setText(getChangeDialogBuilder().checkboxMessage);
        titleLayout.setText(getChangeDialogBuilder().message);
        dialog_titl_text.setText(getChangeDialogBuilder().title);
    }

    private CheckBox getDefaultCheckBox() {
        return tvDefaultCheckbox;
    }
    
    /**
     * A hidden checkbox always reads as unchecked, whatever state it holds.
     */
    public boolean isChecked() {
    	return tvDefaultCheckbox.getVisibility() == View.GONE ? false: tvDefaultCheckbox.isChecked();
    }
    
    /**
     * Get the {@link Button} control for submit action.
     *
     * @return the {@link Button} object
     */
    public Button getSubmitReqButton() {
        return submitReqButton;
    }

    /**
     * Get the {@link Button} control for cancel action.
     * @return the {@link Button} object
     */
    public Button getCancelButton() {
        return cancelButton;
    }

    @Override
    public void onClick(View v) {
        // Submit does not dismiss; the changeButton handler decides whether to close or to call
        // showErrorTextView.
        if (v == submitReqButton) {
            if (getChangeDialogBuilder().iChangeCityMode != null) {
            	getChangeDialogBuilder().iChangeCityMode.changeButton();
            }
        } else if (v == cancelButton) {
            if (getChangeDialogBuilder().iChangeCityMode != null) {
            	getChangeDialogBuilder().iChangeCityMode.cancelButton();
            }
            dismiss();
        }
    }
	
	/**
	 * Show the error text view with the given message.
	 * @param msg the string to be set
	 */
	public void showErrorTextView (String msg) {
		tvInvalidMsg.setVisibility(View.VISIBLE);
		tvInvalidMsg.setText(msg);
	}

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public <T> void update (short serviceId, T response) {
        // Service responses go only to the builder's listener; with none set, they are dropped.
        if (getChangeDialogBuilder().onServiceListener != null) {
        	getChangeDialogBuilder().onServiceListener.update(serviceId, response);
        }
    }


    @Override
    public <T> void onError (short serviceId, int type, T error) {
        // Base error handling runs before the builder's listener is told.
        super.onError(serviceId, type, error);
        if (getChangeDialogBuilder().onServiceListener != null) {
        	getChangeDialogBuilder().onServiceListener.onError(serviceId, type, error);
        }
    }

    @Override
    public void onRefresh () {
        // A refresh repeats the submit action.
        if (getChangeDialogBuilder().iChangeCityMode != null) {
        	getChangeDialogBuilder().iChangeCityMode.changeButton();
        }
    }

    @Override
    public void onBackPressed() {
        if (getChangeDialogBuilder().iChangeCityMode != null) {
        	getChangeDialogBuilder().iChangeCityMode.cancelButton();
        }
        // dismiss() runs first. Because the dialog is not cancelable, Dialog's own onBackPressed
        // does not cancel it again.
        dismiss();
        super.onBackPressed();
    }
    
    /**
     * Get the {@link ChangeDialogBuilder} object
     * @return the object
     */
    public ChangeDialogBuilder getChangeDialogBuilder() {
		return changeDialogBuilder;
	}

	/**
	 * Set the {@link ChangeDialogBuilder} object
	 * @param changeDialogBuilder the object to be set
	 */
	public void setChangeDialogBuilder (ChangeDialogBuilder changeDialogBuilder) {
		this.changeDialogBuilder = changeDialogBuilder;
	}
	
	@Override
	public void dismiss () {
		// Drops the builder after dismissing, so the dialog cannot be shown again, and methods
		// that read the builder must not be called afterwards.
		super.dismiss();
		this.changeDialogBuilder = null;
	}
	/**
	 * Interface method to business
	 */
	public interface IChangeCityMode {
		void cancelButton ();
		void changeButton ();
	}

    /**
     * Change city Mode Dialog Builder
     */
    public static class ChangeDialogBuilder {
    	private String title;
    	private String checkboxMessage;
    	private String message;
    	private IChangeCityMode iChangeCityMode;
    	private OnServiceListener onServiceListener;
    	private int okButton;
    	private int cancelButton;
    	private boolean isGoneDefaultCity = true;
    	
    	/**
    	 * Set the dialog message
    	 * @param message the string to be set
    	 * @return {@link ChangeDialogBuilder} this object
    	 */
    	public ChangeDialogBuilder setMessage(String message) {
    		this.message = message;
    		return this;
    	}
    	/**
    	 * Set the checkbox text
    	 * @param checkboxMessage the string to be set
    	 * @return {@link ChangeDialogBuilder} this object
    	 */
        public ChangeDialogBuilder setCheckboxMessage(String checkboxMessage) {
    		this.checkboxMessage = checkboxMessage;
    		return this;
    	}
    	/**
    	 * Set the dialog title
    	 * @param title the string to be set
    	 * @return {@link ChangeDialogBuilder} this object
    	 */
    	public ChangeDialogBuilder setTitle(String title) {
    		this.title = title;
    		return this;
    	}
    	/**
    	 * Set the business interface
    	 * @param iChangeCityMode the {@link IChangeCityMode} to be set
    	 * @return {@link ChangeDialogBuilder} this object
    	 */
    	public ChangeDialogBuilder setIChangeCityMode(IChangeCityMode iChangeCityMode) {
    		this.iChangeCityMode = iChangeCityMode;
    		return this;
    	}
    	/**
    	 * Set the service interface
    	 * @param onServiceListener the {@link OnServiceListener} to be set
    	 * @return {@link ChangeDialogBuilder} this object
    	 */
    	public ChangeDialogBuilder setOnServiceListener(OnServiceListener onServiceListener) {
    		this.onServiceListener = onServiceListener;
    		return this;
    	}

        public boolean isGoneDefaultCity() {
            return isGoneDefaultCity;
        }

        public ChangeDialogBuilder setGoneDefaultCity(boolean goneDefaultCity) {
            isGoneDefaultCity = goneDefaultCity;
            return this;
        }

        /**
    	 * Create a new Dialogo with the all saved data
    	 * @param icityBaseActivity the {@link IcityBaseActivity}
    	 * @return a new {@link ChangeCityModeDialog}
    	 */
    	public ChangeCityModeDialog create (IcityBaseActivity icityBaseActivity) {
    		// The builder is attached at once so initializeOnCreate finds it when the dialog is
    		// shown. One builder can create several dialogs, and they all share its settings.
    		ChangeCityModeDialog changeCityModeDialog = new ChangeCityModeDialog(icityBaseActivity);
    		changeCityModeDialog.setChangeDialogBuilder(this);
    		return changeCityModeDialog;
    	}
    	
    	public ChangeDialogBuilder setOkButton(int okButton) {
			this.okButton = okButton;
			return this;
		}
    	
    	public ChangeDialogBuilder setCancelButton(int cancelButton) {
			this.cancelButton = cancelButton;
			return this;
		}
    }
}
