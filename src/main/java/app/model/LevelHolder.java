/*
 * Wraps a single int level passed to the constructor.
 */
package app.model;

public class LevelHolder {
    public LevelHolder(int level){
        this.level = level;
    }

    public int level;
}
