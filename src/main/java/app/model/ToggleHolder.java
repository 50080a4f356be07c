/*
 * Wraps one enabled flag, replaced by the constructor argument.
 */
package app.model;

public class ToggleHolder {
    public ToggleHolder(boolean isNext){
        this.enabled = isNext;
    }

    public boolean enabled = true;
}
