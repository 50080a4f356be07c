package app.util;

/**
 * Declares no members of its own.
 */
public final class EmptyBridge implements l.a.a.b {
}
