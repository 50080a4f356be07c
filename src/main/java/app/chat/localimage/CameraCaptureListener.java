/*
 * Starts the camera when the camera tile is tapped. It reaches the picker activity by casting the
 * adapter's callback, then checks permissions. It creates an empty JPEG in the external storage
 * root, named by the current millisecond, and stores it in activity.cameraFile. That file is
 * shared through a FileProvider URI, every matching camera app gets write access to it, and
 * capture is launched with request code 101.
 */
package app.chat.localimage;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.content.FileProvider;

import com.gardevo.activity.localimage.ActivityLocalImage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CameraCaptureListener implements View.OnClickListener {
    public final LocalImageAdapter adapter;
    public CameraCaptureListener(LocalImageAdapter adapter) {
        this.adapter=adapter;
    }

    @Override
    public void onClick(View v) {
        if(adapter.callback!=null){
            // This throws ClassCastException if the adapter was built with a Callback other than
            // LocalImagePickerCallback.
            ActivityLocalImage activity=((LocalImagePickerCallback) adapter.callback).activity;
            ArrayList<LocalImageInfo> checkedImages=activity.adapter.selectedImages;
            if (ActivityLocalImage.hasPermissions(activity)) {
                Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (captureIntent.resolveActivity(activity.getPackageManager()) != null) {
                    File storageDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
                    // The file is kept on the activity so the result for request code 101 can
                    // locate the photo once the camera returns.
                    activity.cameraFile = new File(storageDir, System.currentTimeMillis() + ".jpg");
                    try {
                        // A failure to create the file is only logged. The camera is still
                        // launched against that path.
                        activity.cameraFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (intent.resolveActivity(activity.getPackageManager()) != null) {
                        // The authority is the package name plus ".provider", and it must match
                        // the FileProvider declared for the app.
                        Uri uri = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider", activity.cameraFile);
                        // let every camera app write the captured photo to the shared file
                        List<ResolveInfo> resInfoList = activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                        for (ResolveInfo resolveInfo : resInfoList) {
                            String packageName = resolveInfo.activityInfo.packageName;
                            activity.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        }
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        // The result comes back to the activity's onActivityResult with request
                        // code 101.
                        activity.startActivityForResult(intent, 101);
                    }
                }
            }
        }
    }
}
