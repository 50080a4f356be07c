/*
 * Holds a public int count that starts at zero on construction.
 */
package app.model;

public class CounterModel {

    public CounterModel(){
        this.count = 0;
    }
    public int count = 0;
}
