/*
 * Launches the system camera from the grid's first tile. After the permission and camera-app
 * checks, it creates an empty JPEG under external DCIM and wraps it in a FileProvider URI. It
 * grants write access on that URI to every app that can answer the capture intent, then starts
 * capture with request code 101. The target file is kept in activity.cameraFile, which is shared
 * state the activity can read when the result for that request arrives.
 */
package app.picker;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.content.FileProvider;

import com.gardevo.activity.chose_pic.ActivityLocalImageList;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class CameraClickListener implements View.OnClickListener
{
    public final ImageListAdapter adapter;
    public CameraClickListener(ImageListAdapter imageListAdapter)
    {
        this.adapter = imageListAdapter;
    }

    @Override
    public void onClick(View view)
    {
        // Without a callback there is no activity to reach, so the tap does nothing.
        if (adapter.callback != null)
        {
            ActivityLocalImageList activity = ((ListActivityCallback)adapter.callback).activity;

            // Missing permissions end the tap silently; no permission request is made here.
            if (ActivityLocalImageList.hasPermissions(activity) != true)
            {
                return;
            }

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (intent.resolveActivity(activity.getPackageManager()) == null)
            {
                return;
            }

            File path = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM");
            if (path.exists() == false)
            {
                path.mkdirs();
            }

            // The file name is the current time in milliseconds followed by .jpg.
            activity.cameraFile = new File(path, System.currentTimeMillis() + ".jpg");
            try
            {
                activity.cameraFile.createNewFile();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }

            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (intent.resolveActivity(activity.getPackageManager()) != null)
            {
                // The authority is the package name plus .provider and must match a FileProvider
                // declared in the manifest, or getUriForFile throws IllegalArgumentException.
                Uri uri = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider", activity.cameraFile);

                // Every app that resolves the capture intent is granted write permission on the
                // content URI, because the camera app must write the photo into a file this app
                // owns.
                List<ResolveInfo> resInfoList = activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList)
                {
                    String packageName = resolveInfo.activityInfo.packageName;
                    activity.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                }

                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

                activity.startActivityForResult(intent, 101);
            }
        }
    }
}
