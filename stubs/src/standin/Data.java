/*
 * Part of the backend stand-in (see Backend): the data it keeps in memory, seeded from the data
 * file stubs/data.txt (or the file the system property standin.data names). The file holds
 * tables: a line "[name]" starts one (a name may come again; its rows are added), and each row
 * below it is a line of TAG=value fields separated by "|". Lines starting with # are comments.
 */
package standin;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Data {

    /**
     * Rows per table; each row maps its tags to values. Tests read the tables while the server's
     * thread changes them, so a reader walks a snapshot.
     */
    public final Map<String, List<Map<String, String>>> tables = new ConcurrentHashMap<>();
    /** Session id to user id. */
    public final Map<String, String> sessions = new HashMap<>();
    /** Uploaded files by the name given them. */
    public final Map<String, byte[]> uploads = new HashMap<>();
    private int nextId = 1000;

    public static Data load() throws IOException {
        Data data = new Data();
        List<Map<String, String>> table = null;
        for (String line : Files.readAllLines(Paths.get(System.getProperty("standin.data", "stubs/data.txt")), StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            if (line.startsWith("[") && line.endsWith("]")) {
                table = data.table(line.substring(1, line.length() - 1));
                continue;
            }
            Map<String, String> row = new LinkedHashMap<>();
            for (String field : line.split("\\|")) {
                int eq = field.indexOf('=');
                row.put(field.substring(0, eq).trim(), field.substring(eq + 1).trim());
            }
            table.add(row);
        }
        return data;
    }

    /** The rows of a table, created empty when it has none. */
    public List<Map<String, String>> table(String name) {
        return tables.computeIfAbsent(name, k -> new CopyOnWriteArrayList<>());
    }

    /** The first row whose tag has the value, or null. */
    public Map<String, String> find(String table, String tag, String value) {
        for (Map<String, String> row : table(table)) {
            if (value != null && value.equalsIgnoreCase(row.get(tag))) {
                return row;
            }
        }
        return null;
    }

    /** The rows whose tag has the value. */
    public List<Map<String, String>> where(String table, String tag, String value) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> row : table(table)) {
            if (value != null && value.equalsIgnoreCase(row.get(tag))) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** A new id, unique in this run. */
    public synchronized String newId() {
        return String.valueOf(nextId++);
    }
}
