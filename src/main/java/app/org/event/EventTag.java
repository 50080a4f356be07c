/*
 * Empty marker interface that declares no methods.
 */
package app.org.event;

public interface EventTag {
}
