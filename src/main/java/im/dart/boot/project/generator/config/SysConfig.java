/*
 * Binds the generator.* properties and the datasource settings, and derives the generated back-end
 * project's folders and packages from them. Every path getter builds on getSavePathWithPro, so
 * changing proSavePath or proName moves all of them. toConfigData hands the subset the templates
 * need to a ConfigData.
 */
package im.dart.boot.project.generator.config;

import im.dart.boot.common.util.FileUtils;
import im.dart.boot.project.generator.data.ConfigData;
import lombok.Data;

import java.io.File;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

@Data
@Component
@ConfigurationProperties("generator")
public class SysConfig {
    // 两个项目和 log.txt 的保存目录
    private String proSavePath;
    private String proName;
    /**
     * Dotted package such as com.example.demo; the service, dao and entity sub-packages are
     * appended to it.
     */
    private String basePkg;
    // 菜单根节点的权限标识
    private String routerKey;
    // 生成的项目连接同一个数据库
    @Value("${spring.datasource.url}")
    private String dbUrl;
    @Value("${spring.datasource.username}")
    private String dbUser;
    @Value("${spring.datasource.password}")
    private String dbPassword;

    public String getSavePathWithPro() {
        // proSavePath "out" with proName "demo" gives "out/demo" on Unix-like systems.
        return proSavePath + File.separator + proName;
    }

    public String getConfigPath() {
        return getSavePathWithPro() + File.separator + "src/main/resources";
    }

    public String getCodePath() {
        return getSavePathWithPro() + File.separator + "src/main/java";
    }

    public String getCodeWithPkgPath() {
        // With basePkg com.example.demo this becomes out/demo/src/main/java/com/example/demo.
        return getCodePath() + File.separator + FileUtils.path(basePkg, ".");
    }

    public ConfigData toConfigData() {
        // Sub-packages are plain string concatenation, so basePkg "a.b" yields "a.b.service",
        // "a.b.dao" and "a.b.entity".
        return new ConfigData(proName, basePkg, basePkg + ".service", basePkg + ".dao", basePkg + ".entity", dbUrl, dbUser, dbPassword);
    }
}
