/*
 * Scans template text left to right for {{ ... }} pairs and returns the parts in order: text
 * between tags as TEXT, a tag name as VARIABLE, or as INCLUDE when the name starts with ">".
 */
package com.valroren.hapax.parser;

import com.valroren.hapax.parser.TemplateParser.Part;

import java.util.ArrayList;
import java.util.List;

/**
 * Parses ctemplate-style text: {{name}} is a value, {{>name}} an include, the rest plain text.
 */
public class CTemplateParser implements TemplateParser {

  public static CTemplateParser create() {
    return new CTemplateParser();
  }

  @Override
  public List<Part> parse(String template) throws TemplateParserException {
    List<Part> parts = new ArrayList<Part>();
    int pos = 0;
    int open;
    while ((open = template.indexOf("{{", pos)) >= 0) {
      // Skipped when two tags touch, so no empty TEXT part is added.
      if (open > pos) {
        parts.add(new Part(Part.Type.TEXT, template.substring(pos, open)));
      }
      int close = template.indexOf("}}", open + 2);
      if (close < 0) {
        throw new TemplateParserException("unclosed tag at " + open);
      }
      String tag = template.substring(open + 2, close).trim();
      Part.Type type = Part.Type.VARIABLE;
      if (tag.startsWith(">")) {
        type = Part.Type.INCLUDE;
        // Blanks are trimmed on both sides of ">", so "{{> body }}" gives INCLUDE "body".
        tag = tag.substring(1).trim();
      }
      // A name needs one or more letters, digits, underscores or dots; "{{}}" trims to an empty
      // name and fails here.
      if (!tag.matches("[A-Za-z0-9_.]+")) {
        throw new TemplateParserException("bad tag name \"" + tag + "\" at " + open);
      }
      parts.add(new Part(type, tag));
      pos = close + 2;
    }
    if (pos < template.length()) {
      parts.add(new Part(Part.Type.TEXT, template.substring(pos)));
    }
    return parts;
  }
}
