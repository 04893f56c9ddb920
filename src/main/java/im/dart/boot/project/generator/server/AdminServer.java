/*
 * Writes the back-end half of a generated project: first the fixed project files, then source
 * files for each table. Each file comes from merging a template with a model map and writing the
 * result to a path built from SysConfig. generator is the entry point and keeps that order, so the
 * empty-folder check in generatorPublic runs before anything is written. A second run into the
 * same non-empty folder stops with an exception before any file is touched. Both steps read the
 * same injected SysConfig and call toConfigData separately.
 */
package im.dart.boot.project.generator.server;

import im.dart.boot.common.constant.DartCode;
import im.dart.boot.common.util.FileUtils;
import im.dart.boot.common.util.Sets;
import im.dart.boot.project.generator.config.SysConfig;
import im.dart.boot.project.generator.data.ConfigData;
import im.dart.boot.project.generator.data.TableData;
import im.dart.boot.project.generator.util.VMUtil;

import java.io.File;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AdminServer {
    @Autowired
    private SysConfig conf;

    /**
     * Takes the tables already converted to TableData; an empty set still produces every
     * project-wide file and the package directories, but no per-table sources.
     */
    public void generator(Set<TableData> tables) {
        // 生成通用文件
        this.generatorPublic();
        // 生成代码部分
        this.generatorMVC(tables);
    }

    private void generatorPublic() {
        // The project root must either not exist, in which case it is created, or be an empty
        // directory; any other state throws SERVER_ERROR with the path in the message, so nothing
        // below runs.
        String savePath = conf.getSavePathWithPro();
        // 如果文件已存在
        if (FileUtils.exist(savePath)) {
            // 如果文件夹不为空
            if (!FileUtils.isEmptyDirectory(savePath)) {
                throw DartCode.SERVER_ERROR.exception(savePath + " is not empty folder");
            }
        } else {
            boolean res = FileUtils.createDirectory(savePath);
            if (!res) {
                throw DartCode.SERVER_ERROR.exception(savePath + " cat not created");
            }
        }

        // 配置文件的保存路径
        String configPath = conf.getConfigPath();
        // java代码保存的路径
        String codePath = conf.getCodePath();
        // java代码加入包名后的 保存路径
        String codeWithPkg = conf.getCodeWithPkgPath();

        // 创建文件夹
        FileUtils.createDirectory(configPath);
        FileUtils.createDirectory(codePath);
        FileUtils.createDirectory(codeWithPkg);

        // Each template here gets a single model entry, "config", holding the project-wide
        // settings; none of these files depend on a table.
        ConfigData configData = conf.toConfigData();
        Map<String, ConfigData> config = Sets.toHashMap("config", configData);

        // 生成 Launcher 类
        String launcher = VMUtil.merge(config, "./template/server/general/launcher.vm");
        // The files land in three places: Launcher.java under the package directory, the yml,
        // banner and logback files under configPath, and .gitignore plus pom.xml at the project
        // root.
        FileUtils.write(codeWithPkg + File.separator + "Launcher.java", launcher);

        // 生成 application.yml 配置
        String application = VMUtil.merge(config, "./template/server/general/application.vm");
        FileUtils.write(configPath + File.separator + "application.yml", application);

        String applicationDev = VMUtil.merge(config, "./template/server/general/application-dev.vm");
        FileUtils.write(configPath + File.separator + "application-dev.yml", applicationDev);

        String banner = VMUtil.merge(config, "./template/server/general/banner.vm");
        FileUtils.write(configPath + File.separator + "banner.txt", banner);

        String logback = VMUtil.merge(config, "./template/server/general/logback-spring.vm");
        FileUtils.write(configPath + File.separator + "logback-spring.xml", logback);

        String gitignore =  VMUtil.merge(config, "./template/server/general/gitignore.vm");
        FileUtils.write(savePath + File.separator + ".gitignore", gitignore);

        // 生成 pom.xml
        String pom = VMUtil.merge(config, "./template/server/general/pom.vm");
        FileUtils.write(savePath + File.separator + "pom.xml", pom);

    }


    private void generatorMVC(Set<TableData> tables) {
        // java代码保存的路径
        String codePath = conf.getCodePath();

        ConfigData configData = conf.toConfigData();
        // These paths come from package names, with dots turned into path segments by
        // FileUtils.path, under codePath.
        String controllerPath = codePath + File.separator + FileUtils.path(configData.getBasePkg(), ".");
        String servicePath = codePath + File.separator + FileUtils.path(configData.getServicePkg(), ".");
        String daoPath = codePath + File.separator + FileUtils.path(configData.getDaoPkg(), ".");
        String entityPath = codePath + File.separator + FileUtils.path(configData.getEntityPkg(), ".");

        // 创建文件夹
        FileUtils.createDirectory(controllerPath);
        FileUtils.createDirectory(servicePath);
        FileUtils.createDirectory(daoPath);
        FileUtils.createDirectory(entityPath);


        // One map is reused for all tables: "config" stays fixed while "table" is overwritten on
        // each pass, so every template sees only the current table alongside the project settings.
        Map<String, Object> config = Sets.toHashMap("config", configData);
        for (TableData tableData : tables) {
            config.put("table", tableData);

            // entity
            String entity =  VMUtil.merge(config, "./template/server/admin/entity.vm");
            // The output path is the class's fully qualified import turned into a path plus
            // ".java", so each of the five files lands where its own import says, e.g. an import
            // "a.b.User" is written to codePath/a/b/User.java.
            FileUtils.write(codePath + File.separator + FileUtils.path(tableData.getEntityImport(), ".") + ".java", entity);

            // dao
            String dao =  VMUtil.merge(config, "./template/server/admin/dao.vm");
            FileUtils.write(codePath + File.separator + FileUtils.path(tableData.getDaoImport(), ".") + ".java", dao);

            // service
            String service =  VMUtil.merge(config, "./template/server/admin/service.vm");
            FileUtils.write(codePath + File.separator + FileUtils.path(tableData.getServiceImport(), ".") + ".java", service);

            // adminController
            String controller =  VMUtil.merge(config, "./template/server/admin/adminController.vm");
            FileUtils.write(codePath + File.separator + FileUtils.path(tableData.getAdminControllerImport(), ".") + ".java", controller);

            // frontController
            String fcontroller =  VMUtil.merge(config, "./template/server/admin/frontController.vm");
            FileUtils.write(codePath + File.separator + FileUtils.path(tableData.getFrontControllerImport(), ".") + ".java", fcontroller);
        }
    }



}
