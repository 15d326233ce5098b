/*
 * Builds a new real-estate listing from three child views (basic info, location and extra info)
 * and submits it through RealStateController. Submitting validates all three blocks, then asks
 * whether to attach a cover photo: "yes" starts a photo pick whose result returns through
 * onActivityResult and sendUserCoverPhoto, "no" sends at once. Both paths end in sentRequest,
 * which merges every block's parameters into the shared addRealStateParams map. That map must be
 * created by submitAddPlaceReguest before sentRequest or onRefresh run. A success response shows a
 * dialog that closes the host activity.
 */
package com.talvotro.ui.module.realstate.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.talvotro.common.constant.ConstantsApplication;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.Dialog.GenericConfirmationDialog;
import com.talvotro.ui.base.IcityBaseFragment;
import com.talvotro.ui.common.cropper.CropperManager;
import com.talvotro.ui.module.places.controller.PlacesController;
import com.talvotro.ui.module.realstate.controller.RealStateController;
import com.talvotro.ui.module.realstate.view.BasicInfoBlockView;
import com.talvotro.ui.module.realstate.view.ExtraInfoBlock;
import com.talvotro.ui.module.realstate.view.LocationInfoBlockView;
import com.talvotro.ui.utilities.ErrorUtility;
import com.talvotro.ui.utilities.ResourceUtility;
import com.talvotro.ui.utilities.UiUtility;
import com.renronor.icity.R;
import com.renronor.library.engine.datamodel.base.IDSResponse;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;
import com.renronor.library.engine.datamodel.file.FileManager;
import com.renronor.library.engine.utilities.LogUtility;
import com.soundcloud.android.crop.Crop;
import com.velvavio.imageresizer.ImageResizer;
import com.velvavio.imageresizer.operations.ImageRotate;
import com.velvavio.imageresizer.operations.ImageRotation;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class AddRealStateFragment extends IcityBaseFragment {
    /**
     * Type ids compared with BasicInfoBlockView.getSelectedType(); the land id is the one that
     * hides facilities in updateUIOfExtraBlock.
     */
    public static final String REALSTATE_TYPES_SHOP="5";
    public static final String REALSTATE_TYPES_STORE="8";
    public static final String REALSTATE_TYPES_LAND="9";

    private static final String TAG = "AddRealStateFragment";
    private BasicInfoBlockView basicBlock;
    private LocationInfoBlockView locationBlock;
    private ExtraInfoBlock extraInfoBlock;
    /**
     * Created lazily on the first success response and reused after that.
     */
    private GenericConfirmationDialog suceessDilaog;
    /**
     * Comes from the "adId" argument and is sent as "idOfProduct"; it stays null when the fragment
     * has no arguments.
     */
    private String adId;

    @Override
    protected int getFragmentView() {
        return R.layout.realstate_add_realstate_frag;
    }

    @Override
    protected String getName() {
        return "icity:RealEstateAdd";
    }

    @Override
    protected boolean enableLoadingLayout() {
        return true;
    }

    @Override
    protected void initializeOnCreate(Bundle savedInstanceState) {

    }

    @Override
    protected void initializeOnCreateView(View view) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            adId = bundle.getString("adId");
        }
        basicBlock = (BasicInfoBlockView) ResourceUtility.getLinearLayout(view, R.id.basicInfoBlock);
        locationBlock = (LocationInfoBlockView) ResourceUtility.getLinearLayout(view, R.id.contactInfoBlock);
        extraInfoBlock = (ExtraInfoBlock) ResourceUtility.getLinearLayout(view, R.id.extraInfoBlock);
        // Hands this fragment to the extra block before its first UI update below.
        extraInfoBlock.addRealEstateFragment(this);
        updateUIOfExtraBlock();

        setHasOptionsMenu(true);

    }

    /**
     * Any selected type other than land shows the facilities, and land hides them. The raw type is
     * then passed to disableBtn. getSelectedType must not return null, because equals is called on
     * it.
     */
    public void updateUIOfExtraBlock() {

        if (!(getBasicBlock().getSelectedType().equals(AddRealStateFragment.REALSTATE_TYPES_LAND))) {
            extraInfoBlock.showFacilities();

        } else {
            extraInfoBlock.hideFacilities();
        }

        extraInfoBlock.disableBtn(getBasicBlock().getSelectedType());

    }

    public LocationInfoBlockView getLocationBlock() {

        return locationBlock;
    }

    public BasicInfoBlockView getBasicBlock() {

        return basicBlock;
    }

    public ExtraInfoBlock getExtraInfoBlock() {
        return extraInfoBlock;
    }

    @Override
    protected void initializeAfterCreate() {

    }

    /**
     * Every response hides both loading indicators and unregisters the listener, but only the
     * add-item service shows the success dialog. The final log line casts the response to
     * IDSResponse.
     */
    @Override
    public <T> void update(short serviceId, T response) {

        super.update(serviceId, response);
        hideLoadingProgress();
        UIManager.getInstance().hideLoadingDialog();
        PlacesController.unRegister(TAG, ConstantsApplication.SERVICEID_REALSTATE_ADD_REALSTATE_ITEM);

        if (serviceId == ConstantsApplication.SERVICEID_REALSTATE_ADD_REALSTATE_ITEM) {


            if (suceessDilaog == null) {

                // Confirming dismisses the dialog and finishes the host activity only if it is
                // still alive.
                suceessDilaog = new GenericConfirmationDialog(getActivity(), getString(R.string.dialog_sucess_title), getString(R.string.add_item_sucess), getString(R.string.ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        suceessDilaog.dismiss();
                        if (getActivity() != null && !getActivity().isFinishing())
                            getActivity().finish();

                    }
                }, null, null);

            }

            // A second success response while the dialog is visible dismisses it rather than
            // showing it again.
            if (!suceessDilaog.isShowing())
                suceessDilaog.show();
            else
                suceessDilaog.dismiss();

        }

        LogUtility.writeInfoLog(TAG, ((IDSResponse) response).toString());
    }

    @Override
    protected void sendMainScreenReq() {
        hideLoadingProgress();

        submitAddPlaceReguest();
    }


    /**
     * Registers this fragment for the add-item response and starts a fresh parameter map, so
     * values from an earlier attempt are not carried over.
     */
    private void submitAddPlaceReguest() {
        RealStateController.register(TAG, ConstantsApplication.SERVICEID_REALSTATE_ADD_REALSTATE_ITEM, this);

        addRealStateParams = new HashMap<>();

        hideLoadingProgress();


        // && short-circuits, so a later block is not validated once an earlier one fails.
        if (getBasicBlock().validateBasicView() && getLocationBlock().validateLoactionBlock() && getExtraInfoBlock().validateExtraBloackInfoParamter()) {

            if (uploadCoverPhotoDialog == null) {

                uploadCoverPhotoDialog = new GenericConfirmationDialog(getActivity(), getString(R.string.dialog_sucess_title), getString(R.string.dialog_upload_cover_msg), getString(R.string.dialog_upload_cover_btn_yes), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        uploadCoverPhotoDialog.dismiss();
                        // Tags the photo pick with the cover-photo user request code, which
                        // onActivityResult checks to route the result to sendUserCoverPhoto.
                        UiUtility.showPhotoChoice(getActivity(), 0, UiUtility.CAMERA_CODE, ConstantsApplication.USER_REQUEST_CODE_ADD_REAL_ESTATE_COVER_PHOTO);

                    }
                }, getString(R.string.dialog_upload_cover_btn_no), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        uploadCoverPhotoDialog.dismiss();

                        sentRequest();
                    }
                });

            }
            if (!uploadCoverPhotoDialog.isShowing())
                uploadCoverPhotoDialog.show();
            else
                uploadCoverPhotoDialog.dismiss();

        }

    }

    /**
     * Keys are merged in order: adId first, then basic, location and extra blocks. A later block
     * overwrites any same-named key from an earlier one. A "thumbnail" added by sendUserCoverPhoto
     * stays in the map. The loading dialog shown here is hidden again in update or onError.
     */
    private void sentRequest() {
        addRealStateParams.put("idOfProduct",adId);
        LogUtility.writeInfoLog("prod", "submitAddPlaceReguest() : " + adId);

        addRealStateParams.putAll(getBasicBlock().getAddParam());

        addRealStateParams.putAll(getLocationBlock().getAddParam());

        addRealStateParams.putAll(getExtraInfoBlock().getAddParam());

        UIManager.getInstance().showLoadingDialog(getActivity());

        RealStateController.addRealStateItem(addRealStateParams);
    }

    /**
     * Shared between submitAddPlaceReguest, sendUserCoverPhoto, sentRequest and onRefresh; it is
     * null until the first submit.
     */
    private HashMap<String,Object> addRealStateParams;
    private GenericConfirmationDialog uploadCoverPhotoDialog;

    public void sendDataToServer() {
        loadData();
    }

    /**
     * Resends the current map without validating the blocks again.
     */
    @Override
    public void onRefresh(int reason) {

        sentRequest();


    }

    @Override
    public <T> void onError(short serviceId, int type, T error) {
        // The loading dialog is hidden before the base class gets the error, whether or not the
        // base class handles it.
        UIManager.getInstance().hideLoadingDialog();

        super.onError(serviceId, type, error);

        if (!super.isErrorHnadled()) {
            PlacesController.unRegister(TAG, ConstantsApplication.SERVICEID_REALSTATE_ADD_REALSTATE_ITEM);

            // Only IDSExceptions and IDSResponse errors produce a message; any other error type is
            // ignored here.
            if (error instanceof IDSExceptions) {
                UIManager.getInstance().showError(ErrorUtility.getMessage(getActivity(), (IDSExceptions) error));
            } else if (error instanceof IDSResponse) {
                UIManager.getInstance().showError(ErrorUtility.getInstance().getMessage((IDSResponse) error));
            }
        }

    }

    @Override
    protected void onFragmnentDestroy() {

    }


    public void updateUIOfLocationBlock(String type) {

        getLocationBlock().updateUI(type);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches on the user request code stored by UiUtility, not on requestCode. Each branch
        // also requires CropperManager to accept the result, otherwise the base class handles it.
        int userRequestCode = UiUtility.getUserRequestCode();

        // 7: cover photo chosen for upload, 77: image for the basic info holder
        if (userRequestCode == ConstantsApplication.USER_REQUEST_CODE_ADD_REAL_ESTATE_COVER_PHOTO && CropperManager.handleOnActivityResult(getActivity(), requestCode, resultCode, data, 10, 10)) {
            // A cancelled cover-photo pick sends nothing, so the listing is not submitted.
            if (resultCode == Activity.RESULT_OK) {
              sendUserCoverPhoto(data.getData());
            }
        }

        else if (userRequestCode == ConstantsApplication.USER_REQUEST_CODE_CHOOSE_MULTI_PHOTO && CropperManager.handleOnActivityResult(getActivity(), requestCode, resultCode, data, 20, 10)) {
            {
                handleCrop(resultCode, data);
            }
        }

        else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * Sources treated as larger than 1 MB are decoded from their file path at a quarter of their
     * size and turned upright from their EXIF orientation. Smaller ones are loaded whole through
     * MediaStore. The bitmap is then scaled to 200x200, encoded with getPPString and stored as
     * "thumbnail" before sending. Any exception or OutOfMemoryError shows its message and skips
     * the send. The stream is closed in every case.
     */
    private void sendUserCoverPhoto(Uri uri) {
        InputStream ins = null;
        try {
            Bitmap bitmap;
            ins = getActivity().getContentResolver().openInputStream(uri);

            // Estimates the size from available(); for example, 3,145,728 bytes gives 3.0 MB.
            double lengthInMb = ins.available() / 1024.0 / 1024.0;

            if (lengthInMb > 1.0) {
                // Large images are scaled down to a quarter before use
                String filePath = FileManager.getInstance().getRealPathFromURI(getActivity(), uri);
                File imageFile = new File(filePath);
                BitmapFactory.Options options = new BitmapFactory.Options();
                BitmapFactory.decodeStream(ins, null, options);
                // For example, a 4000x3000 source gives 1000x750.
                int newWidth = (int) (0.25 * options.outWidth);
                int newHeight = (int) (0.25 * options.outHeight);
         bitmap = ImageResizer.resize(imageFile, newWidth, newHeight);
                ExifInterface ei = new ExifInterface(filePath);
                // A missing tag defaults to 1, which matches ORIENTATION_NORMAL. Mirrored
                // orientations reach the default case and are left as they are.
                int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
                switch (orientation) {
                    case ExifInterface.ORIENTATION_NORMAL:
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        bitmap = ImageRotate.rotate(bitmap, ImageRotation.CW_90);

                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        bitmap = ImageRotate.rotate(bitmap, ImageRotation.CW_180);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        bitmap = ImageRotate.rotate(bitmap, ImageRotation.CW_270);
                        break;
                    default:

                        break;
                }

            } else {
                bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), uri);
            }

            // Scales whichever bitmap was chosen to 200x200 before encoding.
            String imgInString = UiUtility.getPPString(
                    UiUtility.getResizedBitmap(bitmap, 200, 200));

            addRealStateParams.put("thumbnail", imgInString);
            sentRequest();
        } catch (Exception e) {
            e.printStackTrace();

            UIManager.getInstance().showError(e.getMessage());
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            UIManager.getInstance().showError(e.getMessage());
        } finally {
            if (ins != null) {
                try {
                    ins.close();
                } catch (IOException ignored) {
                }
            }
        }

    }


    /**
     * A successful crop sets the basic block's holder image, a crop error shows its message in a
     * toast, and any other result code is ignored.
     */
    private void handleCrop(final int resultCode, final Intent result) {
        if (resultCode == Activity.RESULT_OK) {

            getBasicBlock().getImageHolder().setholderimage(result.getData());

        } else if (resultCode == Crop.RESULT_ERROR) {
            Toast.makeText(getActivity(), Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


}
