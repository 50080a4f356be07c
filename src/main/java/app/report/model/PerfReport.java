/*
 * Adds a code and two counters to the BaseReport JSON; the counters are -1 when never assigned. A
 * null base result or a logged JSONException makes toJson return null.
 */
package app.report.model;

import app.log.LogUtil2;

import org.json.JSONException;
import org.json.JSONObject;

public class PerfReport extends BaseReport {
	public int code;
	public long perfCounts = -1;
	public long perfLatencies = -1;

	@Override
	public JSONObject toJson() {
		try {
			JSONObject json = super.toJson();
			if (json == null) {
				return null;
			}
			json.put("code", code);
			json.put("perfCounts", perfCounts);
			json.put("perfLatencies", perfLatencies);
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
