/*
 * Loads the current database's base tables and their columns in one joined query and groups the
 * rows into MysqlTable objects. Rows arrive ordered by table name and then column position. The
 * result therefore lists tables in name order, and each column list keeps its declared order.
 */
package im.dart.boot.project.generator.server;

import im.dart.boot.project.generator.data.MysqlTable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

/**
 * Reads every table of the configured database with its columns from information_schema.
 */
@Component
public class MysqlServer {
    @Autowired
    private JdbcTemplate jdbcTemplate;

    public List<MysqlTable> loadDatabaseInfo() {
        // Name of the connection's current database, bound to the query parameter below so that
        // only its tables are read.
        String schema = jdbcTemplate.queryForObject("select database()", String.class);
        // Keeps tables in the order of their first row.
        Map<String, MysqlTable> tables = new LinkedHashMap<>();
        // The BASE TABLE filter excludes views.
        jdbcTemplate.query("select t.table_name, t.table_comment, c.column_name, c.data_type, c.column_comment, c.column_key"
                + " from information_schema.tables t join information_schema.columns c"
                + " on c.table_schema = t.table_schema and c.table_name = t.table_name"
                + " where t.table_schema = ? and t.table_type = 'BASE TABLE' order by t.table_name, c.ordinal_position", rs -> {
            String name = rs.getString(1);
            // A table's first row creates its entry with that row's table comment; later rows only
            // add columns.
            if (!tables.containsKey(name)) {
                tables.put(name, new MysqlTable(name, rs.getString(2), new ArrayList<>()));
            }
            // column_key is "PRI" only for primary-key columns, so unique or indexed columns get
            // false.
            tables.get(name).getColumns().add(new MysqlTable.Column(rs.getString(3), rs.getString(4), rs.getString(5), "PRI".equals(rs.getString(6))));
        }, schema);
        // Copied into a list that callers can change.
        return new ArrayList<>(tables.values());
    }
}
