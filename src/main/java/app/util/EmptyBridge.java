/*
 * Implements Luban's compression predicate interface without adding members.
 */
package app.util;

import top.zibin.luban.CompressionPredicate;

public final class EmptyBridge implements CompressionPredicate {
}
