/*
 * Mutable box around one int; the constructor argument replaces the 0 default.
 */
package app.chat.send;

public class Slot {
    public int value = 0;

    public Slot(int value) {
        this.value = value;
    }
}
