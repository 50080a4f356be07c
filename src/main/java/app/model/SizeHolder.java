/*
 * Declares no fields; its one constructor takes an int size argument.
 */
package app.model;

public class SizeHolder {
    public SizeHolder(int size){
    }
}
