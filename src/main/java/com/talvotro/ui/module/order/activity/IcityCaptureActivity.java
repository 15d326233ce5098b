/*
 * Lets the user look up an order reference, either by scanning a barcode or by typing a code.
 * Scanning runs through a journeyapps CaptureManager that is built from the launching intent. The
 * activity forwards each lifecycle callback to that manager. A typed code goes to makeAction,
 * which registers this activity as the OnServiceListener for SERVICEID_ORDER_REFERE_CODE and then
 * asks ClientOrdersController for the reference. The reply comes back through update or onError,
 * which hide the loading dialog and unregister. A successful reply is returned to the caller as a
 * result intent.
 */
package com.talvotro.ui.module.order.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.talvotro.model.ICityManager;
import com.talvotro.model.business.module.clientorder.dto.OrderReferenceResponse;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.module.clientorders.controller.ClientOrdersController;
import com.talvotro.ui.utilities.ErrorUtility;
import com.renronor.icity.R;
import com.renronor.library.engine.datamodel.base.IDSResponse;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;
import com.renronor.library.engine.datamodel.listener.OnServiceListener;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.CompoundBarcodeView;
import com.talvotro.common.constant.ConstantsApplication;

public class IcityCaptureActivity extends Activity implements OnServiceListener {

    FrameLayout capture_container;
    Button but_scan_id;
    EditText edit_scan_id;

    final String TAG = "IcityCaptureActivity";

    private CompoundBarcodeView barcodeScannerView;
    private CaptureManager capture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before setContentView, so whatever forcedChangeLang applies for Arabic is in place
        // when the layout is inflated.
        if (ICityManager.getInstance().getCurrentLang().equals("ar")) {
            ICityManager.getInstance().forcedChangeLang(this, "ar", ICityManager.getInstance().getCurrentLang());
        }

        setContentView(R.layout.icity_capture_activity);
        capture_container = (FrameLayout) findViewById(R.id.capture_container);
        but_scan_id = (Button) findViewById(R.id.but_scan_id);
        edit_scan_id = (EditText) findViewById(R.id.edit_scan_id);
        // Must come after capture_container is looked up, because the scanner layout is inflated
        // into that container.
        getScannView(savedInstanceState);

        but_scan_id.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // An empty field shows the enter_code error and sends nothing. Non-empty text
                // clears any earlier error and is sent as the code.
                if (!TextUtils.isEmpty(edit_scan_id.getText().toString())) {
                    edit_scan_id.setError(null);
                    makeAction(edit_scan_id.getText().toString());
                } else {
                    edit_scan_id.setError(getResources().getString(R.string.enter_code));
                }
            }
        });
    }

    private void getScannView(Bundle savedInstanceState) {

        // With attachToRoot true, inflate returns capture_container itself, so the scanner view is
        // found by id inside it.
        barcodeScannerView = (CompoundBarcodeView) getLayoutInflater().inflate(R.layout.zxing_capture, capture_container, true).findViewById(R.id.zxing_barcode_scanner);
        capture = new CaptureManager(this, barcodeScannerView);
        // Scan settings come from the launching intent, plus any saved state. decode() then starts
        // scanning.
        capture.initializeFromIntent(getIntent(), savedInstanceState);
        capture.decode();
    }

    @Override
    protected void onResume() {
        super.onResume();
        capture.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        capture.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ClientOrdersController.unRegister("IcityCaptureActivity", ConstantsApplication.SERVICEID_ORDER_REFERE_CODE);
        capture.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        capture.onSaveInstanceState(outState);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The scanner view gets the first chance to consume the key, and the default handling runs
        // only if it does not.
        return barcodeScannerView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    // ServiceListeners

    @Override
    public <T> void update(short serviceId, T response) {
        // Runs for any service id this listener receives. It always hides the loading dialog and
        // unregisters, but only the order-reference reply sets RESULT_OK with the "dataWithComa"
        // extra and closes the screen.
        UIManager.getInstance().hideLoadingDialog();

        ClientOrdersController.unRegister("IcityCaptureActivity", serviceId);
        if (serviceId == ConstantsApplication.SERVICEID_ORDER_REFERE_CODE) {
            OrderReferenceResponse orderReferenceResponse = (OrderReferenceResponse) response;
            Intent returnIntent = new Intent();
            returnIntent.putExtra("dataWithComa", orderReferenceResponse.getData().getOrderReferenceContaint());
            setResult(RESULT_OK, returnIntent);
            finish();
        }
    }

    @Override
    public <T> void onError(short serviceId, int type, T error) {
        UIManager.getInstance().hideLoadingDialog();

        ClientOrdersController.unRegister("IcityCaptureActivity", serviceId);
        if (error instanceof IDSExceptions) {
            UIManager.getInstance().showError(this, ErrorUtility.getMessage(this, (IDSExceptions) error));
        } else if (error instanceof IDSResponse) {
            if (((IDSResponse) error).getCode().equals("3")) {
                UIManager.getInstance().showConfiDialog(R.string.client_order_voucher_not_found, null);
            }
        }

        finish();
    }

    /**
     * Registration has to happen before the request is sent, so that the reply finds this
     * listener. onDestroy, update and onError each remove it again under the same tag.
     */
    private void makeAction(String qrCode) {
        UIManager.getInstance().showLoadingDialog(this);
        ClientOrdersController.register("IcityCaptureActivity", ConstantsApplication.SERVICEID_ORDER_REFERE_CODE, this);
        ClientOrdersController.onOrderReference(qrCode);
    }

}
