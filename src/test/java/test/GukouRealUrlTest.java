/*
 * Runs GukouRealUrl.main with no arguments while System.out is captured, and compares the whole
 * printed text using the platform line separator.
 */
package test;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class GukouRealUrlTest {

	@Test
	void printsBracketGroupsGreedyAndLazyMatches() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true, "UTF-8"));
		try {
			GukouRealUrl.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		assertEquals(String.join(System.lineSeparator(), "[微笑]", "[坏]", "[坏笑]", "[高兴]",
				"input: abcabcaccbcd", "greedy: abcabcaccb", "nongreedy: ab", "nongreedy: ab",
				"nongreedy: accb", ""), bytes.toString(StandardCharsets.UTF_8));
	}
}
