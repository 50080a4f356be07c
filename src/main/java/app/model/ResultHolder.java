/*
 * Wraps an int result code given to the constructor.
 */
package app.model;

public class ResultHolder {
    public ResultHolder(int result){
        this.code = result;
    }

    public int code;
}
