package app.report.model;

import org.json.JSONObject;

/**
 * Base of the reports: subclasses add their fields to the JSON built here.
 */
public abstract class BaseReport {

	public JSONObject toJson() {
		return new JSONObject();
	}

	public String getTypeName() {
		return getClass().getSimpleName();
	}
}
