/*
 * Scans one directory for image files whose base name ends in a state suffix (_n, _h, _d, _s or
 * _p) and writes one Android selector XML per shared prefix into a drawable subdirectory. main
 * first builds a map from each prefix to its state letters and file base names, then hands each
 * group to createXml. createXml turns the states into item elements with dom4j and writes the
 * document pretty-printed in UTF-8.
 */
package com.mdx.api.autocode.main;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

public class AutoAndroidXml {

    public static void main(String[] args) throws Exception {
        String path = "";
        String outpath = "";
        if (args != null && args.length > 0) {
            path = args[0];
        } else {
            // With no arguments, the empty path resolves to the current working directory, and a
            // slash is appended.
            path = new File(path).getCanonicalPath() + "/";
        }
        if (args != null && args.length > 1) {
            outpath = args[1];
        } else {
            outpath = path;
        }
        File file = new File(path).getCanonicalFile();

        // The selectors go into drawable under the output path, which is the scanned directory
        // when no second argument is given.
        outpath = new File(outpath).getAbsolutePath() + "/drawable";
        new File(outpath).mkdirs();
        Map<String, Map<String, String>> map = new HashMap<String, Map<String, String>>();
        // listFiles returns null when the path is not a readable directory, so the scan needs an
        // existing directory.
        for (File f : file.listFiles()) {
            String name = f.getName();
            String pre_name = "";
            String state = "";
            // Everything from the first dot is removed, so "btn_ok_n.9.png" becomes "btn_ok_n" and
            // the drawable name carries no extension.
            name = name.replaceAll("\\..*", "");
            // Example: "btn_ok_h" gives prefix "btn_ok" and state "h". A name without a known
            // suffix keeps an empty prefix and is skipped below.
            if (name.endsWith("_n")) {
                pre_name = name.substring(0, name.length() - 2);
                state = "n";// normal
            } else if (name.endsWith("_h")) {
                pre_name = name.substring(0, name.length() - 2);
                state = "h";// highlight
            } else if (name.endsWith("_d")) {
                pre_name = name.substring(0, name.length() - 2);
                state = "d";// disabled
            } else if (name.endsWith("_s")) {
                pre_name = name.substring(0, name.length() - 2);
                state = "s";// select
            } else if (name.endsWith("_p")) {
                pre_name = name.substring(0, name.length() - 2);
                state = "p";// push
            }
            if (pre_name.length() > 0) {
                if (map.containsKey(pre_name)) {
                    // If two files yield the same prefix and state, such as btn_n.png and
                    // btn_n.jpg, the one listed later overwrites the earlier entry.
                    map.get(pre_name).put(state, name);
                } else {
                    HashMap<String, String> hm = new HashMap<String, String>();
                    hm.put(state, name);
                    map.put(pre_name, hm);
                }
            }
        }

        for (String key : map.keySet()) {
            Map<String, String> data = map.get(key);
            createXml(key, data, outpath);
        }

    }

    /**
     * Each state letter becomes one or more item elements, in the map's key iteration order. The
     * key becomes the output file name.
     */
    public static void createXml(String key, Map<String, String> map, String path) {
        Document document = DocumentHelper.createDocument();
        Element root = document.addElement("selector");
        root.addAttribute("xmlns:android", "http://schemas.android.com/apk/res/android");
        for (String state : map.keySet()) {
            if (state.equals("n")) {
                Element item = root.addElement("item");
                item.addAttribute("android:drawable", "@drawable/" + map.get(state));
            } else if (state.equals("p") || state.equals("h")) {
                Element item = root.addElement("item");
                item.addAttribute("android:drawable", "@drawable/" + map.get(state));
                item.addAttribute("android:state_pressed", "true");

                if (!map.containsKey("s")) {
                    Element item_s = root.addElement("item");
                    item_s.addAttribute("android:drawable", "@drawable/" + map.get(state));
                    item_s.addAttribute("android:state_checked", "true");
                    Element item_i = root.addElement("item");
                    item_i.addAttribute("android:drawable", "@drawable/" + map.get(state));
                    item_i.addAttribute("android:state_selected", "true");

                    if (!map.containsKey("f")) {
                        Element item_i2 = root.addElement("item");
                        item_i2.addAttribute("android:drawable", "@drawable/" + map.get(state));
                        item_i2.addAttribute("android:state_focused", "true");
                    }
                }
            } else if (state.equals("s")) {
                Element item = root.addElement("item");
                item.addAttribute("android:drawable", "@drawable/" + map.get(state));
                item.addAttribute("android:state_checked", "true");

                Element item_i = root.addElement("item");
                item_i.addAttribute("android:drawable", "@drawable/" + map.get(state));
                item_i.addAttribute("android:state_selected", "true");

                if (!map.containsKey("f")) {
                    Element item_i2 = root.addElement("item");
                    item_i2.addAttribute("android:drawable", "@drawable/" + map.get(state));
                    item_i2.addAttribute("android:state_focused", "true");
                }
            } else if (state.equals("d")) {
                Element item = root.addElement("item");
                item.addAttribute("android:drawable", "@drawable/" + map.get(state));
                item.addAttribute("android:state_enabled", "false");
            } else if (state.equals("f")) {
                Element item = root.addElement("item");
                item.addAttribute("android:drawable", "@drawable/" + map.get(state));
                item.addAttribute("android:state_focused", "true");
            }

        }

        FileOutputStream output = null;
        XMLWriter wr = null;
        // The slash is added only when missing. The path from main ends in "/drawable", so the
        // file becomes ".../drawable/<key>.xml".
        File file = new File((path.endsWith("/") ? path : path + "/") + key + ".xml");
        try {
            OutputFormat format = OutputFormat.createPrettyPrint();
            format.setEncoding("UTF-8");
            output = new FileOutputStream(file);
            wr = new XMLWriter(output, format);
            wr.write(document);
            // Closing the writer also ends the write. The finally block closes the stream again,
            // and its empty catch also absorbs the NullPointerException raised when the stream was
            // never opened.
            wr.close();
        } catch (IOException exp) {
            exp.printStackTrace();
        } finally {
            try {
                output.close();
            } catch (Exception e2) {
            }
        }
    }
}
