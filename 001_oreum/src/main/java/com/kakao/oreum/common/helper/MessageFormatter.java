/*
 * Replaces each "{}" in a pattern with the next argument, left to right, by scanning one character
 * at a time. A '{' or backslash is held in prevChar until the following character decides whether
 * it is a placeholder, an escape or plain text; '\0' means nothing is held.
 */
package com.kakao.oreum.common.helper;

/**
 * {} 형식의 문자열을 매개변수들과 치환하여 가공하는 포메터 헬퍼 클래스
 * 사용법:
 * MessageFormatter.format("에러 발생: {}", 404)
 * MessageFormatter.format("사용자: {}, 레벨: {}", "tester", "Lv.100")
 */
public class MessageFormatter {

    public static String format(String pattern, Object... args) {
        if (pattern == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        int argIndex = 0;
        char prevChar = '\0';

        for (int i = 0; i < pattern.length(); i++) {
            char currentChar = pattern.charAt(i);

            if (currentChar == '{') {
                // An escaped brace: "\{}" writes a literal "{}" and uses no argument.
                if (prevChar == '\\') {
                    sb.append('{');
                    prevChar = '\0';
                } else if (prevChar == '\0') {
                    prevChar = currentChar;
                } else {
                    // Two opening braces: the first is written as text, so "{{}" gives "{" plus
                    // the argument.
                    sb.append(prevChar);
                    prevChar = currentChar;
                }
                continue;
            }
            if (currentChar == '}') {
                if (prevChar == '{') {
                    sb.append(formatArgument(args, argIndex++));
                    prevChar = '\0';
                } else if (prevChar == '\\') {
                    sb.append(prevChar).append(currentChar);
                    prevChar = '\0';
                } else {
                    sb.append(currentChar);
                    prevChar = '\0';
                }
                continue;
            }
            if (currentChar == '\\') {
                // Two backslashes give one, so "\\{}" writes a backslash followed by the argument.
                if (prevChar == '\\') {
                    sb.append('\\');
                    prevChar = '\0';
                } else {
                    if (prevChar != '\0') {
                        sb.append(prevChar);
                    }
                    prevChar = currentChar;
                }
                continue;
            }
            if (prevChar != '\0') {
                sb.append(prevChar);
            }
            sb.append(currentChar);
            prevChar = '\0';
        }
        // A '{' or backslash still pending at the end is written as-is too.
        if (prevChar != '\0') {
            sb.append(prevChar);
        }

        return sb.toString();
    }

    private static String formatArgument(Object[] args, int idx) {
        if (args == null) {
            // A null array, as from format(p, (Object[]) null), fills every placeholder with
            // "null".
            return String.valueOf((Object) null);
        }
        // Placeholders beyond the supplied arguments stay as "{}": format("{} {}", 1) gives "1
        // {}".
        if (idx < 0 || idx >= args.length) {
            return "{}";
        }
        return String.valueOf(args[idx]);
    }
}
