/*
 * A surface view that owns an android.hardware.Camera and ties its lifetime to the surface. When
 * the surface is created, the camera for cameraFacing is opened; a size change restarts preview
 * through initPreview; destruction releases the camera. initPreview binds the surface, fixes
 * portrait display orientation, picks preview and picture sizes in configureCamera and starts
 * preview. Autofocus runs as a loop: each completed focus posts this view as a Runnable 500 ms
 * later, and run() starts the next focus while a camera is open.
 */
package com.gardevo.activity.activity_camera;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import app.camera.AspectRatio;
import app.camera.CameraProvider;
import app.camera.Size;
import app.camera.SizeMap;

import java.util.List;
import java.util.SortedSet;

public class VideoCameraView extends SurfaceView implements SurfaceHolder.Callback,
        Camera.AutoFocusCallback, Runnable, CameraProvider {

    public AspectRatio aspectRatio;
    public Camera camera = null;
    /**
     * Read from the package manager's autofocus feature at construction; startPreview starts a
     * focus only when it is true.
     */
    public Boolean autoFocusSupported = true;
    /**
     * Screen pixel size is captured once in setupSurface, and configureCamera compares preview
     * ratios against it.
     */
    public int screenWidth = 0;
    public int screenHeight = 0;
    /**
     * Tracks whether preview is running, so stopPreview calls the camera only when needed.
     */
    public boolean previewing = false;
    /**
     * Chosen by configureCamera and then overwritten with the final preview dimensions; getW and
     * getH read it directly.
     */
    public Camera.Size previewSize = null;
    public final SizeMap previewSizes = new SizeMap();
    public final SizeMap pictureSizes = new SizeMap();
    public int cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
    /**
     * Zoom counter kept between 1 and the rounded maximum ratio, and passed to setZoom as an int.
     */
    public float zoom = 1f;

    public VideoCameraView(Context context) {
        super(context);
        setupSurface();
    }

    public VideoCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupSurface();
    }

    public VideoCameraView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupSurface();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Releasing first avoids holding a camera from an earlier surface; any failure to open
        // leaves camera null.
        try {
            releaseCamera();
            openCamera();
        } catch (Exception e) {
            camera = null;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Preview is stopped before re-initialising, so preview size and parameters change while
        // preview is stopped.
        stopPreview();
        initPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        releaseCamera();
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        // Ignores success: 500 ms later run() starts the next focus, which keeps the loop going
        // until the camera is released.
        postDelayed(this, 500);
    }

    /**
     * implements the run method for Runnable class
     */
    @Override
    public void run() {
        // A focus failure releases the camera, which also ends the loop because later runs see
        // null.
        if (camera != null) {
            try {
                camera.autoFocus(this);
            } catch (Exception e) {
                releaseCamera();
            }
        }
    }

    /**
     * true steps zoom up by one while it is below the maximum, false steps it down while it is
     * above 1; with a maximum of 4, repeated true calls reach 4 and stay there. camera must be
     * open.
     */
    public void setZoomRatios(boolean isAddOrMinus) {
        float maxZoom = getPictureMaxZoom();
        if (isAddOrMinus) {
            if (zoom < maxZoom)
                zoom += 1f;
        } else {
            if (zoom > 1f)
                zoom -= 1f;
        }
        Camera.Parameters parameters = camera.getParameters();
        parameters.setZoom((int) zoom);
        camera.setParameters(parameters);
    }

    public void startPreview() {
        if (camera != null) {
            // Starting autofocus here also starts the refocus loop through onAutoFocus.
            camera.startPreview();
            if (autoFocusSupported)
                camera.autoFocus(this);
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            camera.stopPreview();
            previewing = false;
        }
    }

    @Override
    public Camera getCamera() {
        return camera;
    }

    public final void setupSurface() {
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        autoFocusSupported = getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS);
        // Registers this view for surface callbacks before the surface exists, so surfaceCreated
        // is what opens the camera.
        getSurfaceHolder().addCallback(this);
        getSurfaceHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    /**
     * Always puts the smaller dimension first: a 1920x1080 or a 1080x1920 screen both give
     * of(1080, 1920), matching the portrait-ordered sizes kept in the SizeMaps.
     */
    private AspectRatio getDeviceAspectRatio() {
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        int x = metrics.widthPixels;
        int y = metrics.heightPixels;
        int maxRatio = Math.max(x, y);
        int minRatio = Math.min(x, y);

        return AspectRatio.of(minRatio, maxRatio);
    }

    public void releaseCamera() {
        if (camera != null) {
            stopPreview();
            // Clears the preview callback before release; calling this again with camera null does
            // nothing.
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
    }

    public final void initPreview() {
        try {
            // Any exception, including a null camera after a failed open, releases the camera
            // instead of propagating.
            camera.setPreviewDisplay(getSurfaceHolder());
            camera.setDisplayOrientation(90);
            configureCamera();
            startPreview();
        } catch (Exception e) {
            releaseCamera();
        }
    }

    public void openCamera() {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        // Opens the first camera whose facing matches and breaks after that one even if opening it
        // fails; if none matches, camera is left unchanged.
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == cameraFacing) {
                try {
                    camera = Camera.open(i);
                } catch (Exception ex) {
                    if (camera != null) {
                        camera.release();
                        camera = null;
                    }
                }
                break;
            }
        }
    }

    @Override
    public SurfaceHolder getSurfaceHolder() {
        return getHolder();
    }

    public int getW() {
        return previewSize.width;
    }

    public int getH() {
        return previewSize.height;
    }

    /**
     * configurate the Camera
     */
    public final void configureCamera() {
        aspectRatio = getDeviceAspectRatio();
        Camera.Parameters parameters = camera.getParameters();
        // Sizes
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        // Starts with a difference of 10 and keeps the size whose width/height ratio is closest to
        // screenHeight/screenWidth. On a 1080x1920 screen (1.778), 1280x720 scores 0 and beats
        // 640x480 (1.333, difference 0.444). Every size is also stored portrait-ordered (min, max)
        // in previewSizes.
        float currentRatio = 10;
        this.previewSizes.map.clear();
        for (Camera.Size size : sizes) {
            int width = Math.min(size.width, size.height);
            int height = Math.max(size.width, size.height);
            previewSizes.add(new Size(width, height));
            float ratio = Math.abs((float) size.width / (float) size.height - (float) screenHeight / (float) screenWidth);  //支持的分辨率中哪个分辨率的宽高比接近设备分辨率的宽高比？
            // Seeds previewSize on the first configuration, so it is never null afterwards even if
            // no difference falls below 10.
            if (previewSize == null) {
                previewSize = size;
            }

            if (currentRatio > ratio) {
                previewSize = size;
                currentRatio = ratio;
            }
        }
        sizes = parameters.getSupportedPictureSizes();
        this.pictureSizes.map.clear();
        for (Camera.Size size : sizes) {
            int width = Math.min(size.width, size.height);
            int height = Math.max(size.width, size.height);
            pictureSizes.add(new Size(width, height));
        }

        SortedSet<Size> currentPreviewSizes = previewSizes.sizesFor(aspectRatio);
        int surfaceWidth = getWidth();
        int surfaceHeight = getHeight();

        // The surface size is put in portrait order so it compares with the portrait-ordered
        // sizes.
        boolean needSwapDimensions = surfaceWidth > surfaceHeight;
        if (needSwapDimensions) {
            //noinspection SuspiciousNameCombination
            surfaceWidth = getHeight();
            surfaceHeight = getWidth();
        }

        // Walks the sizes matching the device ratio in set order and stops at the first one that
        // covers the surface in both dimensions. If no size covers it, the walk ends on the last
        // one; if no sizes match, the surface size itself is used.
        Size currentSize = new Size(surfaceWidth, surfaceHeight);
        if (currentPreviewSizes != null && !currentPreviewSizes.isEmpty()) {
            for (Size size : currentPreviewSizes) {
                currentSize = size;
                if (surfaceWidth <= size.width && surfaceHeight <= size.height) {
                    break;
                }
            }
        }
        SortedSet<Size> currentPictureSizes = pictureSizes.sizesFor(aspectRatio);
        // The picture size is the last entry of the ratio-matched set, or the camera's current
        // picture size when that set is empty.
        Size currentPictureSize = currentPictureSizes != null && !currentPictureSizes.isEmpty()
                ? (Size) currentPictureSizes.last()
                : new Size(parameters.getPictureSize().width, parameters.getPictureSize().height);

        // Camera sizes are landscape-ordered, so the larger value goes to width: a chosen
        // 1080x1920 is set as 1920x1080.
        parameters.setPreviewSize(
                Math.max(currentSize.width, currentSize.height),
                Math.min(currentSize.width, currentSize.height));
        parameters.setPictureSize(
                Math.max(currentPictureSize.width, currentPictureSize.height),
                Math.min(currentPictureSize.width, currentPictureSize.height));

        // Overwrites the fields of the size picked by the ratio search with the final choice, so
        // getW and getH report what was actually set.
        previewSize.width = Math.max(currentSize.width, currentSize.height);
        previewSize.height = Math.min(currentSize.width, currentSize.height);
        // JPEG output is rotated 90 degrees at full quality, and auto focus is chosen only if the
        // camera lists it.
        parameters.setRotation(90);
        parameters.setJpegQuality(100);
        parameters.setPictureFormat(ImageFormat.JPEG);
        List<String> focusModes = parameters.getSupportedFocusModes();
        for (String mode : focusModes) {
            if (mode.equals(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(mode);
                break;
            }
        }
        camera.setParameters(parameters);
    }

    public float getPictureMaxZoom() {

        List<Integer> ratios = getAllZoomRatio();
        if (ratios == null) {
            return 1f;
        } else {
            // Zoom ratios are given in hundredths, so the largest entry divided by 100 and rounded
            // is the maximum factor: 400 gives 4 and 350 rounds to 4. Without zoom support the
            // maximum is 1.
            return Math.round(ratios.get(ratios.size() - 1) / 100f);
        }
    }

    public List<Integer> getAllZoomRatio() {
        // Returns null when zoom is unsupported, which getPictureMaxZoom treats as a maximum of 1;
        // camera must be open.
        Camera.Parameters p = camera.getParameters();
        if (p.isZoomSupported()) {
            return p.getZoomRatios();
        }
        return null;
    }

    @Override
    public int getCameraFrom() {
        return cameraFacing;
    }

}
