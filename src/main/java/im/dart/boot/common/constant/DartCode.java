/*
 * Error codes that turn a message into an unchecked exception named after the code.
 */
package im.dart.boot.common.constant;

public enum DartCode {
    SERVER_ERROR;

    public RuntimeException exception(String msg) {
        // For example, SERVER_ERROR with message "x" gives the message "SERVER_ERROR: x".
        return new RuntimeException(name() + ": " + msg);
    }
}
