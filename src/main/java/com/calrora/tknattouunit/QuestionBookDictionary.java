/*
 * Plain holder for one question's id, index, level, content and block. Each setter normalises bad
 * input: a negative id becomes -1, a negative level becomes 0, and a null or empty string becomes
 * "".
 */
package com.calrora.tknattouunit;

import java.io.Serializable;

public class QuestionBookDictionary implements Cloneable, Serializable {
	private static final long serialVersionUID = 1L;

	private short id = -1;
	private String index = "";
	private short level = 0;
	private String content = "";
	private String block = "";

	public QuestionBookDictionary() {
	}

	/**
	 * A field copy is enough here because the fields are primitives or immutable strings.
	 */
	public QuestionBookDictionary clone() throws CloneNotSupportedException {
		QuestionBookDictionary clone = (QuestionBookDictionary) super.clone();
		return clone;
	}

	public void setId(short _id) {
		if (_id < 0) {
			this.id = -1;
		} else {
			this.id = _id;
		}
	}

	public short getId() {
		return this.id;
	}

	/**
	 * The SAX handler calls this repeatedly with the text built up so far, so the stored value
	 * grows as chunks of text arrive.
	 */
	public void setIndex(String _index) {
		if (_index != null && _index.length() > 0) {
			this.index = _index;
		} else {
			this.index = "";
		}
	}

	public String getIndex() {
		return this.index;
	}

	public void setLevel(short _level) {
		if (_level < 0) {
			this.level = 0;
		} else {
			this.level = _level;
		}
	}

	public short getLevel() {
		return this.level;
	}

	public void setContent(String _content) {
		if (_content != null && _content.length() > 0) {
			this.content = _content;
		} else {
			this.content = "";
		}
	}

	public String getContent() {
		return this.content;
	}

	public void setBlock(String _block) {
		if (_block != null && _block.length() > 0) {
			this.block = _block;
		} else {
			this.block = "";
		}
	}

	public String getBlock() {
		return this.block;
	}
}
