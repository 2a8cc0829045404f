// Stand-in for com.gamerole.orcameralib.CameraActivity (ID-card camera screen, not served): there is no camera here, so
// it writes a generated card-sized JPEG to outputFilePath/outputFileName and returns RESULT_OK with the caller's extras.
package com.gamerole.orcameralib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import me.goldze.mvvmhabit.utils.KLog;

public class CameraActivity extends Activity {
    private static final String TAG = "CameraActivity";
    private static final String KEY_OUTPUT_FILE_PATH = "outputFilePath";
    private static final String KEY_OUTPUT_FILE_NAME = "outputFileName";
    private static final String KEY_CONTENT_TYPE = "contentType";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        String path = request.getStringExtra(KEY_OUTPUT_FILE_PATH);
        String name = request.getStringExtra(KEY_OUTPUT_FILE_NAME);
        boolean written = false;
        if (path != null) {
            File file = name != null ? new File(path, name) : new File(path);
            written = writeImage(file, request.getStringExtra(KEY_CONTENT_TYPE));
        }
        Intent result = new Intent();
        if (request.getExtras() != null) {
            result.putExtras(request.getExtras());
        }
        setResult(written ? RESULT_OK : RESULT_CANCELED, result);
        finish();
    }

    private boolean writeImage(File file, String contentType) {
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            KLog.e(TAG, "cannot create " + dir);
            return false;
        }
        Bitmap bitmap = Bitmap.createBitmap(856, 540, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(225, 232, 240));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(40);
        canvas.drawText(contentType != null ? contentType : "", 40, 80, paint);
        try (FileOutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            KLog.e(TAG, "cannot write " + file + ": " + e);
            return false;
        } finally {
            bitmap.recycle();
        }
    }
}
