package mx.brarivo.parser.json;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.json.simple.parser.ParseException;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ParserTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void readsStringsAndArraysFromAFileOrAText() throws Exception {
		File file = tmp.newFile("data.json");
		Files.write(file.toPath(), "{\"name\":\"brarivo\",\"tags\":[\"a\",\"b\"]}".getBytes());

		Parser parser = new Parser();
		parser.openFile(file.getPath());
		assertEquals("brarivo", parser.getValue("name"));
		assertEquals(Arrays.asList("a", "b"), parser.getArray("tags"));
		assertNull(parser.getValue("missing"));

		parser.openJson("{\"name\":\"other\"}");
		assertEquals("other", parser.getValue("name"));
	}

	@Test(expected = ParseException.class)
	public void brokenTextIsAParseError() throws ParseException {
		new Parser().openJson("{\"name\":");
	}
}
