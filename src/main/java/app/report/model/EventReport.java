/*
 * Adds the event fields to the JSON built by BaseReport.toJson. It returns null if the base
 * returns null, or if a put throws a JSONException, which is logged. A null eventContent is
 * written as an empty string.
 */
package app.report.model;

import app.log.LogUtil2;

import org.json.JSONException;
import org.json.JSONObject;

public class EventReport extends BaseReport {
	public String eventId;
	public int eventType;
	public long eventTime;
	public String eventContent;

	@Override
	public JSONObject toJson() {
		try {
			JSONObject json = super.toJson();
			if (json == null) {
				return null;
			}
			json.put("eventId", eventId);
			json.put("eventType", eventType);
			json.put("eventTime", eventTime);
			json.put("eventContent", null == eventContent ? "" : eventContent);
			return json;
		} catch (JSONException e) {
			LogUtil2.logThrowable(e);
		}
		return null;
	}

	@Override
	public String getTypeName() {
		return super.getTypeName();
	}
}
