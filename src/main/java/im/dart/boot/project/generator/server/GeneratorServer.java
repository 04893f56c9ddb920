/*
 * Drives a whole generation run once, when Spring finishes building this bean. It reads table
 * metadata from the database, turns each table into TableData, and hands the same set to the
 * back-end and then the front-end generator. It then builds a usage note followed by SQL that
 * registers, for every table, a page menu with five action entries, eight admin API records and
 * the links between them, and grants role 1 every menu it lacks. The text is printed and also
 * saved as log.txt in the project save folder.
 */
package im.dart.boot.project.generator.server;

import im.dart.boot.common.util.FileUtils;
import im.dart.boot.common.util.Print;
import im.dart.boot.common.util.UUID;
import im.dart.boot.project.generator.config.SysConfig;
import im.dart.boot.project.generator.data.MysqlTable;
import im.dart.boot.project.generator.data.TableData;

import jakarta.annotation.PostConstruct;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class GeneratorServer {

    @Autowired
    private SysConfig sysConfig;
    @Autowired
    private MysqlServer mysqlServer;

    @Autowired
    private AdminServer adminServer;

    @Autowired
    private AdminWebServer adminWebServer;

    /**
     * Runs after injection, so an exception from loading tables or writing files fails bean
     * creation and none of the text below is produced.
     */
    @PostConstruct
    private void start() {

        Print.log("\n\n\n\n==== 开始进行项目生成 ==============================================\n\n");

        List<MysqlTable> tables = mysqlServer.loadDatabaseInfo();

        // Collecting into a Set drops tables whose TableData compare equal, and the iteration
        // order below, and with it the order of the SQL rows, is not fixed.
        Set<TableData> tableSet = tables.stream()
                .map(table -> table.toTableData(sysConfig))
                .collect(Collectors.toSet());


        // 生成后端代码
        adminServer.generator(tableSet);
        // 生成前端代码
        adminWebServer.generator(tableSet);



        Print.log("\n\n==== 项目生成结束 ==============================================\n\n");

        // Builds usage notes plus SQL to register menus, APIs and role links for the generated
        // modules. Each note ends its own line; the SQL statements run together after them.
        StringBuilder log = new StringBuilder();

        log.append("\n\n==使用说明:=================================================================\n\n");
        log
                .append(sysConfig.getProSavePath() + " 下有两个目录: ")
                .append(sysConfig.getProName() + "Web 为前端项目文件夹  <=> ").append(sysConfig.getProName() + " 为后端项目文件夹\n");
        log
                .append("后端项目使用的是Java+Maven,因此需要使用 mvn clean package 进行项目打包,或者直接在IDEA中打开运行\n");
        log
                .append("前端项目使用的是Vue3 + EleUI-Plus,推荐使用yarn进行依赖安装和运行\n");
        log
                .append("由于生成的后端项目会进行权限认证,因此需要使用admin/admin进入系统,并且需要在数据库中执行以下sql进行权限添加\n");

        log.append("\n\n==== React+Antd前端,需要进行的操作 ===================================\n\n");
        log
                .append("安装Yarn工具:  npm install -g yarn\n");
        log
                .append("在前端文件夹根目录安装项目依赖:  yarn install\n");
        log
                .append("在前端文件夹根目录运行项目:  yarn start\n");
        log
                .append("在前端文件夹根目录打包项目:  yarn build\n");
        log
                .append("打包好的项目代码在前端根目录中的 dist 文件夹中");


        log.append("\n\n==== Java后端,需要在数据库中执行的SQL ==============================================\n\n");
        // Clearing every menu and API row with an id above 9999999 also removes the fixed root
        // menu 99999999 inserted next, so running the script again does not collide on that id.
        log.append("delete from tab_system_menu where id > 9999999;");
        log.append("delete from tab_system_api where id > 9999999;");
        // The root "业务管理" menu uses the configured router key as its authority; each table's page
        // menu hangs under it through parent_id 99999999.
        log.append(
                String.format("insert into tab_system_menu (id,title, authority) values (99999999, '业务管理', '%s');", sysConfig.getRouterKey())
        );

        // desc is escaped only here, after both generators have run, so the generated source files
        // keep the unescaped text while the SQL gets, for example, it''s in place of it's.
        for (TableData table : tableSet) {
            // The files are written; the comment now goes into quoted SQL literals, so its quotes are doubled
            table.setDesc(table.getDesc().replace("'", "''"));

            // Six ids per table: one for the page menu and one each for the query, add, detail,
            // update and delete actions, which are inserted with type 1 and the page menu as
            // parent.
            long menuParentId = UUID.uid();
            long menuSearchId = UUID.uid();
            long menuAddId = UUID.uid();
            long menuDetailId = UUID.uid();
            long menuUpdateId = UUID.uid();
            long menuDelId = UUID.uid();

            // 路由
            log.append(String.format("insert into tab_system_menu (id,parent_id,title, authority) values (%s, 99999999,'%s', '%s');", menuParentId, table.getDesc(), table.getPageKey()));

            // 查
            log.append(String.format("insert into tab_system_menu (id,parent_id, `type`, title, authority) values (%s, %s, 1, '%s-查询', '%s');", menuSearchId, menuParentId, table.getDesc(), table.getSearchKey()));
            // 增
            log.append(String.format("insert into tab_system_menu (id,parent_id, `type`, title, authority) values (%s, %s, 1, '%s-添加', '%s');", menuAddId, menuParentId, table.getDesc(), table.getAddKey()));
            // 详情
            log.append(String.format("insert into tab_system_menu (id,parent_id, `type`, title, authority) values (%s, %s, 1, '%s-详情', '%s');", menuDetailId, menuParentId, table.getDesc(), table.getDetailKey()));
            // 改
            log.append(String.format("insert into tab_system_menu (id,parent_id, `type`, title, authority) values (%s, %s, 1, '%s-修改', '%s');", menuUpdateId, menuParentId, table.getDesc(), table.getUpdateKey()));
            // 删
            log.append(String.format("insert into tab_system_menu (id,parent_id, `type`, title, authority) values (%s, %s, 1, '%s-删除', '%s');", menuDelId, menuParentId, table.getDesc(), table.getDelKey()));


            // Eight API ids, one per admin endpoint under /admin/<controllerPath>; each row's
            // authority is "admin." plus the controller path plus the action name, e.g.
            // controllerPath "user" gives uri /admin/user/find/id and authority
            // admin.user.findById.
            long apiAddId = UUID.uid();
            long apiAllId = UUID.uid();
            long apiDelId = UUID.uid();
            long apiFindId = UUID.uid();
            long apiFindIdId = UUID.uid();
            long apiPageId = UUID.uid();
            long apiUpdateId = UUID.uid();
            long apiUpdateFieldId = UUID.uid();

            log.append(String.format("insert into `tab_system_api`(`id`, `uri`, `authority`, `title`) values (%s, '/admin/%s/add', 'admin.%s.add', '%s - 添加数据');", apiAddId, table.getControllerPath(), table.getControllerPath(), table.getDesc()));
            log.append(String.format("insert into `tab_system_api`(`id`, `uri`, `authority`, `title`) values (%s, '/admin/%s/all', 'admin.%s.all', '%s - 查询所有数据');", apiAllId, table.getControllerPath(), table.getControllerPath(), table.getDesc()));
            log.append(String.format("insert into `tab_system_api`(`id`, `uri`, `authority`, `title`) values (%s, '/admin/%s/del', 'admin.%s.del', '%s - 根据ID删除数据');", apiDelId, table.getControllerPath(), table.getControllerPath(), table.getDesc()));
            log.append(String.format("insert into `tab_system_api`(`id`, `uri`, `authority`, `title`) values (%s, '/admin/%s/find', 'admin.%s.find', '%s - 查询数据');", apiFindId, table.getControllerPath(), table.getControllerPath(), table.getDesc()));
            log.append(String.format("insert into `tab_system_api`(`id`, `uri`, `authority`, `title`) values (%s, '/admin/%s/find/id', 'admin.%s.findById', '%s - 根据ID查询数据');", apiFindIdId, table.getControllerPath(), table.getControllerPath(), table.getDesc()));
            log.append(String.format("insert into `tab_system_api`(`id`, `uri`, `authority`, `title`) values (%s, '/admin/%s/page', 'admin.%s.page', '%s - 翻页查询数据');", apiPageId, table.getControllerPath(), table.getControllerPath(), table.getDesc()));
            log.append(String.format("insert into `tab_system_api`(`id`, `uri`, `authority`, `title`) values (%s, '/admin/%s/update', 'admin.%s.update', '%s - 根据ID更新数据');", apiUpdateId, table.getControllerPath(), table.getControllerPath(), table.getDesc()));
            log.append(String.format("insert into `tab_system_api`(`id`, `uri`, `authority`, `title`) values (%s, '/admin/%s/update-field', 'admin.%s.updateField', '%s - 根据ID更新某字段数据');", apiUpdateFieldId, table.getControllerPath(), table.getControllerPath(), table.getDesc()));

            // Links each action menu to the endpoints it needs: query gets all, find and page; add
            // gets add; detail gets find by id; update gets update and update-field; delete gets
            // del, so all eight API rows are linked.
            log.append(String.format("insert into `tab_system_menu_api`(`menu_id`, `api_id`) values (%s, %s), (%s, %s), (%s, %s);",menuSearchId, apiAllId, menuSearchId, apiFindId, menuSearchId, apiPageId));
            log.append(String.format("insert into `tab_system_menu_api`(`menu_id`, `api_id`) values (%s, %s);", menuAddId, apiAddId));
            log.append(String.format("insert into `tab_system_menu_api`(`menu_id`, `api_id`) values (%s, %s);", menuDetailId, apiFindIdId));
            log.append(String.format("insert into `tab_system_menu_api`(`menu_id`, `api_id`) values (%s, %s), (%s, %s);", menuUpdateId, apiUpdateId, menuUpdateId, apiUpdateFieldId));
            log.append(String.format("insert into `tab_system_menu_api`(`menu_id`, `api_id`) values (%s, %s);", menuDelId, apiDelId));
        }

        // Runs after all inserts, so role 1 receives the root menu and every menu just created;
        // the not-in subquery skips menus the role already holds, which keeps reruns from adding
        // duplicate links.
        log.append("insert into tab_system_role_menu(`role_id`,`menu_id`) select 1, id from tab_system_menu where id not in (select menu_id from tab_system_role_menu where role_id = 1);");





        log.append("\n\n=====================================================================\n\n\n\n");
        Print.log(log);
        // Saved next to the front-end and back-end folders named in the note, as plain text
        // holding both the instructions and the SQL.
        FileUtils.write(sysConfig.getProSavePath() + "/log.txt", log.toString());
    }
}
