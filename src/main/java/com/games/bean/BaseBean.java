/*
 * Shared parent that gives every bean Java serialization and a JSON form built by Gson.
 */
package com.games.bean;

import com.google.gson.Gson;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of every bean. toJSONObject gives the bean's fields as JSON.
 */
public class BaseBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public JSONObject toJSONObject() {
		try {
			// The bean is turned into a Gson string and parsed back; a JSONException gives an
			// empty object, never null.
			return new JSONObject(new Gson().toJson(this));
		} catch (JSONException e) {
			e.printStackTrace();
			return new JSONObject();
		}
	}
}
