/*
 * Parses the server's JSON array text into ValidateRecord objects, one per element, in a single
 * list that is also exposed as items.
 */
package app.validate;

import api.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Friend or group verification records (S20190812002). The callers read the one list as records
 * or as items.
 */
public class ApplyListResponse extends BaseResponse {
    public List<ValidateRecord> records = new ArrayList<>();
    /**
     * items is the same list object as records, not a copy; parseData clears and refills records
     * in place, so both names show the same entries as long as neither field is reassigned.
     */
    public List<ValidateRecord> items = records;

    @Override
    public void parseData(String jsonStr) {
        try {
            JSONArray array = new JSONArray(jsonStr);
            records.clear();
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                ValidateRecord record = new ValidateRecord();
                record.parse(obj);
                records.add(record);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
