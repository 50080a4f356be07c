/*
 * Builds the image upload request, sending contentImage, imageWidth and imageHeight under the
 * short keys conImg, imgW and imgH. buildParams writes each to both the pairs list and the params
 * map.
 */
package app.upload;

import api.base.BaseRequest;

import java.util.List;

import app.util.StringHelper;
import app.http.RequestParam;

/**
 * 图片上传:
 * S20201015003
 */
public class UploadRequest extends BaseRequest {

    public String contentImage;
    public String imageWidth;
    public String imageHeight;

    @Override
    public List<RequestParam> buildParams() {
        pairs.clear();
        // All three values are sent as the strings the caller set, with no conversion. The
        // dimensions are strings here, not ints.
        StringHelper.addPair("conImg", contentImage, pairs);
        params.put("conImg", contentImage);
        StringHelper.addPair("imgW", imageWidth, pairs);
        params.put("imgW", imageWidth);
        StringHelper.addPair("imgH", imageHeight, pairs);
        params.put("imgH", imageHeight);

        return pairs;
    }

    @Override
    public String getPath() {
        return "/spi?code=S20201015003";
    }
}
