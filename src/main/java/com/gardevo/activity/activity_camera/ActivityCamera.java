/*
 * Runs a capture screen where a short tap on the shutter takes a photo and holding it records a
 * video, then lets the user send or retake the result. The layout is inflated and set up only once
 * camera, audio and storage permissions are all granted, either in onCreate or in the permission
 * callback. initView must run before initEvent and initData because both use the looked-up views.
 * Two main-thread handlers share the recording state: a delayed message from the shutter press
 * starts the MediaRecorder, and a one-second timer advances the counter and progress ring until it
 * stops the recorder.
 */
package com.gardevo.activity.activity_camera;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.taldalia.sdk.util.LogUtil;
import com.gardevo.R;
import com.gardevo.widget.CircularProgressView;

import d.u.AppUtils;

import app.base.BaseActivity;
import app.camera.AutoFocusListener;
import app.camera.PictureTakerTask;
import app.camera.RecorderErrorListener;
import app.camera.RecorderInfoListener;
import app.camera.VideoRecorder;
import app.chat.localimage.LocalImageInfo;
import app.picker.ImageSelectionManager;
import app.util.TaskExecutor;

import java.io.File;
import java.io.IOException;

public class ActivityCamera extends BaseActivity {

    public CircularProgressView progressView;
    public TextView recordTimeView;
    public ImageView retakeButton, shutterButton, takePhotoButton, changeCameraButton, sendButton;
    public VideoCameraView cameraView;
    public VideoView videoView;

    public VideoRecorder recorder;

    /**
     * True only when audio recording, external storage write and camera permissions are all
     * granted; if any one is missing the result is false, and both onCreate and the permission
     * callback act on that.
     */
    public static boolean hasPermissions(Context context) {

        return androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
                && androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Handed to ImageSelectionManager as its preview image when the send button is pressed, just
     * before the activity finishes with RESULT_OK.
     */
    public LocalImageInfo pendingResult = new LocalImageInfo();
    public String label;
    public int permissionRequestCode = 111;

    /**
     * When any permission is missing, no layout is set here at all; the screen stays empty until
     * onRequestPermissionsResult either builds it or finishes.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        hitTitleLayout();
        if (!hasPermissions(this)) {
            androidx.core.app.ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.RECORD_AUDIO}, permissionRequestCode);
        } else {
            setContentView(R.layout.activity_camera);
            initView();
            initEvent();
            initData();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code and grant arrays are not inspected; the permissions are checked again
        // directly, so if any of the three is denied the activity closes.
        if (!hasPermissions(this)) {
            finish();
        } else {
            setContentView(R.layout.activity_camera);
            initView();
            initEvent();
            initData();
        }
    }

    /**
     * Must run after initView: the recorder is built over cameraView, and its callback keeps a
     * reference back to this activity.
     */
    public void initData() {
        videoView.setMediaController(new MediaController(this));
        recorder = new VideoRecorder(this, cameraView);
        recorder.callback = new CameraCallback(this);
    }



    /**
     * Set on the shutter's ACTION_DOWN and compared on ACTION_UP to tell a tap (1500 ms or less)
     * from a long press.
     */
    public long touchDownTime = 0;
    //长按拍照按钮后开始录制视频
    public Handler longPressHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            // Ensures the directory and the fixed tempVideo.mp4 file exist, so every recording
            // writes to the same path.
            File videoDir = new File(AppUtils.voiceDir(recorder.context));
            if (!videoDir.exists()) {
                videoDir.mkdirs();
            }
            recorder.videoPath = AppUtils.voiceDir(recorder.context) + "/tempVideo.mp4";
            File videoFile = new File(recorder.videoPath);
            if (!videoFile.exists()) {
                try {
                    videoFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            LogUtil.i("dev_record", recorder.videoPath);
            if (recorder.mediaRecorder == null) {
                recorder.mediaRecorder = new MediaRecorder();
            }
            // The camera is unlocked before setCamera so the recorder can use it. The setters that
            // follow keep the order MediaRecorder requires: sources, then output format, then
            // encoders and video parameters, then the output file, all before prepare.
            recorder.cameraProvider.getCamera().unlock();
            recorder.mediaRecorder.setCamera(recorder.cameraProvider.getCamera());
            recorder.mediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.MPEG_4_SP);
            recorder.mediaRecorder.setVideoSize(1920, 1080);
            recorder.mediaRecorder.setVideoFrameRate(30);
            recorder.mediaRecorder.setVideoEncodingBitRate(5242880);
            //前置摄像头与后置摄像头的录像方向不同
            if (recorder.cameraProvider.getCameraFrom() == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                // The hint is 270 degrees for a front-facing camera and 90 for any other facing;
                // it only sets the rotation stored in the file.
                recorder.mediaRecorder.setOrientationHint(270);
            } else {
                recorder.mediaRecorder.setOrientationHint(90);
            }
            // recorder.frameRate is used here as a length in seconds: a value of 10 gives a 10000
            // ms limit, the same count at which the timer handler stops.
            recorder.mediaRecorder.setMaxDuration(recorder.frameRate * 1000);
            recorder.mediaRecorder.setPreviewDisplay(recorder.cameraProvider.getSurfaceHolder().getSurface());
            recorder.mediaRecorder.setOutputFile(recorder.videoPath);
            recorder.mediaRecorder.setOnErrorListener(new RecorderErrorListener(recorder));
            recorder.mediaRecorder.setOnInfoListener(new RecorderInfoListener(recorder));
            try {
                // If prepare or start throws, the recorder is reset and recording is set false, so
                // the later ACTION_UP skips stopRecording and the timer is never started.
                recorder.mediaRecorder.prepare();
                recorder.mediaRecorder.start();
            } catch (Exception e) {
                e.printStackTrace();
                recorder.mediaRecorder.reset();
                recording = false;
                return;
            }
            recordTimeView.setVisibility(View.VISIBLE);
            // Resets the counter and drops any stale tick before scheduling the first one-second
            // tick.
            elapsedSeconds = 0;
            recording = true;
            recordTimeView.setText(elapsedSeconds + " s");
            timerHandler.removeMessages(0);
            if (recording)
                timerHandler.sendEmptyMessageDelayed(0, 1000);
        }
    };

    public int elapsedSeconds = 0;
    public int progress = 0;
    /**
     * Starts true, is set by the long-press handler, and is cleared on release or on a start
     * failure; the timer reschedules itself only while it is true.
     */
    public boolean recording = true;

    /**
     * Each tick adds one second and maps it to 0–100 with integer math. With frameRate 10, 100 /
     * 10 = 10 per second, so 3 s shows 30. With frameRate 15, 100 / 15 = 6, so 15 s shows 90. Once
     * elapsedSeconds exceeds frameRate (the eleventh tick for 10), it stops the recorder instead
     * of rescheduling.
     */
    public Handler timerHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            elapsedSeconds++;
            progress = 100 / recorder.frameRate * elapsedSeconds;
            if( progress > 100) {
                progress = 100;
            }
            progressView.setProgress(progress);
            recordTimeView.setText(elapsedSeconds + " s");
            if (elapsedSeconds > recorder.frameRate) {
                recorder.stopRecording();
            } else {
                timerHandler.removeMessages(0);
                if (recording)
                    timerHandler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    };
    public String mediaPath = "";

    public final void initEvent() {
        /** 自动聚焦
         * cameraView 触摸事件
         */
        cameraView.setOnTouchListener( new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Does nothing without a camera. Otherwise each touch cancels any running focus,
                // switches to continuous-video focus if the camera lists it, then starts a new
                // autofocus; returning false leaves the event unconsumed.
                Camera camera = cameraView.camera;
                if (camera != null) {
                    camera.cancelAutoFocus();
                    Camera.Parameters parameters = camera.getParameters();
                    if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                        camera.setParameters(parameters);
                    }
                    cameraView.camera.autoFocus(new AutoFocusListener(cameraView));
                }
                return false;
            }
        });

        //shutterButton 触摸事件
        shutterButton.setOnTouchListener( new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                // A press posts the long-press message and a release cancels it if it is still
                // pending. A hold over 1500 ms ends recording, but only if recording had started;
                // a shorter one runs PictureTakerTask on the shared executor. Returning true keeps
                // the rest of the gesture coming here.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    touchDownTime = System.currentTimeMillis();
                    longPressHandler.sendEmptyMessageDelayed(0, 1500);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    longPressHandler.removeMessages(0);
                    long timePeriod = System.currentTimeMillis() - touchDownTime;
                    if (timePeriod > 1500) {
                        // recording is cleared and the timer cancelled before stopping, so no
                        // pending tick can reschedule or call stopRecording a second time.
                        boolean wasRecording = recording;
                        recording = false;
                        timerHandler.removeMessages(0);
                        if (wasRecording)
                            recorder.stopRecording();
                    } else {
                        TaskExecutor.getInstance().executor.execute(new PictureTakerTask(recorder));
                    }
                }
                return true;
            }
        });

        //changeCameraButton 点击事件
        changeCameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips cameraFacing, then releases the old camera before opening the new one.
                // stopPreview does nothing here because release already cleared the previewing
                // flag, and initPreview binds the surface and starts preview. A failure leaves
                // camera null.
                if (cameraView.getCameraFrom() == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    try {
                        cameraView.cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
                        cameraView.releaseCamera();
                        cameraView.openCamera();
                        cameraView.stopPreview();
                        cameraView.initPreview();
                    } catch (Exception e) {
                        cameraView.camera = null;
                    }
                } else {
                    try {
                        cameraView.cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
                        cameraView.releaseCamera();
                        cameraView.openCamera();
                        cameraView.stopPreview();
                        cameraView.initPreview();
                    } catch (Exception e) {
                        cameraView.camera = null;
                    }
                }
            }
        });
        //sendButton 点击事件
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Publishes pendingResult through the ImageSelectionManager singleton and returns
                // RESULT_OK with no Intent, so the caller reads the result from that singleton.
                ImageSelectionManager.getInstance().previewImage = pendingResult;
                setResult(RESULT_OK);
                finish();
            }
        });
        //retakeButton 点击事件
        retakeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Undoes showReviewControls: the review buttons are hidden, the capture controls
                // shown, the camera view's layout params set back to match parent, and preview
                // restarted.
                sendButton.setVisibility(View.GONE);
                retakeButton.setVisibility(View.GONE);
                changeCameraButton.setVisibility(View.VISIBLE);
                shutterButton.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.VISIBLE);

                ViewGroup.LayoutParams layoutParams = cameraView.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                cameraView.startPreview();
            }
        });
    }

    public void initView() {
        retakeButton = findViewById(R.id.reTake);
        shutterButton = findViewById(R.id.clickCamera);
        cameraView = findViewById(R.id.camearVideo);
        takePhotoButton = findViewById(R.id.takePhoto);
        changeCameraButton = findViewById(R.id.changeCamera);
        sendButton = findViewById(R.id.sendPhoto);
        progressView = findViewById(R.id.cameraProgress);
        recordTimeView = findViewById(R.id.recordTime);
        videoView = findViewById(R.id.videoView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending handler messages are removed first so neither handler touches the recorder after
        // it is released. stop() throws a RuntimeException when the recorder was never started or
        // captured no data; catching it lets release still run.
        longPressHandler.removeCallbacksAndMessages(null);
        timerHandler.removeCallbacksAndMessages(null);
        if (recorder != null && recorder.mediaRecorder != null) {
            try {
                recorder.mediaRecorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            recorder.mediaRecorder.release();
            recorder.mediaRecorder = null;
        }
        if (cameraView != null) {
            cameraView.releaseCamera();
        }
    }

    /*-----------------------------------------照相，录制回调----------------------------------*/
    public static class CameraCallback implements VideoRecorder.RecordCallback {
        /**
         * Apart from its constructor, the callback holds only this activity reference; initData
         * assigns it to the recorder.
         */
        public final ActivityCamera activity;

        public CameraCallback(ActivityCamera activity) {
            this.activity = activity;
        }
    }

    /**
     * Switches to the review state after a capture: send and retake are shown, and the shutter,
     * camera switch and progress ring are hidden; the retake handler reverses exactly these
     * changes.
     */
    public static void showReviewControls(ActivityCamera activity) {
        activity.sendButton.setVisibility(View.VISIBLE);
        activity.retakeButton.setVisibility(View.VISIBLE);
        activity.shutterButton.setVisibility(View.GONE);
        activity.changeCameraButton.setVisibility(View.GONE);
        activity.progressView.setVisibility(View.GONE);
    }
}
