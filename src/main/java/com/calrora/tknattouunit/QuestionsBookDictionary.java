/*
 * Pairs a book id with a list of QuestionBookDictionary objects. A negative id is stored as -1,
 * and the list stays null until the caller assigns it.
 */
package com.calrora.tknattouunit;

import java.io.Serializable;
import java.util.ArrayList;

public class QuestionsBookDictionary implements Cloneable, Serializable {
	private short book_id = -1;
	public ArrayList<QuestionBookDictionary> questionsBookArrayList = null;

	public QuestionsBookDictionary() {
	}

	@SuppressWarnings("unchecked")
	public QuestionsBookDictionary clone() throws CloneNotSupportedException {
		QuestionsBookDictionary clone = (QuestionsBookDictionary) super.clone();
		// The list must be assigned first, because this copies it. The copy still shares its
		// question objects with the original.
		clone.questionsBookArrayList = (ArrayList<QuestionBookDictionary>) this.questionsBookArrayList.clone();
		return clone;
	}

	public void setBookId(short _book_id) {
		if (_book_id < 0) {
			this.book_id = -1;
		} else {
			this.book_id = _book_id;
		}
	}

	public short getBookId() {
		return this.book_id;
	}
}
