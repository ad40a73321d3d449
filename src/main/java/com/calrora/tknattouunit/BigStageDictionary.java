/*
 * Holds one big stage's clear rate and an ordered list of SmallStageDictionary entries, and
 * converts both to and from a JSON object under the keys "cr" and "ssal". A value of -1 marks a
 * clear rate that has not been set, and every path that meets a negative or unreadable value
 * stores -1. The JSON constructor and changeToJSONObject use the same keys, so an object written
 * by one can be read back by the other.
 */
package com.calrora.tknattouunit;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BigStageDictionary implements Cloneable, Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Defaults to -1, meaning no clear rate has been recorded.
	 */
	private float clear_rate = -1.0f;
	public ArrayList<SmallStageDictionary> smallStagesArrayList;

	public BigStageDictionary() {

		clear_rate = -1.0f;

		initSmallStagesArrayList();
	}

	/**
	 * A null object gives the same result as the no-argument constructor; a missing or non-numeric
	 * "cr" becomes -1, and a missing "ssal" leaves the list empty.
	 */
	public BigStageDictionary(JSONObject _jsonObject) {

		if (_jsonObject != null) {

			try {
				clear_rate = (float)_jsonObject.getDouble("cr");
			} catch (JSONException e) {
				clear_rate = -1.0f;
			}

			// The list has to exist before the loop below adds entries to it.
			initSmallStagesArrayList();

			JSONArray ssaljsonArray = null;
			try {
				ssaljsonArray = _jsonObject.getJSONArray("ssal");
			} catch (JSONException e) {
			}
			if (ssaljsonArray != null) {
				for (int i = 0; i < ssaljsonArray.length(); i++) {
					JSONObject ssaljsonObject = null;
					try {
						ssaljsonObject = ssaljsonArray.getJSONObject(i);
					} catch (JSONException e) {
					}
					if (ssaljsonObject != null) {
						SmallStageDictionary newSmallStageDictionary = new SmallStageDictionary(ssaljsonObject);
						this.smallStagesArrayList.add(newSmallStageDictionary);
					} else {
						SmallStageDictionary newSmallStageDictionary = new SmallStageDictionary();
						this.smallStagesArrayList.add(newSmallStageDictionary);
					}
				}
			}
		} else {

			clear_rate = -1.0f;

			initSmallStagesArrayList();
		}
	}

	@SuppressWarnings("unchecked")
	public BigStageDictionary clone() throws CloneNotSupportedException {
		BigStageDictionary clone = (BigStageDictionary) super.clone();
		// The list itself is copied, but its SmallStageDictionary elements are shared with the
		// original.
		clone.smallStagesArrayList = (ArrayList<SmallStageDictionary>) this.smallStagesArrayList.clone();
		return clone;
	}

	public void setClearRate(float _clear_rate) {
		if (_clear_rate < 0.0f) {
			this.clear_rate = -1.0f;
		} else {
			this.clear_rate = _clear_rate;
		}
	}

	public float getClearRate() {
		return this.clear_rate;
	}

	public void initSmallStagesArrayList() {
		this.smallStagesArrayList = null;
		this.smallStagesArrayList = new ArrayList<SmallStageDictionary>();
	}

	/**
	 * If put fails, the stack trace is printed and the partly filled object is still returned.
	 */
	public JSONObject changeToJSONObject() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("cr", this.clear_rate);
			JSONArray ssaljsonArray = new JSONArray();
			for(int i = 0; i < this.smallStagesArrayList.size(); i++) {
				SmallStageDictionary smallStageDictionary = this.smallStagesArrayList.get(i);
				ssaljsonArray.put(smallStageDictionary.changeToJSONObject());
			}
			jsonObject.put("ssal", ssaljsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
}
