/*
 * Stand-in for the company's SQL Server, which can't be had here. A small server on 127.0.0.1
 * that speaks as much TDS 7.1 as jTDS 1.3.1 sends with its default properties: login, SQL
 * batches and RPCs (the sp_prepare / sp_execute / sp_executesql / sp_unprepare calls jTDS makes for
 * prepared statements, and named procedures). H2 in MSSQLServer mode holds the data and runs the
 * plain SQL; the app's stored procedures are written in procs.sql (see ProcedureBook).
 *
 * Start: java sqlserver.TdsServer [port]   (the port defaults to the app's setting, 14330)
 */
package sqlserver;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class TdsServer {
    public static final String H2_URL = "jdbc:h2:mem:sqlserver;MODE=MSSQLServer;IGNORECASE=TRUE;DB_CLOSE_DELAY=-1";
    static final String USER = "mobile";
    static final String PASSWORD = "mobile";
    private static final int PACKET_SIZE = 4096;
    private static final Charset UCS2 = StandardCharsets.UTF_16LE;
    private static final Charset CP1252 = Charset.forName("windows-1252");
    /** SQL_Latin1_General_CP1_CI_AS, the collation sent with every character column. */
    private static final byte[] COLLATION = {0x09, 0x04, (byte) 0xD0, 0x00, 0x34};
    private static final LocalDateTime EPOCH = LocalDateTime.of(1900, 1, 1, 0, 0);
    private static TdsServer running;

    private final ServerSocket socket;
    private final ProcedureBook procedures;
    private final List<String> schemas = new ArrayList<>();
    private final AtomicInteger handles = new AtomicInteger(1);

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 14330;
        start(port);
        System.out.println("SQL Server stand-in listening on 127.0.0.1:" + port);
        Thread.currentThread().join();
    }

    /**
     * Starts the server once per JVM (a port already taken is taken to be another copy of it);
     * when it already runs here, puts the seed data back, so each caller starts from data.sql.
     */
    public static synchronized void start(int port) throws Exception {
        start(port, true);
    }

    /** As start(port), keeping the data as it is when reload is false. */
    public static synchronized void start(int port, boolean reload) throws Exception {
        if (running != null) {
            if (reload) {
                running.load();
            }
            return;
        }
        ServerSocket ss;
        try {
            ss = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        } catch (BindException taken) {
            return;
        }
        try {
            running = new TdsServer(ss);
        } catch (Exception e) {
            ss.close();
            throw e;
        }
        Thread t = new Thread(running::acceptLoop, "tds-accept");
        t.setDaemon(true);
        t.start();
    }

    private TdsServer(ServerSocket socket) throws Exception {
        this.socket = socket;
        load();
        procedures = new ProcedureBook(read("procs.sql"));
    }

    /** (Re)creates the databases from schema.sql and data.sql. */
    private void load() throws Exception {
        schemas.clear();
        try (Connection c = DriverManager.getConnection(H2_URL, "sa", "")) {
            c.createStatement().execute("DROP ALL OBJECTS");
            runScript(c, "schema.sql");
            runScript(c, "data.sql");
            try (ResultSet rs = c.createStatement().executeQuery(
                    "SELECT SCHEMA_NAME FROM INFORMATION_SCHEMA.SCHEMATA WHERE SCHEMA_NAME NOT IN ('INFORMATION_SCHEMA','PUBLIC')")) {
                while (rs.next()) {
                    schemas.add(rs.getString(1));
                }
            }
        }
    }

    /** Runs one statement on the stand-in's data, as an operator would: for setting up a case. */
    public static void update(String sql, Object... args) throws SQLException {
        try (Connection c = DriverManager.getConnection(H2_URL, "sa", "");
             PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < args.length; i++) {
                ps.setObject(i + 1, args[i]);
            }
            ps.executeUpdate();
        }
    }

    static String read(String name) throws IOException {
        InputStream in = TdsServer.class.getResourceAsStream("/sqlserver/" + name);
        if (in == null) {
            throw new IOException("missing resource sqlserver/" + name);
        }
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            StringBuilder sb = new StringBuilder();
            char[] buf = new char[8192];
            for (int n; (n = r.read(buf)) > 0; ) {
                sb.append(buf, 0, n);
            }
            return sb.toString();
        }
    }

    private static void runScript(Connection c, String name) throws Exception {
        try (Statement st = c.createStatement()) {
            for (String sql : SqlText.split(read(name))) {
                st.execute(sql);
            }
        }
    }

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                Socket s = socket.accept();
                Thread t = new Thread(() -> serve(s), "tds-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    // ------------------------------------------------------------------ one client

    private final class Session {
        final DataInputStream in;
        final OutputStream out;
        Connection db;
        final Map<Integer, String[]> prepared = new HashMap<>();

        Session(Socket s) throws IOException {
            in = new DataInputStream(s.getInputStream());
            out = s.getOutputStream();
        }
    }

    private void serve(Socket s) {
        try (Socket sock = s) {
            Session session = new Session(sock);
            while (true) {
                int[] type = new int[1];
                byte[] msg = readMessage(session.in, type);
                if (msg == null) {
                    break;
                }
                Tokens reply = new Tokens();
                switch (type[0]) {
                    case 0x10:
                        if (!login(session, msg, reply)) {
                            send(session.out, reply);
                            return;
                        }
                        break;
                    case 0x01:
                        batch(session, new String(msg, UCS2), reply);
                        break;
                    case 0x03:
                        rpc(session, msg, reply);
                        break;
                    case 0x06:
                        // An attention gets its acknowledging DONE at once and cancels nothing
                        // here, because each request has already run to its end before the next
                        // message is read; SQL Server stops the request that is running.
                        reply.done(0xFD, 0x20, 0);
                        break;
                    // A transaction manager request gets a bare DONE here and changes nothing,
                    // whereas SQL Server begins, commits or rolls back a transaction for it and
                    // reports the change in an ENVCHANGE token.
                    case 0x0E:
                        reply.done(0xFD, 0, 0);
                        break;
                    default:
                        reply.error(0, "Unsupported packet type " + type[0]);
                        reply.done(0xFD, 0x02, 0);
                }
                send(session.out, reply);
            }
            if (session.db != null) {
                session.db.close();
            }
        } catch (IOException | SQLException ignored) {
            // the client went away
        }
    }

    private static byte[] readMessage(DataInputStream in, int[] type) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] header = new byte[8];
        while (true) {
            try {
                in.readFully(header);
            } catch (java.io.EOFException eof) {
                return null;
            }
            type[0] = header[0] & 0xFF;
            int len = ((header[2] & 0xFF) << 8) | (header[3] & 0xFF);
            byte[] part = new byte[len - 8];
            in.readFully(part);
            body.write(part);
            if ((header[1] & 0x01) != 0) {
                return body.toByteArray();
            }
        }
    }

    private static void send(OutputStream out, Tokens reply) throws IOException {
        byte[] data = reply.toByteArray();
        data[data.length - 8] &= ~0x01;
        int off = 0;
        int id = 1;
        do {
            int n = Math.min(PACKET_SIZE - 8, data.length - off);
            boolean last = off + n >= data.length;
            int len = n + 8;
            out.write(new byte[]{4, (byte) (last ? 1 : 0), (byte) (len >> 8), (byte) len, 0, 0, (byte) id++, 0});
            out.write(data, off, n);
            off += n;
        } while (off < data.length);
        out.flush();
    }

    // ------------------------------------------------------------------ login

    private boolean login(Session s, byte[] m, Tokens reply) throws SQLException {
        ByteBuffer b = ByteBuffer.wrap(m).order(ByteOrder.LITTLE_ENDIAN);
        String user = loginString(b, 40, false);
        String password = loginString(b, 44, true);
        String database = loginString(b, 68, false);
        String schema = schemaFor(database);
        if (!USER.equalsIgnoreCase(user) || !PASSWORD.equals(password) || schema == null) {
            // An unknown or unopenable database is reported as error 18456 here, whereas SQL
            // Server reports it as error 4060.
            reply.error(18456, schema == null ? "Cannot open database \"" + database + "\" requested by the login."
                    : "Login failed for user '" + user + "'.");
            reply.done(0xFD, 0x02, 0);
            return false;
        }
        s.db = DriverManager.getConnection(H2_URL, "sa", "");
        StringBuilder path = new StringBuilder(schema);
        for (String other : schemas) {
            if (!other.equals(schema)) {
                path.append(", ").append(other);
            }
        }
        try (Statement st = s.db.createStatement()) {
            st.execute("SET SCHEMA " + schema);
            st.execute("SET SCHEMA_SEARCH_PATH " + path);
        }
        reply.envChange(1, database, "master");
        reply.envChange(7, COLLATION);
        // The packet size is always 4096 here, whatever the login asked for, whereas SQL Server
        // grants the size the client requests within its limits.
        reply.envChange(4, String.valueOf(PACKET_SIZE), String.valueOf(PACKET_SIZE));
        reply.loginAck();
        reply.done(0xFD, 0, 0);
        return true;
    }

    private static String loginString(ByteBuffer b, int at, boolean password) {
        int off = b.getShort(at) & 0xFFFF;
        int len = b.getShort(at + 2) & 0xFFFF;
        byte[] raw = new byte[len * 2];
        for (int i = 0; i < raw.length; i++) {
            int x = b.get(off + i) & 0xFF;
            if (password) {
                x ^= 0xA5;
                x = ((x & 0x0F) << 4) | (x >> 4);
            }
            raw[i] = (byte) x;
        }
        return new String(raw, UCS2);
    }

    private String schemaFor(String database) {
        String best = null;
        for (String sc : schemas) {
            // A database name only has to begin with a schema name (compared upper-cased) to be
            // accepted, and the longest such schema wins, so names that SQL Server would reject as
            // unknown still open a schema here.
            if (database.toUpperCase(Locale.ROOT).startsWith(sc) && (best == null || sc.length() > best.length())) {
                best = sc;
            }
        }
        return best;
    }

    // ------------------------------------------------------------------ SQL batches

    private void batch(Session s, String text, Tokens reply) {
        for (String sql : SqlText.split(text)) {
            try {
                statement(s, sql, new HashMap<>(), reply, false);
            } catch (SQLException e) {
                reply.error(e);
                reply.done(0xFD, 0x02, 0);
                return;
            }
        }
        reply.done(0xFD, 0, 0);
    }

    /**
     * Runs one statement: jTDS's session settings, an exec of a procedure, or plain SQL for H2.
     * named holds the values of @P0… (and other @names) that the statement refers to.
     */
    private void statement(Session s, String sql, Map<String, Object> named, Tokens reply, boolean inProc)
            throws SQLException {
        String head = sql.trim();
        String lower = head.toLowerCase(Locale.ROOT);
        int more = inProc ? 0xFF : 0xFD;
        // These are acknowledged and otherwise ignored. USE switches no database, and because the
        // H2 connection stays in JDBC's default auto-commit mode, BEGIN TRAN starts no transaction
        // and ROLLBACK undoes nothing; SQL Server would do each of these.
        if (lower.startsWith("set ") || lower.startsWith("use ") || lower.startsWith("begin tran")
                || lower.startsWith("commit") || lower.startsWith("rollback")) {
            reply.done(more, 0x01, 0);
            return;
        }
        // Every @@ variable reads as 0 here except @@MAX_PRECISION, which reads 38, whereas SQL
        // Server gives each its real value, such as the last identity or row count.
        if (lower.startsWith("select @@")) {
            String what = lower.substring(9).split("\\W")[0];
            List<Column> cols = new ArrayList<>();
            cols.add(new Column("", Types.INTEGER, 0, 0));
            List<Object[]> rows = new ArrayList<>();
            rows.add(new Object[]{"max_precision".equals(what) ? 38 : 0});
            reply.table(cols, rows);
            reply.done(more, 0x11, 1, 0xC1);
            return;
        }
        if (lower.startsWith("exec ") || lower.startsWith("execute ") || lower.startsWith("exec\t")) {
            SqlText.Exec call = SqlText.parseExec(head, named);
            runProcedure(s, call.name, call.positional, call.named, reply);
            return;
        }
        SqlText.Bound bound = SqlText.bind(head, named);
        try (PreparedStatement ps = s.db.prepareStatement(bound.sql)) {
            for (int i = 0; i < bound.values.size(); i++) {
                ps.setObject(i + 1, bound.values.get(i));
            }
            boolean isQuery = ps.execute();
            if (isQuery) {
                try (ResultSet rs = ps.getResultSet()) {
                    int n = reply.table(rs);
                    reply.done(more, 0x11, n, 0xC1);
                }
            } else {
                reply.done(more, 0x11, ps.getUpdateCount(), lower.startsWith("insert") ? 0xC3
                        : lower.startsWith("delete") ? 0xC4 : 0xC5);
            }
        }
    }

    private void runProcedure(Session s, String name, List<Object> positional, Map<String, Object> named,
                              Tokens reply) throws SQLException {
        ProcedureBook.Procedure proc = procedures.find(name);
        if (proc == null) {
            throw new SQLException("Could not find stored procedure '" + name + "'.");
        }
        Map<String, Object> args = proc.arguments(positional, named);
        for (String sql : proc.statementsFor(s.db, args)) {
            statement(s, sql, args, reply, true);
        }
        // The return status is always 0 here, whereas SQL Server sends the value the procedure
        // returns.
        reply.returnStatus(0);
        reply.done(0xFE, 0, 0);
    }

    // ------------------------------------------------------------------ RPC

    private void rpc(Session s, byte[] m, Tokens reply) {
        ByteBuffer b = ByteBuffer.wrap(m).order(ByteOrder.LITTLE_ENDIAN);
        while (b.remaining() > 0) {
            int nameLen = b.getShort() & 0xFFFF;
            String name;
            if (nameLen == 0xFFFF) {
                name = specialProc(b.getShort() & 0xFFFF);
            } else {
                name = readUcs2(b, nameLen);
            }
            b.getShort(); // option flags
            List<Param> params = new ArrayList<>();
            while (b.remaining() > 0 && (b.get(b.position()) & 0xFF) != 0x80 && (b.get(b.position()) & 0xFF) != 0xFF) {
                params.add(readParam(b));
            }
            if (b.remaining() > 0) {
                b.get(); // batch separator
            }
            try {
                callRpc(s, name, params, reply);
            } catch (SQLException e) {
                reply.error(e);
                reply.done(0xFE, 0x02, 0);
            }
        }
    }

    private static String specialProc(int id) {
        switch (id) {
            case 10: return "sp_executesql";
            case 11: return "sp_prepare";
            case 12: return "sp_execute";
            case 13: return "sp_prepexec";
            case 15: return "sp_unprepare";
            default: return "sp_#" + id;
        }
    }

    private void callRpc(Session s, String name, List<Param> params, Tokens reply) throws SQLException {
        switch (name.toLowerCase(Locale.ROOT)) {
            case "sp_prepare": {
                int handle = handles.getAndIncrement();
                s.prepared.put(handle, new String[]{str(params.get(1).value), str(params.get(2).value)});
                reply.returnValue(params.get(0).name, handle);
                reply.returnStatus(0);
                reply.done(0xFE, 0, 0);
                return;
            }
            case "sp_unprepare":
                s.prepared.remove(((Number) params.get(0).value).intValue());
                reply.returnStatus(0);
                reply.done(0xFE, 0, 0);
                return;
            case "sp_execute": {
                String[] p = s.prepared.get(((Number) params.get(0).value).intValue());
                if (p == null) {
                    throw new SQLException("Could not find prepared statement with handle " + params.get(0).value + ".");
                }
                runParameterised(s, p[1], p[0], params.subList(1, params.size()), reply);
                return;
            }
            case "sp_executesql":
                runParameterised(s, str(params.get(0).value), str(params.get(1).value),
                        params.subList(2, params.size()), reply);
                return;
            // Any other name, sp_prepexec and other system procedures included, is looked up among
            // the procedures of procs.sql, so it fails unless it is defined there, whereas SQL
            // Server runs its system procedures itself.
            default: {
                List<Object> positional = new ArrayList<>();
                Map<String, Object> named = new HashMap<>();
                for (Param p : params) {
                    if (p.name.isEmpty()) {
                        positional.add(p.value);
                    } else {
                        named.put(p.name.toLowerCase(Locale.ROOT), p.value);
                    }
                }
                runProcedure(s, name, positional, named, reply);
            }
        }
    }

    /** A statement with @P0… markers, its parameter definitions, and the values in that order. */
    private void runParameterised(Session s, String sql, String definitions, List<Param> values,
                                  Tokens reply) throws SQLException {
        Map<String, Object> named = new HashMap<>();
        List<String> defs = new ArrayList<>();
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("@\\w+").matcher(definitions == null ? "" : definitions);
        while (m.find()) {
            defs.add(m.group());
        }
        for (int i = 0; i < values.size(); i++) {
            Param p = values.get(i);
            String key = !p.name.isEmpty() ? p.name : i < defs.size() ? defs.get(i) : "@P" + i;
            named.put(key.toLowerCase(Locale.ROOT), p.value);
        }
        for (String part : SqlText.split(sql)) {
            statement(s, part, named, reply, true);
        }
        reply.returnStatus(0);
        reply.done(0xFE, 0, 0);
    }

    private static String str(Object o) {
        return o == null ? null : o.toString();
    }

    // ------------------------------------------------------------------ parameter decoding

    static final class Param {
        String name;
        Object value;
    }

    private static String readUcs2(ByteBuffer b, int chars) {
        byte[] raw = new byte[chars * 2];
        b.get(raw);
        return new String(raw, UCS2);
    }

    private static Param readParam(ByteBuffer b) {
        Param p = new Param();
        p.name = readUcs2(b, b.get() & 0xFF);
        // Output parameters are not told apart, so their values never come back, apart from
        // sp_prepare's handle; SQL Server returns each output parameter in a RETURNVALUE token.
        b.get(); // status flags (output or not)
        int type = b.get() & 0xFF;
        int scale = 0;
        byte[] raw;
        switch (type) {
            case 0x1F: raw = new byte[0]; break;
            case 0x30: case 0x32: raw = bytes(b, 1); break;
            case 0x34: raw = bytes(b, 2); break;
            case 0x38: case 0x3A: case 0x3B: case 0x7A: raw = bytes(b, 4); break;
            case 0x7F: case 0x3C: case 0x3D: case 0x3E: raw = bytes(b, 8); break;
            case 0x6A: case 0x6C:
                b.get();
                b.get();
                scale = b.get();
                raw = lenBytes(b, b.get() & 0xFF, 0);
                break;
            case 0x24: case 0x26: case 0x68: case 0x6D: case 0x6E: case 0x6F:
            case 0x25: case 0x27: case 0x2D: case 0x2F:
                b.get();
                raw = lenBytes(b, b.get() & 0xFF, 0);
                break;
            case 0xA5: case 0xAD:
                b.getShort();
                raw = lenBytes(b, b.getShort() & 0xFFFF, 0xFFFF);
                break;
            case 0xA7: case 0xAF: case 0xE7: case 0xEF:
                b.getShort();
                b.position(b.position() + 5);
                raw = lenBytes(b, b.getShort() & 0xFFFF, 0xFFFF);
                break;
            case 0x22:
                b.getInt();
                raw = lenBytes(b, b.getInt(), -1);
                break;
            case 0x23: case 0x63:
                b.getInt();
                b.position(b.position() + 5);
                raw = lenBytes(b, b.getInt(), -1);
                break;
            default:
                throw new IllegalStateException("TDS type 0x" + Integer.toHexString(type) + " not handled");
        }
        p.value = raw == null ? null : decode(type, raw, scale);
        return p;
    }

    private static byte[] bytes(ByteBuffer b, int n) {
        byte[] r = new byte[n];
        b.get(r);
        return r;
    }

    private static byte[] lenBytes(ByteBuffer b, int len, int nullMark) {
        if (len == nullMark || (nullMark == 0 && len == 0)) {
            return null;
        }
        return bytes(b, len);
    }

    private static Object decode(int type, byte[] raw, int scale) {
        ByteBuffer v = ByteBuffer.wrap(raw).order(ByteOrder.LITTLE_ENDIAN);
        switch (type) {
            case 0x30: case 0x34: case 0x38: case 0x7F: case 0x26:
                switch (raw.length) {
                    case 1: return raw[0] & 0xFF;
                    case 2: return (int) v.getShort();
                    case 4: return v.getInt();
                    default: return v.getLong();
                }
            case 0x32: case 0x68:
                return raw[0] != 0;
            case 0x3B: case 0x3E: case 0x6D:
                return raw.length == 4 ? (double) v.getFloat() : v.getDouble();
            case 0x3C: case 0x7A: case 0x6E: {
                long cents = raw.length == 4 ? v.getInt() : ((long) v.getInt() << 32) | (v.getInt() & 0xFFFFFFFFL);
                return BigDecimal.valueOf(cents, 4);
            }
            case 0x3A: case 0x3D: case 0x6F:
                if (raw.length == 4) {
                    int days = v.getShort() & 0xFFFF;
                    int minutes = v.getShort() & 0xFFFF;
                    return Timestamp.valueOf(EPOCH.plusDays(days).plusMinutes(minutes));
                } else {
                    int days = v.getInt();
                    long ticks = v.getInt() & 0xFFFFFFFFL;
                    return Timestamp.valueOf(EPOCH.plusDays(days).plusNanos(Math.round(ticks * 10 / 3.0) * 1_000_000L));
                }
            case 0x6A: case 0x6C: {
                byte[] mag = new byte[raw.length - 1];
                for (int i = 0; i < mag.length; i++) {
                    mag[i] = raw[raw.length - 1 - i];
                }
                BigInteger unscaled = new BigInteger(1, mag);
                return new BigDecimal(raw[0] == 0 ? unscaled.negate() : unscaled, scale);
            }
            case 0xE7: case 0xEF: case 0x63:
                return new String(raw, UCS2);
            case 0x27: case 0x2F: case 0xA7: case 0xAF: case 0x23:
                return new String(raw, CP1252);
            default:
                return raw;
        }
    }

    // ------------------------------------------------------------------ response tokens

    static final class Column {
        final String name;
        final int kind;
        final int precision;
        final int scale;

        Column(String name, int kind, int precision, int scale) {
            this.name = name;
            this.kind = kind;
            this.precision = precision;
            this.scale = scale;
        }
    }

    static final class Tokens extends ByteArrayOutputStream {
        void u8(int v) {
            write(v);
        }

        void u16(int v) {
            write(v);
            write(v >> 8);
        }

        void u32(long v) {
            u16((int) v);
            u16((int) (v >> 16));
        }

        void ucs2(String s) {
            byte[] b = s.getBytes(UCS2);
            write(b, 0, b.length);
        }

        void bVarchar(String s) {
            u8(s.length());
            ucs2(s);
        }

        /** A token with a 2-byte length: body written by the caller between begin and end. */
        int begin(int token) {
            u8(token);
            u16(0);
            return count;
        }

        void end(int start) {
            int len = count - start;
            buf[start - 2] = (byte) len;
            buf[start - 1] = (byte) (len >> 8);
        }

        void envChange(int type, String now, String old) {
            int at = begin(0xE3);
            u8(type);
            bVarchar(now);
            bVarchar(old);
            end(at);
        }

        void envChange(int type, byte[] now) {
            int at = begin(0xE3);
            u8(type);
            u8(now.length);
            write(now, 0, now.length);
            u8(0);
            end(at);
        }

        void loginAck() {
            int at = begin(0xAD);
            u8(1);
            write(new byte[]{0x71, 0x00, 0x00, 0x01}, 0, 4);
            bVarchar("Microsoft SQL Server");
            write(new byte[]{8, 0, 0, 0}, 0, 4);
            end(at);
        }

        /** An H2 failure in SQL Server's words where they differ: a string that is no date is error 241. */
        void error(SQLException e) {
            if (e.getErrorCode() == 22007) {
                error(241, "Conversion failed when converting date and/or time from character string.");
            } else {
                // Every other H2 failure, a missing procedure included, goes out as error 50000
                // with H2's or this server's message, whereas SQL Server uses its own numbers,
                // such as 2812 for a procedure it cannot find.
                error(50000, e.getMessage());
            }
        }

        void error(int number, String message) {
            String msg = message == null ? "error" : message;
            if (msg.length() > 2000) {
                msg = msg.substring(0, 2000);
            }
            int at = begin(0xAA);
            u32(number);
            u8(1);
            // Every error goes out with severity 16 and state 1, whereas SQL Server varies both
            // and, for instance, gives a failed login severity 14.
            u8(16);
            u16(msg.length());
            ucs2(msg);
            bVarchar("standin");
            bVarchar("");
            u16(1);
            end(at);
        }

        /** Every DONE says more follows; send() clears that on the last one of the reply. */
        void done(int token, int status, long rows) {
            done(token, status, rows, 0);
        }

        /** command is the statement the count is for: jTDS ignores the count of a SELECT (0xC1). */
        void done(int token, int status, long rows, int command) {
            u8(token);
            u16(status | 0x01);
            u16(command);
            u32(rows);
        }

        void returnStatus(int value) {
            u8(0x79);
            u32(value);
        }

        void returnValue(String name, int value) {
            int at = begin(0xAC);
            bVarchar(name);
            u8(1);
            u8(0x26);
            u8(0);
            u16(0);
            u8(0x26);
            u8(4);
            u8(4);
            u32(value);
            end(at);
        }

        int table(ResultSet rs) throws SQLException {
            ResultSetMetaData md = rs.getMetaData();
            int n = md.getColumnCount();
            List<Object[]> rows = new ArrayList<>();
            while (rs.next()) {
                Object[] row = new Object[n];
                for (int i = 0; i < n; i++) {
                    row[i] = rs.getObject(i + 1);
                }
                rows.add(row);
            }
            List<Column> cols = new ArrayList<>();
            for (int i = 1; i <= n; i++) {
                int kind = md.getColumnType(i);
                if (kind == Types.VARCHAR || kind == Types.CHAR || kind == Types.NVARCHAR || kind == Types.CLOB
                        || kind == Types.NCHAR || kind == Types.LONGVARCHAR) {
                    kind = Types.VARCHAR;
                    for (Object[] r : rows) {
                        if (r[i - 1] != null && r[i - 1].toString().length() > 4000) {
                            kind = Types.CLOB;
                        }
                    }
                }
                cols.add(new Column(md.getColumnLabel(i), kind, md.getPrecision(i), md.getScale(i)));
            }
            table(cols, rows);
            return rows.size();
        }

        void table(List<Column> cols, List<Object[]> rows) {
            u8(0x81);
            u16(cols.size());
            for (Column c : cols) {
                u16(0);
                // Every column is declared nullable here, whatever its definition, whereas SQL
                // Server reports each column's real nullability.
                u16(0x09); // nullable, updatable unknown
                typeInfo(c);
                bVarchar(c.name);
            }
            for (Object[] row : rows) {
                u8(0xD1);
                for (int i = 0; i < cols.size(); i++) {
                    value(cols.get(i), row[i]);
                }
            }
        }

        private void typeInfo(Column c) {
            switch (c.kind) {
                case Types.TINYINT: case Types.SMALLINT: case Types.INTEGER:
                    // TINYINT and SMALLINT columns go out here as 4-byte int values, whereas SQL
                    // Server sends them as 1-byte and 2-byte integers.
                    u8(0x26); u8(4); break;
                case Types.BIGINT:
                    u8(0x26); u8(8); break;
                case Types.BOOLEAN: case Types.BIT:
                    u8(0x68); u8(1); break;
                case Types.REAL: case Types.FLOAT: case Types.DOUBLE:
                    // REAL columns go out here as 8-byte floats, whereas SQL Server sends a real
                    // as a 4-byte float.
                    u8(0x6D); u8(8); break;
                case Types.DECIMAL: case Types.NUMERIC:
                    u8(0x6A); u8(17); u8(Math.max(1, Math.min(38, c.precision))); u8(Math.max(0, Math.min(38, c.scale))); break;
                case Types.DATE: case Types.TIME: case Types.TIMESTAMP: case Types.TIMESTAMP_WITH_TIMEZONE:
                    u8(0x6F); u8(8); break;
                case Types.BINARY: case Types.VARBINARY: case Types.LONGVARBINARY: case Types.BLOB:
                    u8(0x22); u32(0x7FFFFFFF); u16(0); break;
                case Types.CLOB:
                    u8(0x63); u32(0x7FFFFFFE); write(COLLATION, 0, 5); u16(0); break;
                default:
                    // Every other column, character columns included, goes out as nvarchar with a
                    // maximum of 8000 bytes, so varchar data reaches the client as Unicode,
                    // whereas SQL Server would send a varchar column as single-byte varchar.
                    u8(0xE7); u16(8000); write(COLLATION, 0, 5);
            }
        }

        private void value(Column c, Object v) {
            switch (c.kind) {
                case Types.TINYINT: case Types.SMALLINT: case Types.INTEGER:
                    if (v == null) { u8(0); } else { u8(4); u32(((Number) v).intValue()); }
                    return;
                case Types.BIGINT:
                    if (v == null) { u8(0); } else { u8(8); long l = ((Number) v).longValue(); u32(l); u32(l >> 32); }
                    return;
                case Types.BOOLEAN: case Types.BIT:
                    if (v == null) { u8(0); } else { u8(1); u8(Boolean.TRUE.equals(v) || (v instanceof Number && ((Number) v).intValue() != 0) ? 1 : 0); }
                    return;
                case Types.REAL: case Types.FLOAT: case Types.DOUBLE:
                    if (v == null) { u8(0); } else { u8(8); long bits = Double.doubleToLongBits(((Number) v).doubleValue()); u32(bits); u32(bits >> 32); }
                    return;
                case Types.DECIMAL: case Types.NUMERIC: {
                    if (v == null) { u8(0); return; }
                    BigDecimal d = new BigDecimal(v.toString()).setScale(Math.max(0, Math.min(38, c.scale)), java.math.RoundingMode.HALF_UP);
                    byte[] mag = d.unscaledValue().abs().toByteArray();
                    u8(17);
                    u8(d.signum() < 0 ? 0 : 1);
                    for (int i = 0; i < 16; i++) {
                        u8(i < mag.length ? mag[mag.length - 1 - i] : 0);
                    }
                    return;
                }
                case Types.DATE: case Types.TIME: case Types.TIMESTAMP: case Types.TIMESTAMP_WITH_TIMEZONE: {
                    if (v == null) { u8(0); return; }
                    LocalDateTime t = toDateTime(v);
                    long days = ChronoUnit.DAYS.between(EPOCH.toLocalDate(), t.toLocalDate());
                    long ticks = Math.round(t.toLocalTime().toNanoOfDay() / 1_000_000.0 * 0.3);
                    u8(8);
                    u32(days);
                    u32(ticks);
                    return;
                }
                case Types.BINARY: case Types.VARBINARY: case Types.LONGVARBINARY: case Types.BLOB: {
                    if (v == null) { u8(0); return; }
                    byte[] b = toBytes(v);
                    longValue(b);
                    return;
                }
                case Types.CLOB:
                    if (v == null) { u8(0); } else { longValue(v.toString().getBytes(UCS2)); }
                    return;
                default:
                    if (v == null) {
                        u16(0xFFFF);
                    } else {
                        byte[] b = text(v).getBytes(UCS2);
                        u16(b.length);
                        write(b, 0, b.length);
                    }
            }
        }

        private void longValue(byte[] b) {
            u8(16);
            write(new byte[16], 0, 16);
            write(new byte[8], 0, 8);
            u32(b.length);
            write(b, 0, b.length);
        }
    }

    private static String text(Object v) {
        if (v instanceof java.sql.Clob) {
            try {
                java.sql.Clob c = (java.sql.Clob) v;
                return c.getSubString(1, (int) c.length());
            } catch (SQLException e) {
                throw new IllegalStateException(e);
            }
        }
        return v.toString();
    }

    private static byte[] toBytes(Object v) {
        try {
            if (v instanceof java.sql.Blob) {
                java.sql.Blob b = (java.sql.Blob) v;
                return b.getBytes(1, (int) b.length());
            }
            return (byte[]) v;
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    private static LocalDateTime toDateTime(Object v) {
        if (v instanceof Timestamp) {
            return ((Timestamp) v).toLocalDateTime();
        }
        if (v instanceof java.sql.Date) {
            return ((java.sql.Date) v).toLocalDate().atStartOfDay();
        }
        if (v instanceof java.sql.Time) {
            return ((java.sql.Time) v).toLocalTime().atDate(EPOCH.toLocalDate());
        }
        if (v instanceof java.time.LocalDate) {
            return ((java.time.LocalDate) v).atStartOfDay();
        }
        if (v instanceof java.time.OffsetDateTime) {
            return ((java.time.OffsetDateTime) v).toLocalDateTime();
        }
        if (v instanceof java.time.LocalTime) {
            return ((java.time.LocalTime) v).atDate(EPOCH.toLocalDate());
        }
        return (LocalDateTime) v;
    }
}
