/*
 * Holds two public String fields, first and second, both null initially.
 */
package app.model;

public class PairModel {
    public String first;
    public String second;
}
