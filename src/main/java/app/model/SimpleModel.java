/*
 * Empty class with no members to read or set.
 */
package app.model;

public class SimpleModel {
}
