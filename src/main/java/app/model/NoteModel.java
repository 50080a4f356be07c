/*
 * Empty note class without fields or methods.
 */
package app.model;

public class NoteModel {
}
