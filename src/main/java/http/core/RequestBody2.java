package http.core;

public class RequestBody2 {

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
    public MediaType2 contentType;

    public RequestBody2() {
    }

    public static RequestBody2 create(MediaType2 contentType,String content){
        return new RequestBody2(contentType,content,BodyType.STRING_TYPE);
    }
    public static RequestBody2 create(MediaType2 mediaTypeParse, byte[] bytes) {
        return new RequestBody2(mediaTypeParse,bytes,BodyType.BYTE_ARRAY_TYPE);
    }

    public RequestBody2(MediaType2 contentType, String content,BodyType bodyType) {
        this.contentType = contentType;
        this.content = content;
        this.type = bodyType;
    }

    public RequestBody2(MediaType2 contentType,byte[] bytes,BodyType bodyType){
        this.contentType = contentType;
        this.bytes = bytes;
        this.type = bodyType;
    }

}
