/*
 * Fetches an image URL as a Bitmap through Glide bound to the given activity, then writes it on a
 * ThreadUtils worker thread as a JPEG under a romImg folder inside Constants.EXTERNAL_FILES_DIR.
 * Both public overloads share saveBitmap; the shorter one passes a null listener. The listener
 * hears only about success, posted back to the activity's UI thread; a failed load or a failed
 * write produces no callback.
 */
package com.example.gamelibrary.glide;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.example.gamelibrary.common.Constants;
import com.example.gamelibrary.listener.LoadInfoListener;
import com.example.gamelibrary.utils.ThreadUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class GlideUtils {

    private static final String TAG = "DownloadImageUtils";

    /**
     * 使用Glide下载图片
     *
     * @param activity
     * @param url      图片的url地址
     * @param fileName 文件名字
     */
    public static void saveImgToLocal(Activity activity, String url, String fileName) {
        Glide.with(activity)
                .asBitmap()
                .load(url)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        saveBitmap(activity, resource, fileName, null);
                    }

                    // Required by CustomTarget; left empty because the bitmap is handed straight
                    // to saveBitmap and no view holds it.
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });

    }

    public static void saveImgToLocal(Activity activity, String url, String fileName, LoadInfoListener loadInfoListener) {
        Glide.with(activity)
                .asBitmap()
                .load(url)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        saveBitmap(activity, resource, fileName, loadInfoListener);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });

    }

    private static void saveBitmap(Activity activity, Bitmap bitmap, String fileName, LoadInfoListener loadInfoListener) {
        ThreadUtils.getInstance().execute(() -> {
            try {
                String filePath = Constants.EXTERNAL_FILES_DIR + "/romImg";
                File saveDir = new File(filePath);
                if (!saveDir.exists()) {//判断目录是否存在，如果不存在就创建目录
                    // mkdir creates only the last folder, so EXTERNAL_FILES_DIR must already
                    // exist; if it fails, opening the stream below throws and the catch handles
                    // it.
                    saveDir.mkdir();
                }

                File file = new File(filePath + File.separator + fileName);
                // An existing file is kept here but truncated when the stream opens, so a repeated
                // fileName replaces the older image.
                if (!file.exists()) {
                    file.createNewFile();
                }

                try (FileOutputStream out = new FileOutputStream(file)) {
                    // Always JPEG at quality 100, whatever extension fileName carries;
                    // transparency is not kept.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                }

                Log.i(TAG, "saveBitmap: " + file.getAbsolutePath());
                if (loadInfoListener != null) {
                    activity.runOnUiThread(() -> {
                        loadInfoListener.onSuccess();
                    });
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
    }
}
