/*
 * Reads three text fields, each holding a JSON array, and fills one StartPicItem from the first
 * element of each array. The raw texts are kept in fields so loadPictures can be run on them
 * again.
 */
package app.startpic;

import org.json.JSONArray;
import org.json.JSONObject;

import api.base.BaseResponse;

public class StartPicResponse extends BaseResponse {

    public StartPicItem firstPic = new StartPicItem();
    public StartPicItem secondPic = new StartPicItem();
    public StartPicItem thirdPic = new StartPicItem();

    public String startPicData = "";
    public String startPic2Data = "";
    public String startPic3Data = "";

    @Override
    public void parseData(String data) {
        try {
            JSONObject o = new JSONObject(data);
            startPicData = o.optString("startPic");
            startPic2Data = o.optString("startPic2");
            startPic3Data = o.optString("startPic3");

            // This runs only after all three texts are stored, because loadPictures reads those
            // fields.
            loadPictures();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void loadPictures() {
        // Each picture has its own catch, so a bad or missing array skips only that picture. The
        // item then keeps its earlier values.
        try { // 加载第一张图
            JSONArray array = new JSONArray(startPicData);
            if (array.length() > 0) {
                // Only element 0 is used. If it is not an object, o is null, parse throws a
                // NullPointerException, and the catch below handles it.
                JSONObject o = array.optJSONObject(0);
                firstPic.parse(o);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try { // 加载第二张图
            JSONArray array = new JSONArray(startPic2Data);
            if (array.length() > 0) {
                JSONObject o = array.optJSONObject(0);
                secondPic.parse(o);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try { // 加载第三张图
            JSONArray array = new JSONArray(startPic3Data);
            if (array.length() > 0) {
                JSONObject o = array.optJSONObject(0);
                thirdPic.parse(o);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
