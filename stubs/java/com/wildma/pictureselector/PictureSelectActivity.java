// Stand-in for com.wildma.pictureselector.PictureSelectActivity (image picker library, not served): asks the system
// for an image (ACTION_GET_CONTENT image/*), copies it into the cache and returns a PictureBean with that file's path
// and Uri under PictureSelector.PICTURE_RESULT; RESULT_CANCELED with no data when nothing was picked.
package com.wildma.pictureselector;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class PictureSelectActivity extends Activity {
    private static final int PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri picked = data == null ? null : data.getData();
        File file = picked == null ? null : copy(picked);
        if (resultCode == RESULT_OK && file != null) {
            Intent result = new Intent();
            result.putExtra(PictureSelector.PICTURE_RESULT, new PictureBean(file.getPath(), Uri.fromFile(file), false));
            setResult(RESULT_OK, result);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private File copy(Uri uri) {
        File file = new File(getCacheDir(), "picture_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file;
        } catch (Exception e) {
            return null;
        }
    }
}
