/*
 * Shows a dialog for one voucher with its item name, the provider's image and name, the voucher
 * code as text, and a QR code. displayBarCode builds the QR content by joining voucher fields,
 * signed-in user fields and the current city with commas. It then encrypts that text with
 * EncryptString and renders it as a bitmap sized from the screen. initializeOnCreate fills the
 * views from the Voucher passed to the constructor, and the close button dismisses the dialog.
 */
package com.talvotro.ui.module.order.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.talvotro.common.storage.CitySetting;
import com.talvotro.model.ICityManager;
import com.talvotro.model.business.module.order.dto.Voucher;
import com.talvotro.ui.base.IcityBaseDialog;
import com.talvotro.ui.base.IcityBaseFragment;
import com.talvotro.ui.base.view.CircularImageView;
import com.talvotro.ui.common.QrCode.QRCodeEncoder;
import com.talvotro.ui.common.encryption.EncryptString;
import com.talvotro.ui.utilities.ResourceUtility;
import com.renronor.icity.R;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

public class BarCodeDialog extends IcityBaseDialog {
    private Voucher myVoucher;
    private IcityBaseFragment icityBaseFragment;


    /**
     * The fragment is stored, not only passed to the base dialog, because displayBarCode reads the
     * window service from its activity.
     */
    public BarCodeDialog(IcityBaseFragment icityBaseFragment, Voucher myVoucher) {
        super(icityBaseFragment);
        this.icityBaseFragment = icityBaseFragment;
        this.myVoucher = myVoucher;


    }
    @Override
    protected int getDilaogView() {
        return R.layout.user_orders_barcode_layout;
    }

    /**
     * Left empty, so service responses sent to this dialog have no effect.
     */
    @Override
    public <T> void update(short serviceId, T response) {

    }

    @Override
    protected void initializeOnCreate() {


        TextView tvVoucherName = ResourceUtility.getTextView(this, R.id.tvVoucherName);
        tvVoucherName.setText(myVoucher.getItem_name());
        CircularImageView providerImg = ResourceUtility.getCircularImageView(this,R.id.providerImg);
        Picasso.with(getContext())
                .load(myVoucher.getProfile_thumbnail())
                .placeholder(R.drawable.placeholder_top_loading)
                .error(R.drawable.placeholder_top_loading)
                .into(providerImg);
        TextView tvProviderName = ResourceUtility.getTextView(this, R.id.tvProviderName);

        tvProviderName.setText(myVoucher.getOwner_name());



        // Called only once the layout is present, because displayBarCode looks up
        // imgDisplayBarCode on this dialog.
        displayBarCode();

        ImageButton close_icon = ResourceUtility.getImageButton(this,R.id.close_icon);
        close_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BarCodeDialog.this.dismiss();
                }
        });

        TextView textDisplayBarCode = ResourceUtility.getTextView(this,R.id.textDisplayBarCode);
        textDisplayBarCode.setText(myVoucher.getVoucher_code());

    }


    private void displayBarCode() {


        WindowManager manager = (WindowManager) icityBaseFragment.getActivity().getSystemService(Activity.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int width = point.x;
        int height = point.y;
        // The QR side is three quarters of the shorter screen edge. For a 1080 by 1920 screen that
        // is 1080 * 3 / 4 = 810 pixels, and integer division drops any fraction.
        int smallerDimension = width < height ? width : height;
        smallerDimension = smallerDimension * 3 / 4;

        // The payload holds the item name, user full name, user id, profile image, expiration,
        // voucher code, owner id and order date, in that order. The city id is appended next, for
        // nine fields in all.
        String barCodeString = myVoucher.getItem_name()+","+ ICityManager.getInstance().getUserInfo().getFullName()+","+
                ICityManager.getInstance().getUserInfo().getUser_id()+","+ICityManager.getInstance().getUserInfo().getProfileImage()+","+
                myVoucher.getExpiration_date_time()+","+ myVoucher.getVoucher_code()+","+ myVoucher.getOwner_id()+","+
                myVoucher.getOrder_date_time();

        barCodeString = barCodeString+","+ CitySetting.getInstance().getCurrentCityItem().getCityId();



        String barCodeStringEncrypted = null;
        // Encryption exceptions are only printed, not rethrown.
        try {
            barCodeStringEncrypted = EncryptString.encrypt(barCodeString);
        } catch (GeneralSecurityException | UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The format is passed by its enum name, and the computed size is passed as the encoder's
        // dimension.
        QRCodeEncoder qrCodeEncoder = new QRCodeEncoder(
                barCodeStringEncrypted,
                null,
                "TEXT_TYPE",
                BarcodeFormat.QR_CODE.toString(), smallerDimension);

        try {
            Bitmap bitmap = qrCodeEncoder.encodeAsBitmap();
            ImageView myImage = (ImageView) this.findViewById(R.id.imgDisplayBarCode);
            myImage.setImageBitmap(bitmap);

        } catch (WriterException e) {
            e.printStackTrace();
        }

    }


}
