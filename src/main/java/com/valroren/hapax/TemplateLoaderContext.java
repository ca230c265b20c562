/*
 * Holds a TemplateLoader and a template directory string. Both are set once in the constructor and
 * returned unchanged by the two getters.
 */
package com.valroren.hapax;

public class TemplateLoaderContext {

  private final TemplateLoader loader_;

  private final String template_directory_;

  public TemplateLoaderContext(TemplateLoader loader, String template_directory) {
    loader_ = loader;
    template_directory_ = template_directory;
  }

  public TemplateLoader getLoader() {
    return loader_;
  }

  public String getTemplateDirectory() {
    return template_directory_;
  }
}
