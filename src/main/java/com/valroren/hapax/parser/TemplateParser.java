package com.valroren.hapax.parser;

import java.util.List;

/**
 * Turns template text into the parts a Template renders.
 */
public interface TemplateParser {

  List<Part> parse(String template) throws TemplateParserException;

  /**
   * Plain text, or the name inside a {{name}} or {{>name}} tag.
   */
  final class Part {
    public enum Type { TEXT, VARIABLE, INCLUDE }

    public final Type type;

    /**
     * For TEXT this is the raw text. Otherwise it is the trimmed name without the ">".
     */
    public final String value;

    public Part(Type type, String value) {
      this.type = type;
      this.value = value;
    }
  }
}
