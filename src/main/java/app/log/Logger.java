/*
 * Output sink that LogUtil2 sends every filtered message through.
 */
package app.log;

public interface Logger {
	void verbose(String content);
	void verbose(String content, Throwable throwable);
}
