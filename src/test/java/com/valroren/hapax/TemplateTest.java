/*
 * Drives Template and CTemplateParser through a test loader to check value and include rendering,
 * include cycle detection and parse errors.
 */
package com.valroren.hapax;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.valroren.hapax.parser.CyclicIncludeException;
import com.valroren.hapax.parser.TemplateParserException;

import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class TemplateTest {

  @Test
  void rendersValuesAndIncludesWithTheSameValues() throws Exception {
    MockTemplateLoader loader = new MockTemplateLoader();
    // Spaces inside the include tag are trimmed, {{missing}} has no value and renders empty, and
    // A<b> and $1 come out unchanged.
    loader.put("main", "class {{name}} { {{> body }} }{{missing}}");
    loader.put("body", "int {{name}}_id; // $1");
    Map<String, String> values = new HashMap<String, String>();
    values.put("name", "A<b>");
    assertEquals("class A<b> { int A<b>_id; // $1 }",
        loader.getTemplate("main").renderToString(values));
  }

  @Test
  void includeLoopThrowsCyclicIncludeException() throws Exception {
    MockTemplateLoader loader = new MockTemplateLoader();
    loader.put("main", "{{>a}}");
    loader.put("a", "a{{>b}}");
    // Rendering main puts a and then b on the include chain; b's include of a is found there, so
    // the exception names a, and main itself never joins the chain.
    loader.put("b", "b{{>a}}");
    CyclicIncludeException e = assertThrows(CyclicIncludeException.class,
        () -> loader.getTemplate("main").renderToString(new HashMap<String, String>()));
    assertEquals("a", e.getMessage());
  }

  @Test
  void malformedTagsThrowTemplateParserException() {
    MockTemplateLoader loader = new MockTemplateLoader();
    loader.put("unclosed", "text {{name");
    // The first lacks a closing }}, and the second has an empty name that fails the name pattern.
    loader.put("empty", "text {{}} more");
    assertThrows(TemplateParserException.class, () -> loader.getTemplate("unclosed"));
    assertThrows(TemplateParserException.class, () -> loader.getTemplate("empty"));
  }
}
