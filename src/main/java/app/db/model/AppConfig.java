/*
 * Empty config type, held as a shared field by DbHolder.
 */
package app.db.model;

public class AppConfig {
}
