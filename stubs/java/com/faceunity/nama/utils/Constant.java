// Stand-in for com.faceunity.nama.utils.Constant (FaceUnity Nama SDK, not served).
package com.faceunity.nama.utils;

import android.os.Environment;

import java.io.File;

public final class Constant {
    /** Folder for optional external effect files, such as switch_config.json. */
    public static final String EXTERNAL_FILE_PATH =
            Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "FaceUnity" + File.separator;

    private Constant() {
    }
}
