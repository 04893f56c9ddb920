/*
 * Plain value holder that carries the project name, package names and database connection settings
 * to the templates.
 */
package im.dart.boot.project.generator.data;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class ConfigData {
    private String proName;
    private String basePkg;
    private String servicePkg;
    private String daoPkg;
    private String entityPkg;
    private String dbUrl;
    private String dbUser;
    private String dbPassword;
}
