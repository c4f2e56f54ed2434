/*
 * Masks listed words in incoming match chat. The list is the resource chat_filter.txt, one word a
 * line; a word is matched whole and case-insensitively and each of its letters becomes '*'.
 */
package com.pelbebex.client.utils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.io.IOUtils;

public class ChatFilterUtils {

    private static final Pattern WORDS = load();

    private static Pattern load() {
        try (InputStream in = ChatFilterUtils.class.getResourceAsStream("/assets/pelbebex/chat_filter.txt")) {
            String alternatives = IOUtils.readLines(in, StandardCharsets.UTF_8).stream()
                    .map(String::trim).filter(line -> !line.isEmpty()).map(Pattern::quote)
                    .collect(Collectors.joining("|"));
            return Pattern.compile("\\b(?:" + alternatives + ")\\b", Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
        } catch (IOException e) {
            throw new IllegalStateException("chat filter list missing", e);
        }
    }

    public static String mask(String message) {
        Matcher matcher = WORDS.matcher(message);
        StringBuilder result = new StringBuilder();
        while (matcher.find()) {
            matcher.appendReplacement(result, "*".repeat(matcher.group().length()));
        }
        return matcher.appendTail(result).toString();
    }
}
