/*
 * Turns free search text into a SQL condition fragment: splitSentences breaks the text into words
 * and quoted phrases, and qrySearchAssamble joins one LIKE test per field and term with OR,
 * quoting each literal for the configured database type.
 */
package mx.brarivo.database;

import java.util.ArrayList;
import java.util.StringTokenizer;

import mx.brarivo.util.Constants;
import mx.brarivo.util.GeneralUtils;

import org.apache.commons.lang3.StringUtils;

public class SearchFieldParser {	
	
	public static ArrayList<String> splitSentences(String chain){
		ArrayList<String> result = new ArrayList<String>();
		int quotesNumber = StringUtils.countMatches(chain, "\"");
		// An odd count of double quotes, or text with no tokens, yields null rather than an empty
		// list.
		if(quotesNumber%2!=0)
			return null;
		StringTokenizer tokens = new StringTokenizer(chain);
		String word = null;
		String sentence = "";
		boolean isSentence = false;

		// Example: foo "bar baz" "qux" gives foo, then bar baz built across two tokens, then qux.
		while(tokens.hasMoreElements()){
			word = tokens.nextElement().toString();
			if(word.length()>1 && word.indexOf("\"")==0 && word.lastIndexOf("\"")==word.length()-1 && !isSentence){
				// a quoted single word is one sentence
				result.add(word.substring(1, word.length()-1));
			}else if(word.indexOf("\"")==0 && !isSentence){
				isSentence = true;
				sentence += word.substring(1)+" ";
			}else if(word.lastIndexOf("\"")==word.length()-1 && isSentence){
				isSentence = false;
				sentence += word.substring(0, word.length()-1);
				sentence = StringUtils.trim(sentence);
				result.add(sentence);
				sentence = "";
			}else if(isSentence){
				sentence += word+" ";
			}else
				result.add(word);
		}

		return result.size()>0?result:null;
	}
	
	public static String qrySearchAssamble(ArrayList<String> fields, String searchChain){
		String result = "";
		ArrayList<String> searchSentences = splitSentences(searchChain);
		// no search terms (empty chain or unbalanced quotes)
		if(searchSentences==null)
			return result;
		for(String field: fields)
			for(String sentence: searchSentences)
				result += field+" LIKE '"+quoteLiteral(GeneralUtils.addLikeFormat(sentence))+"' OR ";
		// Drops the trailing " OR "; fields a and b with terms x and y give four tests joined by
		// three ORs.
		if(result.length()>4)
			result = result.substring(0, result.length()-4);
		return result;
	}
	
	private static String quoteLiteral(String value){
		if(value==null)
			return null;
		String result = value;
		DatabaseProperties props = ResourceManager.getProperties();
		// Backslashes are doubled only for MySQL, read from whichever manager has properties
		// loaded; single quotes are doubled for every type.
		if(props!=null && Constants.JDBC_TYPE_MYSQL.equalsIgnoreCase(props.getJdbcType()))
			result = result.replace("\\", "\\\\");
		return result.replace("'", "''");
	}
	
}
