/*
 * Wraps one boolean flag set by the constructor, default false.
 */
package app.model;

public class BoolHolder {

    public BoolHolder(boolean flag){
        this.flag = flag;
    }

    public boolean flag = false;
}
