/*
 * Tests SearchFieldParser: how splitSentences groups quoted words, when it gives null, and how
 * qrySearchAssamble builds LIKE clauses from fields and search text.
 */
package mx.brarivo.database;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class SearchFieldParserTest {

	@Test
	public void quotedRunsStayTogether() {
		assertEquals(Arrays.asList("foo", "bar baz", "qux"), SearchFieldParser.splitSentences("foo \"bar baz\" qux"));
		assertEquals(Arrays.asList("ana", "lopez"), SearchFieldParser.splitSentences("\"ana\" lopez"));
		// Runs of spaces inside quotes collapse to one, so "ana  maria" comes back as "ana maria".
		assertEquals(Arrays.asList("ana maria", "lopez"), SearchFieldParser.splitSentences("\"ana  maria\" \"lopez\""));
	}

	@Test
	public void oddQuotesOrNoWordsGiveNull() {
		// An unmatched quote, or text with no words, gives null rather than an empty list.
		assertNull(SearchFieldParser.splitSentences("\"ana lopez"));
		assertNull(SearchFieldParser.splitSentences("   "));
	}

	@Test
	public void clauseJoinsEachFieldAndSentence() {
		ArrayList<String> fields = new ArrayList<String>(Arrays.asList("name", "email"));
		// The clause lists every sentence for each field in turn, joined by OR, with each single
		// quote doubled, so o'brien becomes o''brien inside the literal.
		assertEquals("name LIKE '%o''brien%' OR name LIKE '%ana lopez%' OR email LIKE '%o''brien%' OR email LIKE '%ana lopez%'",
				SearchFieldParser.qrySearchAssamble(fields, "o'brien \"ana lopez\""));
		assertEquals("name LIKE '%ana%' OR email LIKE '%ana%'", SearchFieldParser.qrySearchAssamble(fields, "\"ana\""));
		// Input that splitSentences rejects gives an empty clause.
		assertEquals("", SearchFieldParser.qrySearchAssamble(fields, "\"ana"));
	}
}
