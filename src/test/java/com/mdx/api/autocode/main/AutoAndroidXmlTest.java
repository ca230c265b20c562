/*
 * Runs AutoAndroidXml.main on a folder of empty image files and checks the selector XML it writes
 * under the second argument's drawable folder, one file per name part before the underscore.
 */
package com.mdx.api.autocode.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AutoAndroidXmlTest {

	@Test
	void writesOneSelectorPerBaseNameIntoTheOutputFolder(@TempDir Path dir) throws Exception {
		Path images = Files.createDirectory(dir.resolve("images"));
		// icon.png has no state suffix, so it yields no selector; that is why exactly two files
		// are expected below.
		for (String name : new String[] { "btn_n.png", "btn_p.png", "btn_d.png", "tab_n.png", "tab_s.png", "icon.png" }) {
			Files.createFile(images.resolve(name));
		}
		Path out = dir.resolve("out");
		AutoAndroidXml.main(new String[] { images.toString(), out.toString() });

		String btn = Files.readString(out.resolve("drawable/btn.xml"));
		assertTrue(btn.contains("<item android:drawable=\"@drawable/btn_n\"/>"));
		// A _p image is expected under both the pressed and checked states, _d under enabled
		// false, and _s under selected.
		assertTrue(btn.contains("android:drawable=\"@drawable/btn_p\" android:state_pressed=\"true\""));
		assertTrue(btn.contains("android:drawable=\"@drawable/btn_p\" android:state_checked=\"true\""));
		assertTrue(btn.contains("android:drawable=\"@drawable/btn_d\" android:state_enabled=\"false\""));
		String tab = Files.readString(out.resolve("drawable/tab.xml"));
		assertTrue(tab.contains("android:drawable=\"@drawable/tab_s\" android:state_selected=\"true\""));
		assertFalse(tab.contains("state_pressed"));
		assertEquals(2, new File(out.toFile(), "drawable").list().length);
		// Output must go only to the given folder, not beside the images.
		assertFalse(Files.exists(images.resolve("drawable")));
	}
}
