/*
 * Renders the front-end files from Velocity templates, first the shared ones with the project
 * config and the full table set, then one view page per table.
 */
package im.dart.boot.project.generator.server;

import im.dart.boot.common.util.FileUtils;
import im.dart.boot.common.util.Sets;
import im.dart.boot.project.generator.config.SysConfig;
import im.dart.boot.project.generator.data.TableData;
import im.dart.boot.project.generator.util.VMUtil;

import java.io.File;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Writes the front-end project into {proSavePath}/{proName}Web, each file from template/web/{file}.vm.
 */
@Component
public class AdminWebServer {
    @Autowired
    private SysConfig conf;

    public void generator(Set<TableData> tables) {
        // With proName "demo" this is the sibling folder demoWeb; the trailing separator lets file
        // names be appended directly.
        String webPath = conf.getSavePathWithPro() + "Web" + File.separator;

        // A mutable map, so "tables" and later "table" can be added to it.
        Map<String, Object> config = Sets.toHashMap("config", conf.toConfigData());
        config.put("tables", tables);
        // Names containing '/' keep their sub-folder in both the template path and the output
        // path.
        for (String name : new String[]{"package.json", "index.html", "vite.config.js", "src/main.js", "src/App.vue", "src/router.js"}) {
            FileUtils.write(webPath + name, VMUtil.merge(config, "./template/web/" + name + ".vm"));
        }

        // 每个表一个页面
        for (TableData tableData : tables) {
            // Overwrites the previous table's entry, so each page render sees only the current
            // table; the shared files were already written before any "table" key existed.
            config.put("table", tableData);
            String page = VMUtil.merge(config, "./template/web/src/views/page.vue.vm");
            // Each page is named after the class name, e.g. TabOrder.vue.
            FileUtils.write(webPath + "src/views/" + tableData.getClassName() + ".vue", page);
        }
    }
}
