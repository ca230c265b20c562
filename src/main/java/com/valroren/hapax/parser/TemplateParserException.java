/*
 * TemplateException subtype that carries a details message, so parser failures can be caught apart
 * from other template errors.
 */
package com.valroren.hapax.parser;

import com.valroren.hapax.TemplateException;

public class TemplateParserException extends TemplateException {
  private static final long serialVersionUID = 1L;

  public TemplateParserException(String details) {
    super(details);
  }
}
