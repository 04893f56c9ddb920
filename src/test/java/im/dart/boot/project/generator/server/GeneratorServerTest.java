/*
 * Integration test that boots the full application against the configured database and checks the
 * files in a random folder under target. Most tests only read output that is already there. Two
 * tests call the private start method again by reflection: one expects refusal on the filled
 * folder, the other redirects proSavePath to a new folder. The assertions expect a project named
 * demo, the package com.example.demo, and tables tab_user_info and tab_order.
 */
package im.dart.boot.project.generator.server;

import im.dart.boot.project.generator.config.SysConfig;
import im.dart.boot.project.generator.data.MysqlTable;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.test.util.ReflectionTestUtils;

import static org.junit.jupiter.api.Assertions.*;

// Starting the context runs the whole generation once into a fresh folder
@SpringBootTest(properties = "generator.pro-save-path=target/test-${random.uuid}")
@ExtendWith(OutputCaptureExtension.class)
class GeneratorServerTest {
    @Autowired
    private GeneratorServer generatorServer;
    @Autowired
    private MysqlServer mysqlServer;
    @Autowired
    private SysConfig conf;

    /**
     * Paths are relative to proSavePath, so they begin with the project folder, e.g. demo/pom.xml.
     */
    private String read(String path) throws Exception {
        return Files.readString(Path.of(conf.getProSavePath(), path));
    }

    @Test
    void readsTables() {
        // orElseThrow fails the test when the table is absent.
        MysqlTable user = mysqlServer.loadDatabaseInfo().stream().filter(t -> t.getName().equals("tab_user_info")).findFirst().orElseThrow();
        assertEquals("用户", user.getComment());
        // The first column by ordinal position is the primary key.
        assertEquals(new MysqlTable.Column("id", "bigint", "编号", true), user.getColumns().get(0));
        assertEquals(5, user.getColumns().size());
    }

    @Test
    void writesSharedFiles() throws Exception {
        for (String name : new String[]{"java/com/example/demo/Launcher.java", "resources/application.yml", "resources/banner.txt", "resources/logback-spring.xml"}) {
            // Only checks that each file exists and is non-empty; a missing file makes Files.size
            // throw.
            assertTrue(Files.size(Path.of(conf.getSavePathWithPro(), "src/main", name)) > 0, name);
        }
        // The generated dev profile must carry the datasource URL.
        assertTrue(read("demo/src/main/resources/application-dev.yml").contains("url: jdbc:mysql://localhost:3306/generator"));
        assertTrue(read("demo/pom.xml").contains("<artifactId>demo</artifactId>"));
        assertTrue(read("demo/.gitignore").contains("target/"));
    }

    @Test
    void writesSourcesPerTable() throws Exception {
        String code = "demo/src/main/java/com/example/demo/";
        assertTrue(read(code + "entity/TabUserInfo.java").contains("public java.math.BigDecimal balance;"));
        assertTrue(read(code + "dao/TabOrderDao.java").contains("JpaRepository<TabOrder, Integer>"));
        assertTrue(read(code + "service/TabOrderService.java").contains("class TabOrderService"));
        assertTrue(read(code + "front/TabOrderFrontController.java").contains("\"/front/tab-order\""));
        String admin = read(code + "admin/TabOrderAdminController.java");
        // Each admin route must appear as a mapping annotation argument, e.g. Mapping("/page").
        for (String route : new String[]{"add", "all", "del", "find", "find/id", "page", "update", "update-field"}) {
            assertTrue(admin.contains("Mapping(\"/" + route + "\")"), route);
        }
        // no package folders in the working directory
        assertFalse(new File("com").exists());
    }

    @Test
    void writesFrontEndPerTable() throws Exception {
        // The router entry must point at the view file named after the class.
        assertTrue(read("demoWeb/src/router.js").contains("{ path: '/tab-order', component: () => import('./views/TabOrder.vue') }"));
        String page = read("demoWeb/src/views/TabUserInfo.vue");
        assertTrue(page.contains("const api = '/admin/tab-user-info/'"));
        assertTrue(page.contains("<el-table-column prop=\"createTime\" label=\"创建时间\" />"));
    }

    @Test
    void refusesNonEmptyFolder() {
        // The project folder already holds the first generation, so a second start must throw.
        Exception e = assertThrows(RuntimeException.class, () -> ReflectionTestUtils.invokeMethod(generatorServer, "start"));
        // The message ends with the project path, checked with '/' separators.
        assertTrue(e.getMessage().endsWith("/demo is not empty folder"));
    }

    @Test
    void printsAndSavesNotesAndSql(CapturedOutput out) throws Exception {
        String savePath = conf.getProSavePath();
        // Points generation at a new sibling folder so that start succeeds instead of failing on
        // the non-empty folder.
        conf.setProSavePath(savePath + "-again");
        try {
            ReflectionTestUtils.invokeMethod(generatorServer, "start");
            // Read from the redirected folder, because read uses the current proSavePath.
            String log = read("log.txt");
            // The saved log, stripped of surrounding whitespace, must also appear in the printed
            // output.
            assertTrue(out.getOut().contains(log.strip()));
            assertTrue(log.contains("demo 为后端项目文件夹\n后端项目"));
            assertTrue(log.contains("npm install -g yarn\n在前端文件夹根目录安装项目依赖:  yarn install\n"));
            // The log must contain the SQL with the delete permission row for the user table.
            assertTrue(log.contains(", 1, '用户-删除', 'business.tab-user-info.del');"));
            assertTrue(log.contains("'/admin/tab-order/update-field', 'admin.tab-order.updateField',"));
            assertTrue(log.contains("where role_id = 1);\n"));
        } finally {
            // Restores the shared config bean, because the other tests in the same context read
            // proSavePath.
            conf.setProSavePath(savePath);
        }
    }
}
