/*
 * TemplateException subtype that takes a template string as its message, so callers can catch it
 * apart from other template errors.
 */
package com.valroren.hapax.parser;

import com.valroren.hapax.TemplateException;

public class CyclicIncludeException extends TemplateException {
  private static final long serialVersionUID = 1L;

  public CyclicIncludeException(String template) {
    super(template);
  }
}
