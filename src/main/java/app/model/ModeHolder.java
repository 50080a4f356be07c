/*
 * Pairs a selected flag with an int mode, both set by the constructor.
 */
package app.model;

public class ModeHolder {

    public ModeHolder(boolean isSelected, int mode){
        this.selected = isSelected;
        this.mode = mode;
    }

    public boolean selected = false;
    public int mode = 0;

}
