/*
 * Checked exception built from either a message or a wrapped cause; the parser exceptions extend
 * it.
 */
package com.valroren.hapax;

public class TemplateException extends Exception {
  private static final long serialVersionUID = 1L;

  public TemplateException(Throwable throwable) {
    super(throwable);
  }

  public TemplateException(String msg) {
    super(msg);
  }
}
