/*
 * Each start helper opens this screen through startActivityForResult with a "style" extra.
 * onCreate registers for surface events and onResume opens the camera and starts the preview; each
 * frame goes through onPreviewFrame to decode, and the first decoded text goes to onScanned, which
 * answers the caller or opens a screen, then finishes. onPause releases the camera, and the
 * handled flag keeps later frames from being decoded once a code is read.
 */
package com.gardevo.activity.z_xing.android;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.fragment.app.Fragment;

import com.gardevo.R;
import com.gardevo.activity.activity_user_detail.ActivityAttributeCardFriend;
import com.gardevo.activity.activity_web.ActivityWebTitle;

import app.base.BaseActivity;

/**
 * QR scanner. Camera preview frames are decoded with ZXing; the text goes back to the caller in
 * the "context" extra. Opened without a caller waiting for a result, it opens what the code
 * names itself: a user card for "scanType=1&userId=…", a web page otherwise.
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    public SurfaceView previewView;
    public Camera camera;
    /**
     * Set once text is decoded and never cleared, since onScanned ends the screen; frames keep
     * arriving until onPause removes the callback.
     */
    public boolean handled = false;

    /**
     * A negative requestCode makes startActivityForResult act as a plain start, so
     * getCallingActivity is null and onScanned opens the code's target itself.
     */
    public static void start(Activity activity, String style, int requestCode) {
        Intent intent = new Intent(activity, CaptureActivity.class);
        intent.putExtra("style", style);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void start(Fragment fragment, String style, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), CaptureActivity.class);
        intent.putExtra("style", style);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void startForResult(Activity activity, String style, int requestCode) {
        start(activity, style, requestCode);
    }

    public static void ToCapture(Activity activity, String style, int requestCode) {
        start(activity, style, requestCode);
    }

    public static void ToCapture(Fragment fragment, String style, int requestCode) {
        start(fragment, style, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        setTitleText(getString(R.string.screenCode));
        previewView = (SurfaceView) findViewById(R.id.capture_preview);
        previewView.getHolder().addCallback(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Camera.open returns the first back-facing camera, or null where there is none; that
            // null, like a camera held elsewhere, ends in the catch and the screen shows no
            // preview.
            camera = Camera.open();
            // The surface may not exist yet at this point; surfaceCreated attaches the preview
            // again when it appears.
            camera.setPreviewDisplay(previewView.getHolder());
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (camera != null) {
            // The callback is removed before release so no frame reaches this screen for a
            // released camera, and the release lets the next onResume open it again.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        if (handled || data == null) {
            return;
        }
        // Frames come in the default NV21 format, whose first width × height bytes are the
        // luminance plane decode reads; at 640×480 that is 307200 bytes.
        Camera.Size size = cam.getParameters().getPreviewSize();
        String text = decode(data, size.width, size.height);
        if (text != null) {
            handled = true;
            onScanned(text);
        }
    }

    /**
     * Decodes a QR code in the luminance plane of an NV21 preview frame; null when none is found.
     * ZXing core (com.google.zxing:core) is looked up by name, so the screen still builds where
     * the library is not on the class path and then simply finds nothing.
     */
    public static String decode(byte[] data, int width, int height) {
        try {
            Class<?> sourceClass = Class.forName("com.google.zxing.PlanarYUVLuminanceSource");
            Object source = sourceClass.getConstructor(byte[].class, int.class, int.class, int.class, int.class,
                    int.class, int.class, boolean.class).newInstance(data, width, height, 0, 0, width, height, false);
            Class<?> luminanceClass = Class.forName("com.google.zxing.LuminanceSource");
            Object binarizer = Class.forName("com.google.zxing.common.HybridBinarizer")
                    .getConstructor(luminanceClass).newInstance(source);
            Object bitmap = Class.forName("com.google.zxing.BinaryBitmap")
                    .getConstructor(Class.forName("com.google.zxing.Binarizer")).newInstance(binarizer);
            Object reader = Class.forName("com.google.zxing.qrcode.QRCodeReader").newInstance();
            Object result = reader.getClass().getMethod("decode", bitmap.getClass()).invoke(reader, bitmap);
            return (String) result.getClass().getMethod("getText").invoke(result);
        } catch (Exception e) {
            // A missing class and a frame without a QR code end here alike, so onPreviewFrame just
            // waits for the next frame.
            return null;
        }
    }

    public void onScanned(String text) {
        // Non-null when the caller waits for a result, so the text goes back and nothing is opened
        // here.
        if (getCallingActivity() != null) {
            Intent data = new Intent();
            data.putExtra("context", text);
            setResult(RESULT_OK, data);
        } else {
            Uri uri = Uri.parse(text);
            if (uri.isHierarchical() && "1".equals(uri.getQueryParameter("scanType"))) {
                try {
                    // A missing or non-numeric userId throws here; it is only printed and the
                    // screen still finishes below.
                    ActivityAttributeCardFriend.start(this, Integer.parseInt(uri.getQueryParameter("userId")), false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                ActivityWebTitle.toWebLocation(this, text, 1);
            }
        }
        finish();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Only acts when onResume has already opened the camera; it then attaches the preview to
        // the surface that now exists.
        if (camera != null) {
            try {
                camera.setPreviewDisplay(holder);
                camera.setPreviewCallback(this);
                camera.startPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
