/*
 * Declares no fields; its constructor takes an int action and a String.
 */
package app.model;

public class StringArgHolder {
    public StringArgHolder(int action, String data){
    }
}
