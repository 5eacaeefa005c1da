/*
 * Part of the SQL Server stand-in: the app's stored procedures, read from procs.sql. Each one is
 *
 *   -- PROCEDURE name @a, @b, @mode = '', @c = NULL
 *   -- WHEN @mode = '1'          (any SQL condition over the parameters)
 *   SELECT …;  UPDATE …;          (plain SQL; @names become JDBC parameters)
 *   -- WHEN                       (no condition: taken when no earlier branch was)
 *   …
 *
 * The first branch whose condition holds runs. Parameters left off take their defaults.
 */
package sqlserver;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class ProcedureBook {
    private final Map<String, Procedure> byName = new HashMap<>();

    ProcedureBook(String text) {
        Procedure cur = null;
        Branch branch = null;
        for (String line : text.split("\n")) {
            String t = line.trim();
            if (t.startsWith("-- PROCEDURE ")) {
                cur = new Procedure(t.substring("-- PROCEDURE ".length()).trim());
                byName.put(cur.name.toLowerCase(Locale.ROOT), cur);
                branch = null;
            } else if (t.startsWith("-- WHEN") && cur != null) {
                branch = new Branch(t.substring("-- WHEN".length()).trim());
                cur.branches.add(branch);
            } else if (branch != null && !t.startsWith("--")) {
                branch.body.append(line).append('\n');
            }
        }
    }

    Procedure find(String name) {
        return byName.get(name.toLowerCase(Locale.ROOT));
    }

    static final class Branch {
        final String condition;
        final StringBuilder body = new StringBuilder();

        Branch(String condition) {
            this.condition = condition;
        }
    }

    static final class Procedure {
        final String name;
        final Map<String, String> defaults = new LinkedHashMap<>();
        final List<Branch> branches = new ArrayList<>();

        Procedure(String header) {
            int sp = header.indexOf(' ');
            name = sp < 0 ? header : header.substring(0, sp);
            if (sp > 0) {
                for (String p : header.substring(sp + 1).split(",")) {
                    String[] kv = p.split("=", 2);
                    defaults.put(kv[0].trim().toLowerCase(Locale.ROOT), kv.length > 1 ? kv[1].trim() : "NULL");
                }
            }
        }

        /** The value of each parameter: given by position or by name, else its default. */
        Map<String, Object> arguments(List<Object> positional, Map<String, Object> named) {
            Map<String, Object> args = new HashMap<>();
            int i = 0;
            for (Map.Entry<String, String> p : defaults.entrySet()) {
                Object v;
                if (named.containsKey(p.getKey())) {
                    v = named.get(p.getKey());
                } else if (i < positional.size()) {
                    v = positional.get(i);
                } else {
                    v = SqlText.literal(p.getValue(), args);
                }
                args.put(p.getKey(), v);
                i++;
            }
            return args;
        }

        /** The statements of the first branch whose condition holds for these arguments. */
        List<String> statementsFor(Connection db, Map<String, Object> args) throws SQLException {
            for (Branch b : branches) {
                if (b.condition.isEmpty() || holds(db, b.condition, args)) {
                    return SqlText.split(b.body.toString());
                }
            }
            return new ArrayList<>();
        }

        private static boolean holds(Connection db, String condition, Map<String, Object> args) throws SQLException {
            SqlText.Bound bound = SqlText.bind("SELECT CASE WHEN " + condition + " THEN 1 ELSE 0 END", args);
            try (PreparedStatement ps = db.prepareStatement(bound.sql)) {
                for (int i = 0; i < bound.values.size(); i++) {
                    ps.setObject(i + 1, bound.values.get(i));
                }
                try (ResultSet rs = ps.executeQuery()) {
                    return rs.next() && rs.getInt(1) == 1;
                }
            }
        }
    }
}
