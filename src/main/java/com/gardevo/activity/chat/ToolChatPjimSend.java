/*
 * Builds outgoing chat messages of several kinds and hands them to the messaging SDK's message
 * service. Progress and failures go to a single PjimSendLisener. One shared instance holds the
 * current recipient id and role, set through setSendTagId, and every send reads them. Text,
 * location and ID-card messages are sent at once. Image, voice and video messages are first echoed
 * to the listener with a placeholder id; their media is then uploaded with PackUpLoadUp and the
 * message is sent from the upload callback. Files are uploaded before any message is built. The
 * needCall flag chooses both the local status and the SDK receipt request.
 */
package com.gardevo.activity.chat;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.taldalia.sdk.ex_lib.PIMManager;
import com.taldalia.sdk.ex_lib.result_pack.PIMMsgInfo;
import com.taldalia.sdk.msg.AudioInfo;
import com.taldalia.sdk.msg.FileInfo;
import com.taldalia.sdk.msg.ImageInfo;
import com.taldalia.sdk.msg.MsgAction;
import com.taldalia.sdk.msg.VideoInfo;
import com.taldalia.sdk.util.LogUtil;
import com.gardevo.activity.localimage.ImageBean;
import com.gardevo.new_version.activity_chat_new.chat_utils.PjimSendLisener;
import com.gardevo.util_ysy.http.config.ConfigAppInfo;
import com.gardevo.util_ysy.http.http_base.HttpRunable;
import com.gardevo.util_ysy.http.http_base.PackHttpDown;
import com.gardevo.util_ysy.http.pack_upload.PackUpLoadDown;
import com.gardevo.util_ysy.http.pack_upload.PackUpLoadUp;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class ToolChatPjimSend {

	/**
	 * Created lazily by getInstance, so all callers share one listener and one recipient.
	 */
	private static ToolChatPjimSend instance;
	private ToolChatPjimSend(){}

	/**
	 * Gets sendResult(true, msgInfo) for a message to show as sending and sendResult(false, text)
	 * on failure. Each of these calls is skipped while the listener is null.
	 */
	private PjimSendLisener listener;
	public void setListener(PjimSendLisener listener){
		this.listener=listener;
	}

	/**
	 * Recipient id and role, passed to every SDK send and copied into receiverId and receiverRole.
	 * Both stay 0 until setSendTagId is called. Upload callbacks read these fields when they run,
	 * so a change made while an upload is in flight sends that message to the new recipient.
	 */
	private int tagid = 0;
	private int type;

	public void setSendTagId(int tagid,int type){
		this.tagid = tagid;
		this.type = type;
	}
	
	public static ToolChatPjimSend getInstance(){
		if(instance==null){
			instance = new ToolChatPjimSend();
		}
		return instance;
	}
	/**
	 * Prefixed to a local path to form the content of the pending image and voice echoes, for
	 * example "location" + "/sdcard/a.jpg".
	 */
	public static final String flagLocation="location";

	/**
	 * Reset to 200 on each sendImage call before being replaced by the decoded size.
	 */
	private int imageWidth = 200;
	private int imageHeight = 200;
	/**
	 * 处理图片
	 * @param path 图片路径
	 */
	public void sendImage(Activity activity, final String path, final boolean needCall){
		// BitmapFactory.decodeFile returns null when it cannot decode, so an unreadable file
		// leaves cp_bitmap null rather than throwing.
		File	f				= new File(path);
		Bitmap cp_bitmap = null;
		if ((f.exists() == true) && (f.isFile() == true))
		{
			try
			{
				cp_bitmap = BitmapFactory.decodeFile(path);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		// Example: a 1080x1920 photo yields width 1080 and height 1920. A missing file or a failed
		// decode keeps 200x200.
		imageWidth = 200;imageHeight = 200;
		if (cp_bitmap != null)
		{
			imageWidth = cp_bitmap.getWidth();
			imageHeight = cp_bitmap.getHeight();
		}

		final PIMMsgInfo msgInfo = new PIMMsgInfo();
		msgInfo.msg.receiverId = tagid;
		msgInfo.msg.receiverRole = type;
		// Milliseconds times 1000, giving a microsecond value. The same scale is used in every
		// method here.
		msgInfo.msg.timestamp = System.currentTimeMillis() * 1000;
		msgInfo.msg.msgType = 2;
		msgInfo.msg.content = flagLocation+path;
		// Integer.parseInt throws NumberFormatException if the stored user id is not a plain
		// integer. That aborts the send before anything reaches the listener.
		msgInfo.msg.senderId = Integer.parseInt(ConfigAppInfo.getInstance().getUserInfo().userId);
		msgInfo.msg.senderName = ConfigAppInfo.getInstance().getUserInfo().userName;
		msgInfo.msg.senderPic = ConfigAppInfo.getInstance().getUserInfo().userPhoto;
		msgInfo.msg.senderRole = 1;
		msgInfo.msg.width = imageWidth;
		msgInfo.msg.height = imageHeight;
		if(needCall){
			msgInfo.msg.status = 1;
		}else{
			msgInfo.msg.status = 0;
		}
		// The pending echo goes out before the upload starts and carries a fixed id, not one from
		// the SDK. A later successful send is not reported again.
		if(listener!=null) {
			msgInfo.msg.msgId = "image_sending";
			listener.sendResult(true,msgInfo);
		}
		PackUpLoadUp up = new PackUpLoadUp();
		up.file = new File(path);
		up.setType(1);
		// The callback receives the upload result. Code 0 means success, and down.path then holds
		// the remote path used for ImageInfo.
		up.start(new PackUpLoadDown(), new HttpRunable.HttpListener() {
			@Override
			public void result(PackHttpDown httpDown) {
				PackUpLoadDown down = (PackUpLoadDown) httpDown;
				if(httpDown.code==0){

					ImageInfo imageInfo = new ImageInfo();
					imageInfo.height = msgInfo.msg.height;
					imageInfo.width = msgInfo.msg.width;
					imageInfo.setRemote_path(down.path);
					MsgAction action = MsgAction.CreateMsgActionObj();
					// needCall true gives status 1 locally and need_receipt true for the SDK.
					// False gives 0 and false. Both are kept in step in every method.
					if(needCall){
						action.need_receipt = true;
					}else{
						action.need_receipt = false;
					}
					// A return of 0 is treated as failure. Any other value counts as accepted and
					// is not used here.
					int i=PIMManager.getInstance().getMessageService().SendImageMessage(tagid, type, imageInfo, action, 0);
					if(i==0){
						if(listener!=null) listener.sendResult(false,"发送失败，请检查网络状态");
					}
				}else{
					// On upload failure the server's errStr is passed to the listener and the SDK
					// is never called.
					if(listener!=null) listener.sendResult(false,down.errStr);
				}
			}
		});
	}
	/**
	 * 发送位置消息
	 * @param name
	 * @param address
	 * @param longitude
	 * @param latitude
	 */
	public void sendMap(String name,final String address,double longitude,double latitude, final boolean needCall){
		LogUtil.i("znh_util", address+"  "+longitude+"  "+latitude);
		// Builds {"type":"3","content":{name,address,longitude,latitude}}. A NaN or infinite
		// coordinate makes put throw JSONException, which is caught, so the message goes out as
		// just {"type":"3"}.
		final JSONObject json = new JSONObject();
		try {
			json.put("type", "3");
			JSONObject jsonChild = new JSONObject();
			jsonChild.put("name", name);
			jsonChild.put("address", address);
			jsonChild.put("longitude", longitude);
			jsonChild.put("latitude", latitude);
			json.put("content", jsonChild);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		final PIMMsgInfo msgInfo = new PIMMsgInfo();
		// Location and ID-card messages both travel as customized messages of local type 500. The
		// inner "type" string tells them apart.
		msgInfo.msg.msgType = 500;
		msgInfo.msg.receiverId = tagid;
		msgInfo.msg.receiverRole = type;
		msgInfo.msg.timestamp = System.currentTimeMillis() * 1000;
		msgInfo.msg.content = json.toString();
		msgInfo.msg.senderId = Integer.parseInt(ConfigAppInfo.getInstance().getUserInfo().userId);
		msgInfo.msg.senderName = ConfigAppInfo.getInstance().getUserInfo().userName;
		msgInfo.msg.senderPic = ConfigAppInfo.getInstance().getUserInfo().userPhoto;
		msgInfo.msg.senderRole = 1;
		MsgAction action = MsgAction.CreateMsgActionObj();
		if(needCall){
			msgInfo.msg.status = 1;
			action.need_receipt = true;
		}else{
			msgInfo.msg.status = 0;
			action.need_receipt = false;
		}
		// Sent synchronously, with no pending echo first. A result of 0 means failure; any other
		// value becomes the local id, so 42 gives msgId "42sending".
		int i=PIMManager.getInstance().getMessageService().SendCustomizedMesasge(tagid, type, json.toString(),action, 0);
		if(i==0){
			if(listener!=null){
				// This id is set only when a listener exists, and it is not passed on, because the
				// failure call carries only the text.
				msgInfo.msg.msgId = String.valueOf(i);
				listener.sendResult(false, "发送失败，请检查网络状态");
			}
		}else{
			msgInfo.msg.msgId = String.valueOf(i)+"sending";
			if(listener!=null) listener.sendResult(true, msgInfo);
		}
	}

	/**
	 * 发送身份证型消息
	 * @param frientUserName
	 * @param rootOrgName
	 * @param frientUserId
	 * @param userPhoto
	 * @param needCall
	 */
	public void sendIDCard(String frientUserName,String rootOrgName, String frientUserId,String userPhoto, final boolean needCall){
		// Same flow as sendMap, with inner type "15" and the four card fields. A null argument
		// makes put remove that key, so it is simply absent from content.
		final JSONObject json = new JSONObject();
		try {
			json.put("type", "15");
			JSONObject jsonChild = new JSONObject();
			jsonChild.put("frientUserName", frientUserName);
			jsonChild.put("rootOrgName", rootOrgName);
			jsonChild.put("frientUserId", frientUserId);
			jsonChild.put("userPhoto", userPhoto);
			json.put("content", jsonChild);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		final PIMMsgInfo msgInfo = new PIMMsgInfo();
		msgInfo.msg.msgType = 500;
		msgInfo.msg.receiverId = tagid;
		msgInfo.msg.receiverRole = type;
		msgInfo.msg.timestamp = System.currentTimeMillis() * 1000;
		msgInfo.msg.content = json.toString();
		msgInfo.msg.senderId = Integer.parseInt(ConfigAppInfo.getInstance().getUserInfo().userId);
		msgInfo.msg.senderName = ConfigAppInfo.getInstance().getUserInfo().userName;
		msgInfo.msg.senderPic = ConfigAppInfo.getInstance().getUserInfo().userPhoto;
		msgInfo.msg.senderRole = 1;
		MsgAction action = MsgAction.CreateMsgActionObj();
		if(needCall){
			msgInfo.msg.status = 1;
			action.need_receipt = true;
		}else{
			msgInfo.msg.status = 0;
			action.need_receipt = false;
		}
		int i=PIMManager.getInstance().getMessageService().SendCustomizedMesasge(tagid, type, json.toString(),action, 0);
		if(i==0){
			if(listener!=null){
				msgInfo.msg.msgId = String.valueOf(i);
				listener.sendResult(false, "发送失败，请检查网络状态");
			}
		}else{
			msgInfo.msg.msgId = String.valueOf(i)+"sending";
			if(listener!=null) listener.sendResult(true, msgInfo);
		}
	}

	/**
	 * 发送语音
	 */
	public void sendVoice(final String res_path, final int duration, final boolean needCall){
		// Echoes the local path at once with id "voice_sending". It then uploads the recording as
		// upload type 3 and, in the callback, sends the remote path with the given duration.
		final PIMMsgInfo msgInfo = new PIMMsgInfo();
		msgInfo.msg.receiverId = tagid;
		msgInfo.msg.receiverRole = type;
		msgInfo.msg.senderId = Integer.parseInt(ConfigAppInfo.getInstance().getUserInfo().userId);
		msgInfo.msg.timestamp = System.currentTimeMillis() * 1000;
		msgInfo.msg.msgType = 5;
		msgInfo.msg.res_path = res_path;
		msgInfo.msg.content = flagLocation+res_path;
		msgInfo.msg.duration = duration;
		AudioInfo audioInfo = new AudioInfo();
		audioInfo.remote_path = res_path;
		audioInfo.duration = duration;
		if(needCall){
			msgInfo.msg.status = 1;
		}else{
			msgInfo.msg.status = 0;
		}
		msgInfo.msg.msgId = "voice_sending";
		if(listener!=null) listener.sendResult(true,msgInfo);
		PackUpLoadUp up = new PackUpLoadUp();
		up.file = new File(res_path);
		up.setType(3);
		up.start(new PackUpLoadDown(), new HttpRunable.HttpListener() {
			@Override
			public void result(PackHttpDown httpDown) {
				PackUpLoadDown down = (PackUpLoadDown) httpDown;
				if(httpDown.code==0){
					final String path = down.path;
					AudioInfo info = new AudioInfo();
					info.remote_path = path;
					info.duration = duration;
					MsgAction action = MsgAction.CreateMsgActionObj();
					if(needCall){
						action.need_receipt = true;
					}else{
						action.need_receipt = false;
					}
					// The logged value is the SDK's return. As with images, 0 is reported as
					// failure and success produces no second listener call.
					int i=PIMManager.getInstance().getMessageService().SendAudioMessage(tagid, type, info,action, 0);
					LogUtil.i("znh_send", "rqsid="+i+"   duration"+info.duration);
					if(i==0){
						if(listener!=null) listener.sendResult(false,"发送失败，请检查网络状态");
					}
				}else{
					if(listener!=null) listener.sendResult(false,down.errStr);
				}
			}
		});
	}

	/**
	 * 发送文本消息
	 * @param content
	 */
	public void sendText(String content,final boolean needCall){
		// Text needs no upload; content goes to the SDK exactly as given and is also echoed as the
		// local content.
		final PIMMsgInfo msgInfo = new PIMMsgInfo();
		msgInfo.msg.msgType = 1;
		msgInfo.msg.receiverId = tagid;
		msgInfo.msg.receiverRole = type;
		msgInfo.msg.content = content;
		msgInfo.msg.timestamp = System.currentTimeMillis() * 1000;
		msgInfo.msg.senderId = Integer.parseInt(ConfigAppInfo.getInstance().getUserInfo().userId);
		msgInfo.msg.senderName = ConfigAppInfo.getInstance().getUserInfo().userName;
		msgInfo.msg.senderPic = ConfigAppInfo.getInstance().getUserInfo().userPhoto;
		msgInfo.msg.senderRole = 1;
		MsgAction action = MsgAction.CreateMsgActionObj();
		if(needCall){
			msgInfo.msg.status = 1;
			action.need_receipt = true;
		}else{
			msgInfo.msg.status = 0;
			action.need_receipt = false;
		}
		int i=PIMManager.getInstance().getMessageService().SendTextMessage(tagid, type, content, action,0);
		if(i==0){
			if(listener!=null){
				msgInfo.msg.msgId = String.valueOf(i);
				listener.sendResult(false, "发送失败，请检查网络状态");
			}
		}else{
			msgInfo.msg.msgId = String.valueOf(i)+"sending";
			if(listener!=null) listener.sendResult(true, msgInfo);
		}
	}
	/**
	 * 发送视频消息
	 */
	public void sendVoide(final ImageBean bean,final boolean needCall) {
		// The thumbnail is uploaded first as upload type 1, and its remote path feeds the video
		// JSON. A failed upload or an empty thumbnail path both continue with an empty snapshot
		// instead of stopping.
		final String path = bean.getVideoThumbnail();
		if(!TextUtils.isEmpty(path)){
			PackUpLoadUp up = new PackUpLoadUp();
			up.file = new File(path);
			up.setType(1);
			up.start(new PackUpLoadDown(), new HttpRunable.HttpListener() {
				@Override
				public void result(PackHttpDown httpDown) {
					PackUpLoadDown down = (PackUpLoadDown) httpDown;
					String snapshotPath = "";
					if(httpDown.code==0){
						snapshotPath = down.path;
					}
					// 上传视频文件
					upVideoFileAndSendIM(snapshotPath, bean, needCall);
				}
			});
		} else {
			upVideoFileAndSendIM("", bean, needCall);
		}

	}

	/**
	 * Runs after the thumbnail step, possibly inside that upload's callback. The echo's content
	 * pairs the local video path with the remote snapshot, for example
	 * {"video":"/sdcard/v.mp4","snapshoot":""} when no thumbnail was uploaded.
	 */
	private void upVideoFileAndSendIM(final String snapshotPath, final ImageBean bean, final boolean needCall) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("video", bean.getPath());
			jsonObject.put("snapshoot", snapshotPath);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		final PIMMsgInfo msgInfo = new PIMMsgInfo();
		msgInfo.msg.receiverId = tagid;
		msgInfo.msg.receiverRole = type;
		msgInfo.msg.senderId = Integer.parseInt(ConfigAppInfo.getInstance().getUserInfo().userId);
		msgInfo.msg.timestamp = System.currentTimeMillis() * 1000;
		msgInfo.msg.msgType = 6;//视频消息
		msgInfo.msg.res_path = bean.getPath();
		msgInfo.msg.content = jsonObject.toString();
		msgInfo.msg.duration = bean.getDuration();
		if(needCall){
			msgInfo.msg.status = 1;
		}else{
			msgInfo.msg.status = 0;
		}
		msgInfo.msg.msgId = "video_sending";
		if(listener!=null) listener.sendResult(true,msgInfo);
		PackUpLoadUp up = new PackUpLoadUp();
		up.file = new File(bean.getPath());
		// Upload type 2 is used for the video file itself.
		up.setType(2);
		up.start(new PackUpLoadDown(), new HttpRunable.HttpListener() {
			@Override
			public void result(PackHttpDown httpDown) {
				PackUpLoadDown down = (PackUpLoadDown) httpDown;
				if(httpDown.code==0){
					String path = down.path;
					JSONObject json = new JSONObject();
					try {
						json.put("video", path);
						json.put("snapshoot", snapshotPath);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					final VideoInfo vi = new VideoInfo();
					// The whole JSON string, holding both the remote video path and the snapshot
					// path, goes into remote_path, so receivers get the pair in one field.
					vi.remote_path = json.toString();
					vi.duration = bean.getDuration();
					MsgAction action = MsgAction.CreateMsgActionObj();
					if(needCall){
						// Rewrites status on the already-echoed msgInfo with the same value it was
						// given before the upload.
						msgInfo.msg.status = 1;
						action.need_receipt = true;
					}else{
						msgInfo.msg.status = 0;
						action.need_receipt = false;
					}
					int i=PIMManager.getInstance().getMessageService().SendVideoMessage(tagid, type, vi,action, 0);
					LogUtil.i("znh_send", "rqsid="+i+"   duration"+vi.duration);
					if(i==0){
						if(listener!=null) {
							listener.sendResult(false,"发送失败，请检查网络状态");
						}
					}
				}else{
					if(listener!=null) listener.sendResult(false,down.errStr);
				}
			}
		});
	}


	public void sendFile(){

	}
	/**
	 * Unlike the other media sends, nothing reaches the listener until the upload succeeds, so
	 * there is no placeholder echo. Upload type 3 is shared with voice.
	 */
	public void sendFile(String fileP, boolean needCall){
		final File senfFile = new File(fileP);
		PackUpLoadUp up = new PackUpLoadUp();
		up.file = senfFile;
		up.setType(3);
		up.start(new PackUpLoadDown(), new HttpRunable.HttpListener() {
			@Override
			public void result(PackHttpDown httpDown) {
				PackUpLoadDown down = (PackUpLoadDown) httpDown;
				if(httpDown.code==0){
					final String path = down.path;
					final PIMMsgInfo msgInfo = new PIMMsgInfo();
					msgInfo.msg.receiverId = tagid;
					msgInfo.msg.receiverRole = type;
					msgInfo.msg.senderId = Integer.parseInt(ConfigAppInfo.getInstance().getUserInfo().userId);
					msgInfo.msg.timestamp = System.currentTimeMillis() * 1000;
					msgInfo.msg.msgType = 10;
					msgInfo.msg.res_path = path;

					JSONObject json = new JSONObject();
					try {
						// Size and name are read from the local file after the upload.
						// File.length() gives 0 for a missing file, and "/sdcard/doc.pdf" gives
						// file_name "doc.pdf".
						json.put("size",senfFile.length());
						json.put("remote_path",path);
						json.put("file_name",senfFile.getName());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					msgInfo.msg.content = json.toString();
					FileInfo info = new FileInfo();
					info.remote_path = path;
					info.size = senfFile.length();
					info.file_name = senfFile.getName();
					MsgAction action = MsgAction.CreateMsgActionObj();
					if(needCall){
						msgInfo.msg.status = 1;
						action.need_receipt = true;
					}else{
						msgInfo.msg.status = 0;
						action.need_receipt = false;
					}
					int i=PIMManager.getInstance().getMessageService().SendFileMessage(tagid, type, info, action, 0);
					LogUtil.i("znh_send", "rqsid="+i);
					if(i==0){
						if(listener!=null) {
							msgInfo.msg.msgId = ""+String.valueOf(i);
							listener.sendResult(false,"发送失败，请检查网络状态");
						}
					}else{
						// Here the SDK value builds the id, as in the direct sends, so a return of
						// 7 gives "7sending".
						msgInfo.msg.msgId = String.valueOf(i)+"sending";
						if(listener!=null) listener.sendResult(true, msgInfo);
					}
				}else{
					if(listener!=null) listener.sendResult(false,down.errStr);
				}
			}
		});
	}
}
