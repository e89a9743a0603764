/*
 * Holds a type and a JSON content until toJson wraps them in one object with "type" and "content"
 * keys.
 */
package com.testin.agent.report;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One entry of a report: its type and its content.
 */
public class ReportBuilder {
	private String type;
	private JSONObject content;

	public void setType(String type) {
		this.type = type;
	}

	public void setContent(JSONObject content) {
		this.content = content;
	}

	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		try {
			// A null field leaves its key out instead of writing null.
			json.put("type", type);
			json.put("content", content);
		} catch (JSONException e) {
		}
		return json;
	}
}
