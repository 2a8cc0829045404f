// Stand-in for com.wildma.pictureselector.PictureSelector (image picker library, not served): selectPicture starts
// PictureSelectActivity, which lets the system pick an image and answers the caller's request code with a PictureBean
// under PICTURE_RESULT. Cropping is left to the app (it crops with android-crop itself).
package com.wildma.pictureselector;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

public class PictureSelector {
    public static final int SELECT_REQUEST_CODE = 0x15;
    public static final String PICTURE_RESULT = "picture_result";

    private final Activity activity;
    private final Fragment fragment;
    private final int requestCode;

    private PictureSelector(Activity activity, Fragment fragment, int requestCode) {
        this.activity = activity;
        this.fragment = fragment;
        this.requestCode = requestCode;
    }

    public static PictureSelector create(Activity activity, int requestCode) {
        return new PictureSelector(activity, null, requestCode);
    }

    public static PictureSelector create(Fragment fragment, int requestCode) {
        return new PictureSelector(null, fragment, requestCode);
    }

    /** cropEnabled and the crop sizes are accepted; the picture comes back uncropped (isCut false). */
    public void selectPicture(boolean cropEnabled, int cropWidth, int cropHeight, int ratioWidth, int ratioHeight) {
        if (fragment != null) {
            fragment.startActivityForResult(new Intent(fragment.requireContext(), PictureSelectActivity.class), requestCode);
        } else {
            activity.startActivityForResult(new Intent(activity, PictureSelectActivity.class), requestCode);
        }
    }
}
