/*
 * Spring Boot entry point that starts the application context with component scanning from this
 * package downward.
 */
package im.dart.boot.project.generator;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class Launcher {
    public static void main(String[] args) {
        SpringApplication.run(Launcher.class, args);
    }
}
