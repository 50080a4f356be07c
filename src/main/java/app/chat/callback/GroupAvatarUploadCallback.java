/*
 * Handles the group-create response. On success it stores the new group id on the screen, draws
 * the selection grid into a JPEG file and uploads it, and AddMemberResultCallback handles the
 * upload result. On failure it shows the server message and closes the progress dialog. On the
 * success path the dialog stays open until a later callback or the write-failure branch closes it.
 */
package app.chat.callback;

import android.graphics.Bitmap;

import com.gardevo.activity.AddMemberActivity;

import api.base.BaseResponse;
import api.base.HttpTask;

import e.i.f.f0.file.FileInfoParser;
import e.i.f.f0.file.ImageUploadRequest;
import app.groupCreate.GroupCreateResponse;

import d.u.AppUtils;

import java.io.File;
import java.io.FileOutputStream;

public class GroupAvatarUploadCallback implements HttpTask.ResponseCallback {

    public final AddMemberActivity addMemberActivity;

    public GroupAvatarUploadCallback( AddMemberActivity activity ) {
        addMemberActivity = activity;
    }

    @Override
    public void onResult( BaseResponse response ) {

        GroupCreateResponse groupResponse = ( GroupCreateResponse ) response;
        if ( groupResponse.code == 0 ){
            // The id is kept as text in extraText. GroupCreateCallback later reads it back as the
            // cached group's userId.
            addMemberActivity.extraText = groupResponse.groupId + "";

            // 将bitmap保存起来
            File file = null;
            // The file name is fixed, so each group creation overwrites the same temporary image.
            file = new File( AppUtils.imageDir( addMemberActivity ) + "_temp_group.jpg" );
            try {
                // The file is created only when missing. FileOutputStream truncates an existing
                // file, so old bytes never survive into the new upload.
                if (!file.exists()) {
                    file.createNewFile();
                }
                FileOutputStream out = new FileOutputStream( file );
                // A write failure is logged, the progress dialog is closed, the screen finishes (the
                // group already exists) and the upload below is skipped.
                AppUtils.drawView( addMemberActivity.selectGrid ).compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();
            } catch (Exception e) {
                e.printStackTrace();
                addMemberActivity.closeProgressDialog();
                addMemberActivity.finish();
                return;
            }

            ImageUploadRequest request = new ImageUploadRequest();
            request.file = file;
            request.uploadType = 1;
            // The upload reuses the same activity, so the result callback can read extraText and
            // close the dialog.
            request.send( new FileInfoParser(), new AddMemberResultCallback( addMemberActivity ) );
        }else {
            addMemberActivity.showToast( groupResponse.message );
            addMemberActivity.closeProgressDialog();
        }
    }
}
