/*
 * Wraps one mutable int count given at construction.
 */
package app.model;

public class CountHolder {
    public CountHolder(int count){
        this.count = count;
    }

    public int count;
}
