/*
 * Wraps a single String name set at construction.
 */
package app.model;

public class NameHolder {
    public NameHolder(String name){
        this.name = name;
    }
    public String name;
}
