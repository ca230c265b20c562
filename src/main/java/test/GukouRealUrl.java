/*
 * Prints each bracketed tag in a sample string, then contrasts greedy and reluctant quantifiers on
 * one input.
 */
package test;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GukouRealUrl {

    public static void main(String[] args) throws Exception{

        // The reluctant .*? stops at the first closing bracket, so each tag matches on its own.
        Pattern pattern = Pattern.compile("(\\[.*?\\])");
        Matcher matcher = pattern.matcher("你好[微笑][坏][坏笑][高兴]");
        while (matcher.find()) {
            System.out.println(matcher.group());//输出[微笑] [坏] [坏笑] [高兴]
        }
        System.err.println("贪婪匹配...");
        String str = "a.*b";
        String input = "abcabcaccbcd";
        System.out.println("input: " + input);

        Pattern p = Pattern.compile(str);
        matcher = p.matcher(input);
        // Greedy .* backtracks from the end to the last b, giving one match, "abcabcaccb".
        while (matcher.find()) {
            System.out.println("greedy: " + matcher.group());
        }
        System.err.println("\n非贪婪匹配");

        String str1 = "a.*?b";
        p = Pattern.compile(str1);
        matcher = p.matcher(input);
        // Reluctant .*? stops at the nearest b, giving "ab", "ab" and "accb".
        while (matcher.find()) {
            System.out.println("nongreedy: " + matcher.group());
        }
    }
}
