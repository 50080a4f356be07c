/*
 * Holds one entry read from an "_op" item by HomeResponse.
 */
package app.home;

public class HomeModule {
    public String name;
    public String url;
    public String icon;
}
