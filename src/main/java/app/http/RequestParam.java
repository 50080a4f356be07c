/*
 * Holds an immutable pair; toString joins it without encoding, e.g. name "id" and value "7" give
 * "id=7".
 */
package app.http;

/**
 * One name/value pair of a request's form (BaseRequest.pairs).
 */
public class RequestParam {
    public final String name;
    public final String value;

    public RequestParam(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return name + "=" + value;
    }
}
