/*
 * Part of the SQL Server stand-in: the little T-SQL text handling the server needs before H2 runs
 * a statement — splitting batches, reading "exec name args", and turning @name references into
 * JDBC parameters (and AS 'alias' into AS "alias").
 */
package sqlserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

final class SqlText {
    /** jTDS sends its session options as one batch, one SET a line, with no semicolons. */
    private static final Pattern SESSION_SET = Pattern.compile(
            "(?i)SET\\s+(TRANSACTION|IMPLICIT_TRANSACTIONS|QUOTED_IDENTIFIER|TEXTSIZE|NOCOUNT|ANSI_\\w+|ROWCOUNT"
                    + "|DATEFORMAT|LOCK_TIMEOUT|ARITHABORT|CONCAT_NULL_YIELDS_NULL|XACT_ABORT)\\b.*");

    private SqlText() {
    }

    /** Statements of a batch or script: split at semicolons and session SET lines, comments dropped. */
    static List<String> split(String text) {
        List<String> out = new ArrayList<>();
        StringBuilder cur = new StringBuilder();
        int n = text.length();
        for (int i = 0; i < n; i++) {
            char c = text.charAt(i);
            if (c == '\'' || c == '"' || c == '[') {
                char close = c == '[' ? ']' : c;
                int j = i + 1;
                // A doubled ]] ends the bracketed name here at its first ], whereas SQL Server
                // reads ]] inside brackets as one literal ] and keeps going.
                while (j < n && !(text.charAt(j) == close && (j + 1 >= n || text.charAt(j + 1) != close || close == ']'))) {
                    j += text.charAt(j) == close ? 2 : 1;
                }
                cur.append(text, i, Math.min(n, j + 1));
                i = j;
            } else if (c == '-' && i + 1 < n && text.charAt(i + 1) == '-') {
                while (i < n && text.charAt(i) != '\n') {
                    i++;
                }
                cur.append('\n');
            } else if (c == '/' && i + 1 < n && text.charAt(i + 1) == '*') {
                int end = text.indexOf("*/", i + 2);
                i = end < 0 ? n : end + 1;
                cur.append(' ');
            } else if (c == ';') {
                add(out, cur);
            } else if (c == '\n') {
                cur.append(c);
                int lineEnd = text.indexOf('\n', i + 1);
                String next = text.substring(i + 1, lineEnd < 0 ? n : lineEnd).trim();
                if (SESSION_SET.matcher(next).matches() || SESSION_SET.matcher(cur.toString().trim()).matches()) {
                    add(out, cur);
                }
            } else {
                cur.append(c);
            }
        }
        add(out, cur);
        return out;
    }

    private static void add(List<String> out, StringBuilder cur) {
        String s = cur.toString().trim();
        if (!s.isEmpty()) {
            out.add(s);
        }
        cur.setLength(0);
    }

    static final class Bound {
        final String sql;
        final List<Object> values;

        Bound(String sql, List<Object> values) {
            this.sql = sql;
            this.values = values;
        }
    }

    /** Replaces each @name outside quotes by ? with its value from named (keys lower-case, with @). */
    static Bound bind(String sql, Map<String, Object> named) {
        StringBuilder out = new StringBuilder();
        List<Object> values = new ArrayList<>();
        int n = sql.length();
        for (int i = 0; i < n; i++) {
            char c = sql.charAt(i);
            if (c == '\'') {
                int j = endOfString(sql, i);
                String literal = sql.substring(i, j + 1);
                if (lastWord(out).equalsIgnoreCase("AS")) {
                    out.append('"').append(literal, 1, literal.length() - 1).append('"');
                } else {
                    out.append(literal);
                }
                i = j;
            } else if (c == '@' && i + 1 < n && sql.charAt(i + 1) != '@') {
                int j = i + 1;
                while (j < n && (Character.isLetterOrDigit(sql.charAt(j)) || sql.charAt(j) == '_')) {
                    j++;
                }
                // An @name with no value in named binds as NULL here, whereas SQL Server rejects
                // an undeclared variable with an error.
                values.add(named.get(sql.substring(i, j).toLowerCase(Locale.ROOT)));
                out.append('?');
                i = j - 1;
            } else {
                out.append(c);
            }
        }
        return new Bound(out.toString(), values);
    }

    private static int endOfString(String s, int open) {
        int j = open + 1;
        while (j < s.length()) {
            if (s.charAt(j) == '\'') {
                if (j + 1 < s.length() && s.charAt(j + 1) == '\'') {
                    j += 2;
                    continue;
                }
                return j;
            }
            j++;
        }
        return s.length() - 1;
    }

    private static String lastWord(StringBuilder out) {
        int end = out.length();
        while (end > 0 && Character.isWhitespace(out.charAt(end - 1))) {
            end--;
        }
        int start = end;
        while (start > 0 && Character.isLetter(out.charAt(start - 1))) {
            start--;
        }
        return out.substring(start, end);
    }

    static final class Exec {
        String name;
        final List<Object> positional = new ArrayList<>();
        final Map<String, Object> named = new HashMap<>();
    }

    /** "exec[ute] name arg, @p = arg, …" where an argument is a literal or an @reference into refs. */
    static Exec parseExec(String sql, Map<String, Object> refs) {
        Exec e = new Exec();
        String rest = sql.trim().replaceFirst("(?i)^exec(ute)?\\s+", "");
        int i = 0;
        while (i < rest.length() && !Character.isWhitespace(rest.charAt(i))) {
            i++;
        }
        String name = rest.substring(0, i);
        // Database and owner prefixes are dropped, so a procedure is found by the last part of its
        // name alone, whatever schema SQL Server would look in.
        e.name = name.substring(name.lastIndexOf('.') + 1).replace("[", "").replace("]", "");
        for (String arg : arguments(rest.substring(i))) {
            String target = null;
            int eq = arg.indexOf('=');
            if (arg.startsWith("@") && eq > 0 && !arg.startsWith("'")) {
                String left = arg.substring(0, eq).trim();
                if (left.matches("@\\w+")) {
                    target = left.toLowerCase(Locale.ROOT);
                    arg = arg.substring(eq + 1).trim();
                }
            }
            Object value = literal(arg, refs);
            if (target != null) {
                e.named.put(target, value);
            } else {
                e.positional.add(value);
            }
        }
        return e;
    }

    private static List<String> arguments(String s) {
        List<String> out = new ArrayList<>();
        StringBuilder cur = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\'') {
                int j = endOfString(s, i);
                cur.append(s, i, j + 1);
                i = j;
            } else if (c == ',') {
                out.add(cur.toString().trim());
                cur.setLength(0);
            } else {
                cur.append(c);
            }
        }
        if (!cur.toString().trim().isEmpty() || !out.isEmpty()) {
            out.add(cur.toString().trim());
        }
        return out;
    }

    /** A literal argument: 'text' or N'text', a number, NULL, or an @reference. */
    static Object literal(String arg, Map<String, Object> refs) {
        String a = arg.trim();
        // DEFAULT gives null here, and a null argument is then used as given, whereas in SQL
        // Server DEFAULT makes the procedure take that parameter's declared default.
        if (a.isEmpty() || a.equalsIgnoreCase("null") || a.equalsIgnoreCase("default")) {
            return null;
        }
        if (a.startsWith("N'") || a.startsWith("n'")) {
            a = a.substring(1);
        }
        if (a.startsWith("'")) {
            return a.substring(1, Math.max(1, a.length() - 1)).replace("''", "'");
        }
        if (a.startsWith("@")) {
            return refs.get(a.toLowerCase(Locale.ROOT));
        }
        // A number comes back as its text, not as the numeric value SQL Server would pass.
        return a;
    }
}
