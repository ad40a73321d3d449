/*
 * Parses a question-book XML stream into a list of QuestionBookDictionary objects using a SAX
 * handler. The handler creates one question per "question" element and fills it from the text of
 * its id, index, level, content and block child elements. As each question ends, it is inserted at
 * a fixed position within its group of ten, so the returned list is reordered rather than kept in
 * document order.
 */
package com.calrora.tknattouunit;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class QuestionBookDictionarySAXService {

	public QuestionBookDictionarySAXService() {
	}
	
	/**
	 * Parser errors and number-format errors from the handler are passed on to the caller.
	 */
	public ArrayList<QuestionBookDictionary> getQuestions(InputStream xml) throws Throwable{
		SAXParserFactory spf = SAXParserFactory.newInstance();
		// Do not resolve external entities; ignored where the parser lacks these features
		try {
			spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (Exception e) {
		}
		SAXParser sp = spf.newSAXParser();
		QuestionBookHandel questionBookHandel = new QuestionBookHandel();
		sp.parse(xml, questionBookHandel);
		return questionBookHandel.getQuestions();
	}

	private class QuestionBookHandel extends DefaultHandler{
		private ArrayList<QuestionBookDictionary> questionsData;
		private QuestionBookDictionary questionData;
		/**
		 * Name of the element whose text is currently being read; it is null between an end tag
		 * and the next start tag, so whitespace there is ignored.
		 */
		private String preTAG;

		public ArrayList<QuestionBookDictionary> getQuestions(){
			return questionsData;
		}

		/**
		 * The parser may deliver one element's text in several pieces, so text fields are appended
		 * to. However, id and level are parsed in full from each piece, and text that is not a
		 * plain short number throws.
		 */
		public void characters(char[] ch, int start, int length)throws SAXException {

			if(null != preTAG){
				String data = new String(ch, start, length);
				if("id".equals(preTAG)){
					this.questionData.setId(Short.parseShort(data));
				}else if("index".equals(preTAG)){
					String preDate = "" + this.questionData.getIndex();
					this.questionData.setIndex(preDate + data);
				}else if("level".equals(preTAG)){
					this.questionData.setLevel(Short.parseShort(data));
				}else if("content".equals(preTAG)){
					String preDate = "" + this.questionData.getContent();
					this.questionData.setContent(preDate + data);
				}else if("block".equals(preTAG)){
					String preDate = "" + this.questionData.getBlock();
					this.questionData.setBlock(preDate + data);
				}
			}
		}

		public void startElement(String uri, String localName,
				String qName, Attributes attributes) throws SAXException {
			if("question".equals(localName)){
				this.questionData = new QuestionBookDictionary();
			}
			// This is set for every element, including "question" itself, whose own text is
			// ignored because it matches none of the branches.
			this.preTAG = localName;
		}

		public void startDocument() throws SAXException {
			this.questionsData = new ArrayList<QuestionBookDictionary>();
		}

		public void endElement(String uri, String localName, String qName) throws SAXException {
			if("question".equals(localName)){
				// Each question goes to a fixed slot within its block of ten, mixing up the order
				short nowInsex = (short)this.questionsData.size();
				short insertIndex = (short)(nowInsex % 10);
				if(insertIndex == (short)0) {
					this.questionsData.add(this.questionData);
				}else if(insertIndex == (short)1) {
					this.questionsData.add(this.questionData);
				}else if(insertIndex == (short)2) {
					this.questionsData.add(this.questionsData.size() - 2, this.questionData);
				}else if(insertIndex == (short)3) {
					this.questionsData.add(this.questionsData.size() - 3, this.questionData);
				}else if(insertIndex == (short)4) {
					this.questionsData.add(this.questionsData.size() - 1, this.questionData);
				}else if(insertIndex == (short)5) {
					this.questionsData.add(this.questionsData.size() - 4, this.questionData);
				}else if(insertIndex == (short)6) {
					this.questionsData.add(this.questionData);
				}else if(insertIndex == (short)7) {
					this.questionsData.add(this.questionsData.size() - 5, this.questionData);
				}else if(insertIndex == (short)8) {
					this.questionsData.add(this.questionsData.size() - 3, this.questionData);
				}else if(insertIndex == (short)9) {
					this.questionsData.add(this.questionsData.size() - 8, this.questionData);
				}
				this.questionData = null;
			}
			this.preTAG = null;
		}
	}
}
