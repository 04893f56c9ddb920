/*
 * Template model for one table: its names, path and fields plus the shared ConfigData. The getters
 * derive action permission keys from pageKey and fully qualified class names from the configured
 * packages and className. Templates can therefore read these as properties without rebuilding the
 * strings.
 */
package im.dart.boot.project.generator.data;

import lombok.AllArgsConstructor;
import lombok.Data;

import java.util.List;

@Data
@AllArgsConstructor
public class TableData {
    private String tableName;
    // 表注释, 为空时为表名
    private String desc;
    // 类名, 如 UserInfo
    private String className;
    // URL 路径, 如 user-info
    private String controllerPath;
    // 菜单权限: 路由权限.controllerPath
    private String pageKey;
    private ConfigData config;
    private List<Field> fields;

    @Data
    @AllArgsConstructor
    public static class Field {
        private String name;
        private String type;
        private String column;
        // 列注释, 为空时为列名
        private String comment;
        /**
         * Marks a primary-key column; getKey picks the first field with this flag.
         */
        private boolean key;
    }

    public Field getKey() {
        // Returns null when no column is a key, and only the first column of a composite key.
        return fields.stream().filter(Field::isKey).findFirst().orElse(null);
    }

    public String getSearchKey() {
        // Each action key appends a fixed suffix to pageKey, e.g. biz.tab-user-info.search.
        return pageKey + ".search";
    }

    public String getAddKey() {
        return pageKey + ".add";
    }

    public String getDetailKey() {
        return pageKey + ".detail";
    }

    public String getUpdateKey() {
        return pageKey + ".update";
    }

    public String getDelKey() {
        return pageKey + ".del";
    }

    public String getEntityImport() {
        // Entity package a.b.entity with class TabUserInfo gives a.b.entity.TabUserInfo.
        return config.getEntityPkg() + "." + className;
    }

    public String getDaoImport() {
        return config.getDaoPkg() + "." + className + "Dao";
    }

    public String getServiceImport() {
        return config.getServicePkg() + "." + className + "Service";
    }

    public String getAdminControllerImport() {
        // Controllers go under admin and front sub-packages of basePkg, not under the service, dao
        // or entity packages in ConfigData.
        return config.getBasePkg() + ".admin." + className + "AdminController";
    }

    public String getFrontControllerImport() {
        return config.getBasePkg() + ".front." + className + "FrontController";
    }
}
