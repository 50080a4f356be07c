/*
 * Stores the ad page data from a successful start-picture response and decides whether to download
 * a picture. The three startPic data strings are saved to preferences on every success. A screen
 * type of 1 uses thirdPic, and any other type uses secondPic. A download is skipped when the
 * screen type is not 1 and the new secondPic path equals the cached adConfig path, unless the
 * cached file is absent on disk.
 */
package app.main;

import com.gardevo.activity.activity_main.ActivityMain;

import api.base.BaseResponse;
import api.base.HttpTask;
import app.businesscard.ServerUrls;
import app.util.ParamUtil;
import app.startpic.StartPicResponse;
import app.util.PrefsUtils;
import d.u.AppUtils;

/**
 * Described by:获取广告页数据
 */
public class BannerCallback implements HttpTask.ResponseCallback {
    public final ActivityMain mainActivity;

    public BannerCallback(ActivityMain mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onResult(BaseResponse response) {
        if (response.code == 0) {
            StartPicResponse startPicResponse = (StartPicResponse) response; //强转
            PrefsUtils.saveString("main_ban_1", startPicResponse.startPicData);
            PrefsUtils.saveString("main_ban_2", startPicResponse.startPic2Data);
            PrefsUtils.saveString("main_ban_3", startPicResponse.startPic3Data);
            // 图片未变化时，只有本地文件不存在才重新下载
            if (mainActivity.getScreentype() != 1 && mainActivity.adConfig != null && mainActivity.adConfig.secondPic.path != null && startPicResponse.secondPic.path != null && mainActivity.adConfig.secondPic.path.equals(startPicResponse.secondPic.path)) {
                // Example: both paths are the same but the file with the cached name is missing
                // from the image directory, so secondPic is downloaded again; if the file exists,
                // nothing is fetched.
                if (!ParamUtil.fileExists(AppUtils.imageDir(mainActivity) + mainActivity.adConfig.secondPic.name)) {
                    if (mainActivity.getScreentype() == 1) {
                        mainActivity.downloadFile(ServerUrls.appHost + startPicResponse.thirdPic.path, startPicResponse.thirdPic.name);
                        return;
                    }
                    mainActivity.downloadFile(ServerUrls.appHost + startPicResponse.secondPic.path, startPicResponse.secondPic.name);
                }
                return;
            }

            // Reached when adConfig is null, a path is null, the paths differ, or whenever the
            // screen type is 1.
            if (mainActivity.getScreentype() == 1) {
                mainActivity.downloadFile(ServerUrls.appHost + startPicResponse.thirdPic.path, startPicResponse.thirdPic.name);
            } else {
                mainActivity.downloadFile(ServerUrls.appHost + startPicResponse.secondPic.path, startPicResponse.secondPic.name);
            }
        }
    }
}
