package app.util;

/**
 * The same helpers as ParamUtil, under the name part of the code calls them by.
 */
public class StringHelper extends ParamUtil {
}
