/*
 * Wraps one int position given to the constructor.
 */
package app.model;

public class PositionHolder {
    public PositionHolder(int position){
        this.position = position;
    }

    public int position;
}
