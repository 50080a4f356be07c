/*
 * Empty interface; an anonymous instance is handed to ShareMessageSender, which only stores it.
 */
package app.share.friend;

public interface ShareTarget {
}
