/*
 * Wraps one visible flag that the constructor sets.
 */
package app.model;

public class VisibilityHolder {
    public VisibilityHolder(boolean visible){
        this.visible = visible;
    }

    public boolean visible = false;
}
