package com.valroren.hapax;

/**
 * Finds templates by name; a template resolves its includes through the loader it was given.
 */
public interface TemplateLoader {

  /**
   * Template.render resolves each include by this one-argument form, with the name inside the tag.
   */
  Template getTemplate(String filename) throws TemplateException;

  Template getTemplate(String filename, String templateDirectory) throws TemplateException;
}
