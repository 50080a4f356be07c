package e.i.f.f0.file;

import com.taldalia.sdk.util.LogUtil;

import app.businesscard.CardManager;
import app.businesscard.ServerUrls;
import api.base.BaseRequest;
import api.base.BaseResponse;
import api.base.HttpTask;
import im.common.text.helper.StringHelper;
import web.form.param.RequestParam;

import i.b0;
import i.c0;
import i.d0;
import i.f0;
import i.f_2;
import i.g0;
import i.g_2;
import i.j0;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Sends one file as a multipart form. send builds its own form fields, so the path and token are
 * set there rather than through buildParams.
 */
public class ImageUploadRequest extends BaseRequest {
    public File file;
    public String uploadPath = "/uploadfiles/im/imuser/pic/";

    public int uploadType = 1; //1图片 2视频 3头像 4组图


    public ImageUploadRequest() {
    }

    @Override
    public List<RequestParam> buildParams() {
        pairs.clear();

        StringHelper.addParam("iplatform_file_upload_path", uploadPath, pairs);
        params.put("iplatform_file_upload_path", uploadPath);

        return pairs;
    }

    @Override
    public void send(final BaseResponse response, final HttpTask.ResponseCallback callback) {

        d0 client = new d0();

        c0.a builder = new c0.a();
        // multipart form-data body type
        b0 formType = c0.h;
        // Any form type other than multipart aborts with IllegalArgumentException before a request
        // is built.
        if (!"multipart".equals(formType.b)) {
            throw new IllegalArgumentException("multipart != " + formType);
        }
        builder.b = formType;
        String filename = this.file.getName();

        b0 mediaType = b0.f.b("application/octet-stream");
        g0 fileBody = new g0(file, mediaType);

        builder.c.add(c0.c_2.a("file", filename, fileBody));

        // uploadPath is overwritten from uploadType on every send, so a path assigned directly is
        // replaced. Unknown types go to the other folder.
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
        builder.a("iplatform_file_upload_path", uploadPath);
        CardManager info = CardManager.getInstance();
        // The token is added both to the form and to the request builder.
        builder.a("token", info.token);

        LogUtil.i("znh", "UP /uploadIm:" + builder.toString());

        f0.a requestBuilder = new f0.a();
        requestBuilder.a("token", CardManager.getInstance().token);

        if (builder.c.isEmpty()) {
            throw new IllegalStateException("Multipart body must have at least one part.");
        }
        c0 requestBody = new c0(builder.a_4, builder.b, i.o0.c_2.b(builder.c));

        requestBuilder.a("POST", requestBody);
        requestBuilder.b(ServerUrls.appHost + "/uploadIm");

        final f_2 call = client.a(requestBuilder.a());

        call.a(new g_2() {
            @Override
            public void a(f_2 call, IOException e) {
                response.code = -1;
                response.message = StringHelper.startBuilder("链接错误： ")
                        .append(e.getMessage()).toString();
                callback.onResult(response);
            }

            @Override
            public void a(f_2 call, j0 httpResponse) throws IOException {
                int code = httpResponse.d;
                // Any 2xx counts as success. For example, 204 still reads and parses the body.
                boolean success = 200 <= code && code <= 299;

                if (success) {
                    String json = httpResponse.g_3.d();
                    response.parseResponse(json);
                    LogUtil.i("znh", "DOWN " + ImageUploadRequest.this.getPath() + ":" + json);
                    callback.onResult(response);
                } else {
                    // On a non-2xx status, code is -1 and the message ends with httpResponse.c.
                    // The body is not read.
                    response.code = -1;
                    response.message = StringHelper.startBuilder("code read err").append(httpResponse.c).toString();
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
