package com.valroren.hapax;

import com.valroren.hapax.parser.CyclicIncludeException;
import com.valroren.hapax.parser.TemplateParser;
import com.valroren.hapax.parser.TemplateParser.Part;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A parsed template: plain text, {{name}} values and {{>name}} includes, rendered in order.
 */
public class Template {
  private final List<Part> parts_;

  /**
   * This stays null unless setLoader is called, and a template with an include then fails at
   * render time.
   */
  private TemplateLoader loader_;

  private Template(List<Part> parts) {
    parts_ = parts;
  }

  public static Template parse(TemplateParser parser, String template) throws TemplateException {
    return new Template(parser.parse(template));
  }

  public void setLoader(TemplateLoader loader) {
    loader_ = loader;
  }

  /**
   * Values go in as they are, without escaping; a name with no value renders empty. Includes are
   * rendered with the same values.
   */
  public String renderToString(Map<String, String> values) throws TemplateException {
    StringBuilder sb = new StringBuilder();
    render(values, sb, new ArrayList<String>());
    return sb.toString();
  }

  // including holds the names of the includes being rendered, outermost first.
  private void render(Map<String, String> values, StringBuilder sb, List<String> including)
      throws TemplateException {
    for (Part part : parts_) {
      if (part.type == Part.Type.TEXT) {
        sb.append(part.value);
      } else if (part.type == Part.Type.VARIABLE) {
        String value = values.get(part.value);
        sb.append(value == null ? "" : value);
      } else {
        // Only the includes still open are checked. The same include may appear twice side by
        // side, and only a loop throws: main to a to b to a throws with "a".
        if (including.contains(part.value)) {
          throw new CyclicIncludeException(part.value);
        }
        including.add(part.value);
        loader_.getTemplate(part.value).render(values, sb, including);
        // The name is popped once its render returns, so a later sibling may include it again.
        including.remove(including.size() - 1);
      }
    }
  }
}
