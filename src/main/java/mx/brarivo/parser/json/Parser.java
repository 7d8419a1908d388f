/*
 * Parses JSON from a file or a string into one top-level object and keeps it in the object field,
 * which getValue and getArray read by key. openFile or openJson must run before the getters, and
 * each new open replaces the previous object. The top level must be a JSON object because of the
 * cast.
 */
package mx.brarivo.parser.json;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

import mx.brarivo.util.GeneralUtils;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * Extract info from json files.
 */

public class Parser {
	private JSONParser parser = null;
	private JSONObject object = null;
	
	public Parser() {
		parser = new JSONParser();
	}
	
	public void openFile(String filepath) throws FileNotFoundException, IOException, ParseException {
		try (FileReader reader = new FileReader(filepath)) {
			object = (JSONObject)parser.parse(reader);
		}
	}
	
	public void openJson(String jsonText) throws ParseException {
		object = (JSONObject)parser.parse(jsonText);
	}
	
	public String getValue(String key) {
		// The cast requires the stored value to be a JSON string.
		return (String) object.get(key);
	}
	
	public List<String> getArray(String key) {
		JSONArray array = (JSONArray)object.get(key);
		// The raw array goes through GeneralUtils.castList to become a typed String list.
		return GeneralUtils.castList(String.class, array);
	}
}
