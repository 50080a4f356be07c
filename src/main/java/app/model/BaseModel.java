/*
 * Empty base model class with no fields or behaviour.
 */
package app.model;

public class BaseModel {
}
