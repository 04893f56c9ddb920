/*
 * Checks the table-to-template conversion without Spring or a database, using a bare SysConfig
 * with only basePkg and routerKey set. One table with a bigint key, a commented datetime column
 * and an uncommented text column covers comment fallbacks, naming, key lookup and type mapping.
 */
package im.dart.boot.project.generator.data;

import im.dart.boot.project.generator.config.SysConfig;

import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class MysqlTableTest {

    @Test
    void turnsTableIntoTableData() {
        SysConfig conf = new SysConfig();
        conf.setBasePkg("a.b");
        conf.setRouterKey("biz");
        // The table comment is empty, so desc falls back to the table name.
        MysqlTable table = new MysqlTable("tab_user_info", "", List.of(
                new MysqlTable.Column("user_id", "bigint", "", true),
                new MysqlTable.Column("created_at", "datetime", "创建", false),
                new MysqlTable.Column("note", "text", "", false)));
        TableData data = table.toTableData(conf);

        assertEquals("tab_user_info", data.getDesc());
        assertEquals("TabUserInfo", data.getClassName());
        assertEquals("tab-user-info", data.getControllerPath());
        // routerKey "biz" joined with the hyphenated path.
        assertEquals("biz.tab-user-info", data.getPageKey());
        assertEquals("biz.tab-user-info.del", data.getDelKey());
        assertEquals("a.b.entity.TabUserInfo", data.getEntityImport());
        assertEquals("a.b.admin.TabUserInfoAdminController", data.getAdminControllerImport());
        // The column comment is empty, so comment equals the column name.
        assertEquals(new TableData.Field("userId", "Long", "user_id", "user_id", true), data.getKey());
        assertEquals(new TableData.Field("createdAt", "java.time.LocalDateTime", "created_at", "创建", false), data.getFields().get(1));
        // text is not listed in javaType, so it maps to String.
        assertEquals("String", data.getFields().get(2).getType());
    }
}
