/*
 * Uploads one file with OkHttp to appHost plus /uploadIm as a multipart form, then hands the
 * outcome to a listener. The caller sets file and may call setType. start builds the form parts
 * file, iplatform_file_upload_path and token, also sends the token as a header, and enqueues the
 * call. Every outcome, success or failure, ends with listener.result(down), and down.code is set
 * to -1 on failure.
 */
package com.gardevo.util_ysy.http.pack_upload;

import com.taldalia.sdk.util.LogUtil;
import com.gardevo.util_ysy.http.config.ConfigAppInfo;
import com.gardevo.util_ysy.http.http_base.HttpRunable;
import com.gardevo.util_ysy.http.http_base.PackHttpDown;
import com.gardevo.util_ysy.http.http_base.PackHttpUp;

import app.businesscard.ServerUrls;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.http.NameValuePair;

public class PackUpLoadUp extends PackHttpUp {
	public File file;

	/**
	 * Only a default, because start overwrites it from type, so assigning it directly does not
	 * change the uploaded path.
	 */
	public String iplatform_file_upload_path="/uploadfiles/im/imuser/pic/";
	public int type = 1;
	@Override
	public File getFile(){
		return file;
	}

	@Override
	public List<NameValuePair> getHttpParams() {
		nameValue.clear();
		add("iplatform_file_upload_path",iplatform_file_upload_path);
		return nameValue;
	}

	@Override
	public String getUrl() {
		return "/uploadIm";
	}

	public void setType(int uploadType){
		type = uploadType;
	}

	/**
	 * file must be set first, since its name is read here. The call is asynchronous, and the
	 * listener runs on an OkHttp callback thread, not the caller's.
	 */
	@Override
	public void start(PackHttpDown down, HttpRunable.HttpListener listener) {
			//创建OkHttpClient
			OkHttpClient okHttpClient = new OkHttpClient();
			MultipartBody.Builder builder = new MultipartBody.Builder();
			builder.setType(MultipartBody.FORM);
			//创建请求体
			RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);

			builder.addFormDataPart("file", file.getName(),requestBody);

			// Maps type to a folder. For example, setType(3) gives
			// /uploadfiles/im/imuser/headphoto/, 2 gives video, and any value outside 1 to 4 falls
			// to other.
			if(type == 1){
				iplatform_file_upload_path = "/uploadfiles/im/imuser/pic/";
			}
			else if(type == 3){
				iplatform_file_upload_path = "/uploadfiles/im/imuser/headphoto/";
			}
			else if(type == 4){
				iplatform_file_upload_path = "/uploadfiles/im/imgroup/headphoto/";
			}
			else if(type == 2){
				iplatform_file_upload_path = "/uploadfiles/im/imuser/video/";
			}
			else{
				iplatform_file_upload_path = "/uploadfiles/im/imuser/other/";
			}
			builder.addFormDataPart("iplatform_file_upload_path", iplatform_file_upload_path);

			builder.addFormDataPart("token", ConfigAppInfo.getInstance().token);

			LogUtil.i("znh", "UP "+getUrl()+":"+builder.toString());
			Request request = new Request.Builder()
					.addHeader("token", ConfigAppInfo.getInstance().token)
					.post(builder.build())
					.url(ServerUrls.appHost + getUrl())
					.build();

			okHttpClient.newCall(request).enqueue(new Callback() {

				@Override
				public void onFailure(Call call, IOException e) {
					down.code = -1;
					down.errStr = "code read errcon state"+e.getMessage();
					listener.result(down);
				}

				@Override
				public void onResponse(Call call, Response response) throws IOException {
					if(response.isSuccessful()) {
						// string() reads the whole body and closes it, so this path needs no
						// separate close.
						String result = response.body().string();
						down.fitParent(result);
						LogUtil.i("znh", "DOWN "+getUrl()+":"+result);
						listener.result(down);
					} else {
						down.code = -1;
						down.errStr = "code read err"+response.message();
						// Closed explicitly because the body is never read on this path.
						response.body().close();
						listener.result(down);
					}
				}
			});
	}
}
