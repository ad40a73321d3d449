/*
 * Stores a score and a time used for one small stage, with -1 marking a value that has not been
 * set. It reads and writes a JSON object using the keys "sc" and "ut", and negative inputs are
 * stored as -1.
 */
package com.calrora.tknattouunit;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SmallStageDictionary implements Cloneable, Serializable {
	private static final long serialVersionUID = 1L;
	private int score = -1;
	private float used_time = -1.0f;

	public SmallStageDictionary() {
		this.score = -1;
		this.used_time = -1.0f;
	}

	/**
	 * A null object, or a missing or non-numeric key, leaves the affected field at -1.
	 */
	public SmallStageDictionary(JSONObject _jsonObject) {
		if (_jsonObject != null) {
			try {
				this.score = _jsonObject.getInt("sc");
			} catch (JSONException e) {
				this.score = -1;
			}
			try {
				this.used_time = (float)_jsonObject.getDouble("ut");
			} catch (JSONException e) {
				this.used_time = -1.0f;
			}
		} else {

			this.score = -1;
			this.used_time = -1.0f;
		}
	}

	/**
	 * Both fields are primitives, so a field copy is a complete copy.
	 */
	public SmallStageDictionary clone() throws CloneNotSupportedException {
		SmallStageDictionary clone = (SmallStageDictionary) super.clone();
		return clone;
	}

	public void setScore(int _score) {
		if (_score < 0) {
			this.score = -1;
		} else {
			this.score = _score;
		}
	}

	/**
	 * Returns the int score widened to a float, so an unset score reads as -1.0.
	 */
	public float getScore() {
		return this.score;
	}

	public void setUsedTime(float _used_time) {
		if (_used_time < 0.0f) {
			this.used_time = -1.0f;
		} else {
			this.used_time = _used_time;
		}
	}

	public float getUsedTime() {
		return this.used_time;
	}

	/**
	 * If put fails, the stack trace is printed and the object is returned with whatever keys were
	 * already added.
	 */
	public JSONObject changeToJSONObject() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("sc", this.score);
			jsonObject.put("ut", this.used_time);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
}
