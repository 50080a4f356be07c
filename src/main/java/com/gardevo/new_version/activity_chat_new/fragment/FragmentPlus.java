/*
 * Shows a grid of attachment actions in the chat panel and sends whatever the user picks. A tap on
 * a grid item starts a picker, the camera, a contact chooser, the system file chooser or a
 * location screen, each under its own request code. onActivityResult matches that code and passes
 * the result to the matching ToolSendChat send call. Every video path goes through detailVideo,
 * which reads the duration, makes a thumbnail, rejects files over 50 MB and then sends. The
 * permission helpers only request missing permissions and return false, so the user has to tap
 * again once access is granted.
 */
package com.gardevo.new_version.activity_chat_new.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.taldalia.sdk.util.LogUtil;
import com.gardevo.R;
import com.gardevo.activity.add_chose.ActivityTaldeTec;
import com.gardevo.activity.add_chose.ToolChose;
import com.gardevo.activity.chat.ItemAddBtn;
import com.gardevo.activity.localimage.ImageBean;
import com.gardevo.activity.map.ActivitySendLocation;
import com.gardevo.entity.Contacts;
import com.gardevo.entity.MyLocationInfo;
import com.gardevo.new_version.activity_chat_new.adapter.AdapterFraPlus;
import com.gardevo.new_version.activity_chat_new.chat_utils.ToolSendChat;
import com.gardevo.new_version.chose_pic.ToolToSelectPic;
import com.gardevo.util_ysy.FileChooseUtil;
import com.gardevo.utils.ToolBitmap;
import com.gardevo.utils.ToolFile;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class FragmentPlus extends FragmentChat {
    private GridView gridView;
    /**
     * The request codes are all different, so onActivityResult can tell which screen returned a
     * result.
     */
    private final int gpsResult = 122;
    private final int toChoseCard = 123;
    private final int toSelectPic = 124;
    private AdapterFraPlus adapterFraPlus;
    private final int REQUEST_CHOOSEFILE = 324;
    private final int REQUEST_CODE_RECORD_VIDEO = 524;
    /**
     * Set in toGetVideo before the camera starts. It is the fallback path when the camera app
     * returns no Uri.
     */
    private String videoFilePath;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_plus, null);
        gridView = view.findViewById(R.id.gridView);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Done here rather than in onCreateView because it needs gridView, which onCreateView has
        // already looked up by this point.
        adapterFraPlus = new AdapterFraPlus(getContext());
        gridView.setAdapter(adapterFraPlus);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item's type string decides which screen opens.
                ItemAddBtn itemAddBtn = (ItemAddBtn) adapterFraPlus.getItem(position);
                if (itemAddBtn.type == "photo") {
                    // Allows one item, including videos. The selection comes back through
                    // ToolToSelectPic.resultSelect, not through the result Intent.
                    ToolToSelectPic.create()
                            .setFromType(1).setLitmitPic(1)
                            .setRequestCode(toSelectPic)
                            .showVideo(true)
                            .start(FragmentPlus.this);
                } else if (itemAddBtn.type == "camer") {
                    toGetVideo();
                } else if (itemAddBtn.type == "idcard") {
                    // Sets the chooser mode on the shared ToolChose instance before the chooser
                    // opens. The chosen contact is read back from the same instance when
                    // toChoseCard returns.
                    ToolChose.getInstance().setChoseType(111);
                    Intent intent = new Intent(getContext(), ActivityTaldeTec.class);
                    startActivityForResult(intent, toChoseCard);
                } else if (itemAddBtn.type == "file") {
                    // Any MIME type with CATEGORY_OPENABLE asks the system for any file whose
                    // content can be opened as a stream.
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("*/*");//设置类型
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    startActivityForResult(intent, REQUEST_CHOOSEFILE);
                } else if (itemAddBtn.type == "location") {
                    // The map opens only if both location permissions are already granted.
                    // Otherwise the request is sent and this tap does nothing more.
                    if (LocationPos()) {
                        ActivitySendLocation.toGaoDeMep(FragmentPlus.this, gpsResult, true);
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (toSelectPic == requestCode && resultCode == Activity.RESULT_OK) {
            // Only the first selected item is used. An entry with a positive duration is treated
            // as a video, and any other entry as an image.
            ArrayList<ImageBean> selectList = ToolToSelectPic.create().resultSelect();
            if (selectList.size() > 0) {
                ImageBean imageBean = selectList.get(0);
                if (imageBean.getDuration() > 0) {
                    detailVideo(imageBean.getPath());
                } else
                    ToolSendChat.getInstance().sendImage(imageBean.getPath());
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_RECORD_VIDEO) {
            Uri fileuri = data != null ? data.getData() : null;
            // Uses the Uri returned by the camera app if there is one. Otherwise it falls back to
            // the path chosen in toGetVideo.
            String path = fileuri != null ? FileChooseUtil.getInstance(getContext()).getChooseFileResultPath(fileuri) : videoFilePath;
            LogUtil.i("znh_file", "录像结果：" + path);
            detailVideo(path);
        } else if (REQUEST_CHOOSEFILE == requestCode && resultCode == Activity.RESULT_OK) {//选择文件返回
            Uri fileuri = data.getData();
            String path = FileChooseUtil.getInstance(getContext()).getChooseFileResultPath(fileuri);
            LogUtil.i("znh_file_select", "选择文件返回：" + path);
            // The extension check ignores case. For example, "A.JPG" is sent as an image,
            // "clip.MP4" goes through detailVideo, and "notes.pdf" is sent as a plain file.
            if (path.toLowerCase().endsWith(".png") || path.toLowerCase().endsWith(".jpeg") || path.toLowerCase().endsWith(".jpg")) {
                ToolSendChat.getInstance().sendImage(path);
            } else if (path.toLowerCase().endsWith(".3gp") || path.toLowerCase().endsWith(".mp4")
                    || path.toLowerCase().endsWith(".rmvb") || path.toLowerCase().endsWith(".avi")) {
                detailVideo(path);
            } else {
                ToolSendChat.getInstance().sendFile(path);
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == gpsResult) {//发送位置信息
            // The location screen stores the chosen place in ToolChose, and it is read back from
            // there.
            MyLocationInfo locationInfo = ToolChose.getInstance().getChoseLocation();
            ToolSendChat.getInstance().sendMap(locationInfo);

        } else if (resultCode == Activity.RESULT_OK && requestCode == toChoseCard) {//发送名片
            Contacts contacts = ToolChose.getInstance().getChoseUser();
            ToolSendChat.getInstance().sendIdCard(contacts);
        }
    }

    /**
     * 录像获取
     */
    private void toGetVideo() {
        // With any permission missing, the request is sent, a log line is written, and no
        // recording starts.
        if (checkCamerPermiss(getContext())) {
            LogUtil.i("znh_cmmer", "拍照开始 有权限");
            // The current time in milliseconds makes the file name unique, for example <voice
            // root>1700000000000.mp4.
            videoFilePath = ToolFile.getVoiceRoot(getContext()) + System.currentTimeMillis() + ".mp4";
            Uri outUri = Uri.fromFile(new File(videoFilePath));
            // 通过调用自带的录像功能
            Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            // MediaStore defines quality 1 as high and 0 as low.
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);
            // The recording is capped at 20 seconds.
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 20);
            startActivityForResult(intent, REQUEST_CODE_RECORD_VIDEO);
        } else {
            LogUtil.i("znh_cmmer", "拍照开始 无权限");
        }
    }

    /**
     * Returns true only when storage read, storage write and camera access are all granted. If any
     * is missing, it requests all three under code 1000 and returns false.
     */
    public boolean checkCamerPermiss(Context context) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE}, 1000);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Returns true only when both fine and coarse location are granted. Otherwise it requests both
     * under code 5362 and returns false.
     */
    public boolean LocationPos() {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
        ) {
            return true;
        } else {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
            }, 5362);
            return false;
        }
    }

    public void detailVideo(String videoPath) {
        MediaPlayer mediaPlayer = new MediaPlayer();

        String videoThumbnail = null;
        try {
            // Prepares the player synchronously only to read the clip's length. The thumbnail
            // comes from the first frame and is saved to a file. If an IOException occurs,
            // videoThumbnail stays null.
            mediaPlayer.setDataSource(getContext(), Uri.parse(videoPath));
            mediaPlayer.prepare();
            Bitmap bitmap = ToolBitmap.getVideoFirstImg(videoPath);
            videoThumbnail = ToolBitmap.saveBitmap(getContext(), bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
        //使用MediaPlayer的getDuration()方法获取总时长，获取的时间单位为毫秒
        int duration = mediaPlayer.getDuration() / 1000;
        // The player is released before the size check, so it is freed on both the reject path and
        // the send path.
        mediaPlayer.release();
        File file = new File(videoPath);
        LogUtil.i("znh_send_video", "duration  " + file.length());
        // The limit is 50 × 1024 × 1024 = 52,428,800 bytes. A larger existing file only shows the
        // toast and is not sent.
        if (file.exists() && file.length() > 50 * 1024 * 1024) {
            Toast.makeText(getContext(), "请选择小于50M的视频", Toast.LENGTH_SHORT).show();
            return;
        }
        // Packs the duration, path and thumbnail into one ImageBean, which is the form sendVideo
        // takes.
        ImageBean imageBean = new ImageBean();
        imageBean.setDuration(duration);
        imageBean.setPath(videoPath);
        imageBean.setVideoThumbnail(videoThumbnail);

        ToolSendChat.getInstance().sendVideo(imageBean);
    }
}
