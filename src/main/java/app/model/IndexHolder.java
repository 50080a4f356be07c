/*
 * Wraps one mutable int index supplied at construction.
 */
package app.model;

public class IndexHolder {

    public IndexHolder(int index){
        this.index = index;
    }

    public int index;
}
