/*
 * Public int fields start, end and messageType; the constructor sets start.
 */
package app.model;

public class RangeHolder {
    public RangeHolder(int start, int end){
        this.start = start;
    }

    public int start;
    public int end=0;
    public int messageType;
}
