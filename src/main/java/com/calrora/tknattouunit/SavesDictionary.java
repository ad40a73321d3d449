/*
 * Holds save data: a version level, a version number, a player name, and a list of
 * BigStageDictionary score histories. It converts these to and from a JSON string using the keys
 * "vl", "vn", "pn" and "shal". Reading the JSON fills each nested BigStageDictionary, which in
 * turn fills its SmallStageDictionary entries, so the whole tree is saved and loaded in a single
 * call.
 */
package com.calrora.tknattouunit;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SavesDictionary implements Cloneable, Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * The constructors and setter store 0 for a negative level, whereas the other dictionary
	 * classes use -1.
	 */
	private short version_level = -1;
	private String version_number = "";
	private String player_name = "Player";
	public ArrayList<BigStageDictionary> scoreHistorysArrayList;

	/**
	 * A negative level becomes 0, and a null or empty version number becomes "". The player name
	 * always starts as "Player", and the history list starts empty.
	 */
	public SavesDictionary(Short _version_level, String _version_number) {

		if (_version_level < 0) {
			this.version_level = 0;
		} else {
			this.version_level = _version_level;
		}
		if (_version_number != null && _version_number.length() > 0) {
			this.version_number = _version_number;
		} else {
			this.version_number = "";
		}
		this.player_name = "Player";
		initScoreHistorysArrayList();
	}

	/**
	 * A null or malformed string gives level 0, an empty version number, the name "Player" and no
	 * histories. Each key that is missing is replaced with its own default, independently of the
	 * others.
	 */
	public SavesDictionary(String jsonString) {

		JSONObject jsonObject = null;
		try {
			if (jsonString != null) {
				jsonObject = new JSONObject(jsonString);
			}
		} catch (JSONException e) {
		}
		if (jsonObject != null) {
			try {
				this.version_level = (short)jsonObject.getInt("vl");
			} catch (JSONException e) {
				this.version_level = 0;
			}
			try {
				this.version_number = jsonObject.getString("vn");
			} catch (JSONException e) {
				this.version_number = "";
			}
			try {
				this.player_name = jsonObject.getString("pn");
			} catch (JSONException e) {
				this.player_name = "Player";
			}
			
			// The list is created after the scalar fields are read and before the loop that adds
			// histories.
			initScoreHistorysArrayList();

			JSONArray shaljsonArray = null;
			try {
				shaljsonArray = jsonObject.getJSONArray("shal");
			} catch (JSONException e) {
			}
			if (shaljsonArray != null) {
				for (int i = 0; i < shaljsonArray.length(); i++) {
					JSONObject shaljsonObject = null;
					try {
						shaljsonObject = shaljsonArray.getJSONObject(i);
					} catch (JSONException e) {
					}
					if (shaljsonObject != null) {
						BigStageDictionary newBigStageDictionary = new BigStageDictionary(shaljsonObject);
						this.scoreHistorysArrayList.add(newBigStageDictionary);
					} else {
						BigStageDictionary newBigStageDictionary = new BigStageDictionary();
						this.scoreHistorysArrayList.add(newBigStageDictionary);
					}
				}
			}
		} else {

			this.version_level = 0;
			this.version_number = "";
			this.player_name = "Player";
			
			initScoreHistorysArrayList();
		}
	}

	@SuppressWarnings("unchecked")
	public SavesDictionary clone() throws CloneNotSupportedException {
		SavesDictionary clone = (SavesDictionary) super.clone();
		// The history list is copied, but its BigStageDictionary objects are shared with the
		// original.
		clone.scoreHistorysArrayList = (ArrayList<BigStageDictionary>) this.scoreHistorysArrayList.clone();
		return clone;
	}

	public void setVersionLevel(short _version_level) {
		if (_version_level < 0) {
			this.version_level = 0;
		} else {
			this.version_level = _version_level;
		}
	}

	public short getVersionLevel() {
		return this.version_level;
	}

	/**
	 * Unlike the constructors, which store "" for a null or empty value, this setter stores
	 * "1.0.0".
	 */
	public void setVersionNumber(String _version_number) {
		if (_version_number != null && _version_number.length() > 0) {
			this.version_number = _version_number;
		} else {
			this.version_number = "1.0.0";
		}
	}

	public String getVersionNumber() {
		return this.version_number;
	}

	public void setPlayerName(String _player_name) {
		if (_player_name != null && _player_name.length() > 0) {
			this.player_name = _player_name;
		} else {
			this.player_name = "Player";
		}
	}

	public String getPlayerName() {
		return this.player_name;
	}

	public void initScoreHistorysArrayList() {
		this.scoreHistorysArrayList = null;
		this.scoreHistorysArrayList = new ArrayList<BigStageDictionary>();
	}

	/**
	 * This produces the structure that the String constructor reads, once it has been turned into
	 * text. If put fails, the partly filled object is still returned.
	 */
	public JSONObject changeToJSONObject() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("vl", this.version_level);
			jsonObject.put("vn", this.version_number);
			jsonObject.put("pn", this.player_name);
			JSONArray shaljsonArray = new JSONArray();
			for(int i = 0; i < this.scoreHistorysArrayList.size(); i++) {
				BigStageDictionary bigStageDictionary = this.scoreHistorysArrayList.get(i);
				shaljsonArray.put(bigStageDictionary.changeToJSONObject());
			}
			jsonObject.put("shal", shaljsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
}
