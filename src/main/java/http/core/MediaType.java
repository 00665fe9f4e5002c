/*
 * Plain holder for a content-type string. The value field is public and assignable, so getValue
 * returns whatever was last stored.
 */
package http.core;

public final class MediaType {

    public String value;

    public MediaType(String value) {
        this.value = value;
    }
    /**
     * Stores the string as given; nothing is parsed or checked.
     */
    public static MediaType parse(String value){
        return new MediaType(value);
    }

    public String getValue() {
        return value;
    }
}
