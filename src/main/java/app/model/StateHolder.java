/*
 * Holds one public int state, set by a three-argument constructor.
 */
package app.model;

public class StateHolder {
    public StateHolder(int state, boolean remove, int count){
        this.state = state;
    }

    public int state;
}
