package app.download;

/**
 * Request settings of a download; Header is one HTTP header, name and value.
 */
public class RequestConfig {

    public static class Header {
        public final String name;
        public final String value;

        public Header(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }
}
