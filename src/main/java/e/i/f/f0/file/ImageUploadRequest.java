/*
 * Uploads one local file as a multipart form with OkHttp to appHost plus /uploadIm, overriding
 * send. The folder is chosen from uploadType at send time, and the token from CardManager goes
 * both in a header and in a form part. The result arrives asynchronously: the given response is
 * filled in and the callback is called from OkHttp's callback thread, never from send itself.
 */
package e.i.f.f0.file;

import com.taldalia.sdk.util.LogUtil;

import app.businesscard.CardManager;
import app.businesscard.ServerUrls;
import api.base.BaseRequest;
import api.base.BaseResponse;
import api.base.HttpTask;
import app.util.StringHelper;
import app.http.RequestParam;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class ImageUploadRequest extends BaseRequest {
    /**
     * Must be set before send, which reads its name and contents.
     */
    public File file;
    /**
     * Default sent by buildParams; send overwrites it according to uploadType.
     */
    public String uploadPath = "/uploadfiles/im/imuser/pic/";

    public int uploadType = 1; //1图片 2视频 3头像 4组图


    public ImageUploadRequest() {
    }

    @Override
    public List<RequestParam> buildParams() {
        // buildParams supplies only the upload path; send builds its own form and does not use
        // pairs.
        pairs.clear();

        StringHelper.addParam("iplatform_file_upload_path", uploadPath, pairs);
        params.put("iplatform_file_upload_path", uploadPath);

        return pairs;
    }

    @Override
    public void send(final BaseResponse response, final HttpTask.ResponseCallback callback) {

        // A new client is created for each send.
        OkHttpClient client = new OkHttpClient();

        MultipartBody.Builder builder = new MultipartBody.Builder();
        // multipart form-data body type
        builder.setType(MultipartBody.FORM);
        String filename = this.file.getName();

        MediaType mediaType = MediaType.parse("application/octet-stream");
        // The file is sent as raw bytes with the octet-stream type, whatever its real type.
        RequestBody fileBody = RequestBody.create(mediaType, file);

        // The part is named file, and the file's own name is sent as the filename.
        builder.addPart(MultipartBody.Part.createFormData("file", filename, fileBody));

        // The chosen path is written back into the field, so a later buildParams call sends it
        // too; any value outside 1 to 4, such as 5 or 0, goes to the other folder.
        if (uploadType == 1) {
            uploadPath = "/uploadfiles/im/imuser/pic/";
        } else if (uploadType == 3) {
            uploadPath = "/uploadfiles/im/imuser/headphoto/";
        } else if (uploadType == 4) {
            uploadPath = "/uploadfiles/im/imgroup/headphoto/";
        } else if (uploadType == 2) {
            uploadPath = "/uploadfiles/im/imuser/video/";
        } else {
            uploadPath = "/uploadfiles/im/imuser/other/";
        }
        builder.addFormDataPart("iplatform_file_upload_path", uploadPath);
        // The token is read from CardManager at the moment of sending.
        builder.addFormDataPart("token", CardManager.getInstance().token);

        LogUtil.i("znh", "UP /uploadIm:" + builder.toString());

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.addHeader("token", CardManager.getInstance().token);

        requestBuilder.post(builder.build());
        requestBuilder.url(ServerUrls.appHost + "/uploadIm");

        final Call call = client.newCall(requestBuilder.build());

        // enqueue returns at once, so send finishes before either callback method runs.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure sets code to -1 and puts the IOException's message after the
                // prefix.
                response.code = -1;
                response.message = StringHelper.startBuilder("链接错误： ")
                        .append(e.getMessage()).toString();
                callback.onResult(response);
            }

            @Override
            public void onResponse(Call call, Response httpResponse) throws IOException {
                int code = httpResponse.code();
                // Any status from 200 to 299 counts as success: 204 passes, while 302 or 404 go to
                // the else branch.
                boolean success = 200 <= code && code <= 299;

                if (success) {
                    String json = httpResponse.body().string();
                    // The body is read once and then handed to response.parseResponse before the
                    // callback.
                    response.parseResponse(json);
                    // getPath is used here only as the label in the log line.
                    LogUtil.i("znh", "DOWN " + ImageUploadRequest.this.getPath() + ":" + json);
                    callback.onResult(response);
                } else {
                    // On a non-2xx status, code is -1 and the message ends with httpResponse.message().
                    // The body is not read.
                    httpResponse.close();
                    response.code = -1;
                    response.message = StringHelper.startBuilder("code read err").append(httpResponse.message()).toString();
                    callback.onResult(response);
                }
            }

        });

    }

    @Override
    public String getPath() {
        return "/uploadIm";
    }
}
