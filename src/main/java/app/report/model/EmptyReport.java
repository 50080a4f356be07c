/*
 * Report model with no fields or behaviour of its own.
 */
package app.report.model;

public class EmptyReport {
}
