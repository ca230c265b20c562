package com.mdx.api.autocode.commons;

import com.valroren.hapax.Template;
import com.valroren.hapax.parser.CTemplateParser;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Collects the values for one template, then renders it into a file.
 */
public class TempleSave {
	private Map<String, String> values = new HashMap<String, String>();

	public void put(String key, String value) {
		// A later put of the same key replaces the earlier value, so one instance can render
		// several templates that differ in a few keys.
		values.put(key, value);
	}

	/**
	 * templatePath names a classpath resource, such as template/android_json.tpl; the file is
	 * written as UTF-8.
	 */
	public void save(String templatePath, File file) throws Exception {
		String text;
		// getResourceAsStream returns null when the resource is not on the classpath, so a wrong
		// templatePath fails here with a NullPointerException, not at parse time.
		try (InputStream in = TempleSave.class.getClassLoader().getResourceAsStream(templatePath)) {
			text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		Template template = Template.parse(CTemplateParser.create(), text);
		// Files.write creates or truncates the file but not its folder, so the parent directory
		// must already exist.
		Files.write(file.toPath(), template.renderToString(values).getBytes(StandardCharsets.UTF_8));
	}
}
