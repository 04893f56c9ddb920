/*
 * Holds one database table as read from the schema and turns it into TableData for the templates.
 * toTableData gives each column a camel-case field name and a Java type. It derives the class
 * name, URL path and permission key from the table name. Wherever a comment is empty, it falls
 * back to the name.
 */
package im.dart.boot.project.generator.data;

import im.dart.boot.project.generator.config.SysConfig;
import lombok.AllArgsConstructor;
import lombok.Data;

import java.util.List;

@Data
@AllArgsConstructor
public class MysqlTable {
    private String name;
    private String comment;
    private List<Column> columns;

    /**
     * key is true for primary-key columns.
     */
    public record Column(String name, String type, String comment, boolean key) {
    }

    public TableData toTableData(SysConfig conf) {
        // Underscores become hyphens for URLs, so tab_order becomes tab-order.
        String path = name.replace('_', '-');
        List<TableData.Field> fields = columns.stream()
                .map(c -> new TableData.Field(camel(c.name(), false), javaType(c.type()), c.name(), c.comment().isEmpty() ? c.name() : c.comment(), c.key()))
                .toList();
        // With routerKey "biz" and table tab_user_info, the page key is biz.tab-user-info.
        return new TableData(name, comment.isEmpty() ? name : comment, camel(name, true), path, conf.getRouterKey() + "." + path, conf.toConfigData(), fields);
    }

    // user_info -> UserInfo (upper) or userInfo
    private static String camel(String name, boolean upper) {
        StringBuilder sb = new StringBuilder();
        for (char c : name.toCharArray()) {
            if (c == '_') {
                // The flag stays set across repeated underscores, and a leading underscore
                // capitalises the first letter even in lower mode, so "_a" becomes "A".
                upper = true;
            } else {
                sb.append(upper ? Character.toUpperCase(c) : c);
                upper = false;
            }
        }
        return sb.toString();
    }

    private static String javaType(String type) {
        return switch (type) {
            // Only bare type names match, so any unlisted type, such as text or varchar, maps to
            // String.
            case "tinyint", "smallint", "mediumint", "int" -> "Integer";
            case "bigint" -> "Long";
            case "float" -> "Float";
            case "double" -> "Double";
            case "decimal" -> "java.math.BigDecimal";
            case "bit" -> "Boolean";
            case "date" -> "java.time.LocalDate";
            case "datetime", "timestamp" -> "java.time.LocalDateTime";
            default -> "String";
        };
    }
}
