/*
 * Holds one request payload, either a string or a byte array, plus its media type. Each create
 * factory picks the BodyType from its argument's type, so callers never set the tag by hand, and
 * the sender reads only the matching field.
 */
package http.core;

public class RequestBody {

    public String content;
    public String getContent(){
        return content;
    }
    public byte[] bytes;
    /**
     * Tells RealCall which field to send: content for STRING_TYPE, bytes for BYTE_ARRAY_TYPE. The
     * other field stays null.
     */
    public enum BodyType{
        STRING_TYPE, BYTE_ARRAY_TYPE
    }
    public BodyType type;

    /**
     * May be null; then RealCall adds no Content-Type header from the body.
     */
    public MediaType contentType;

    /**
     * Leaves every field null, including type, so the caller must fill them in before the body is
     * sent.
     */
    public RequestBody() {
    }

    public static RequestBody create(MediaType contentType,String content){
        return new RequestBody(contentType,content,BodyType.STRING_TYPE);
    }
    public static RequestBody create(MediaType contentType, byte[] bytes) {
        return new RequestBody(contentType,bytes,BodyType.BYTE_ARRAY_TYPE);
    }

    public RequestBody(MediaType contentType, String content,BodyType bodyType) {
        this.contentType = contentType;
        this.content = content;
        this.type = bodyType;
    }

    public RequestBody(MediaType contentType,byte[] bytes,BodyType bodyType){
        this.contentType = contentType;
        this.bytes = bytes;
        this.type = bodyType;
    }

}
