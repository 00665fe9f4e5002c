package http.core;

public final class MediaType2 {

    public String value;

    public MediaType2(String value) {
        this.value = value;
    }
    /**
     * Stores the string as given; nothing is parsed or checked.
     */
    public static MediaType2 parse(String contentTypeJson){
        return new MediaType2(contentTypeJson);
    }

    public String getValue() {
        return value;
    }
}
