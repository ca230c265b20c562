/*
 * Serves templates from an in-memory map of name to source text instead of from files. put
 * registers the text, and getTemplate parses it with the configured parser. The loader sets itself
 * on each template, so includes resolve through the same map.
 */
package com.valroren.hapax;

import com.valroren.hapax.parser.CTemplateParser;
import com.valroren.hapax.parser.TemplateParser;

import java.util.HashMap;
import java.util.Map;

class MockTemplateLoader implements TemplateLoader {
  private final Map<String, String> mock_templates;

  private final TemplateParser parser_;

  public MockTemplateLoader() {
    mock_templates = new HashMap<String, String>();
    // Without an explicit parser, CTemplateParser.create() supplies the default.
    parser_ = CTemplateParser.create();
  }

  public MockTemplateLoader(TemplateParser parser) {
    mock_templates = new HashMap<String, String>();
    parser_ = parser;
  }

  public void put(String name, String template) {
    mock_templates.put(name, template);
  }

  @Override
  public Template getTemplate(String filename) throws TemplateException {
    Template t = Template.parse(parser_, mock_templates.get(filename));
    t.setLoader(this);
    return t;
  }

  @Override
  public Template getTemplate(
      String filename, String templateDirectory) throws TemplateException {
    // The directory is ignored, and names are looked up exactly as they were put.
    return getTemplate(filename);
  }
}
