/*
 * Abstract request whose built form is backed entirely by a RequestBuilder: build returns an
 * anonymous subclass that reads the builder's fields live instead of copying them. Headers map
 * each name to a list of values, so repeated names accumulate instead of replacing. The public
 * client field is the only state a Request keeps itself.
 */
package http.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class Request {

     public abstract HttpUrl getUrl();
     /**
      * For built requests this is the builder's handler, which is null when never set.
      */
     public abstract HttpClientConfig getHandler();

     public abstract String getMethod();

     /**
      * Name to values in the order added; for built requests it is the builder's own map, not a
      * copy.
      */
     public abstract Map<String, List<String>> getHeaders();

     public abstract Object getTag();

     public abstract RequestBody getBody();

     /**
      * Set by HttpClient.newCall. RealCall reads its timeouts and interceptors from here.
      */
     public HttpClient client;
     public void setClient(HttpClient client){
          this.client = client;
     }

     /**
      * Reassigning url, method, body, tag or handler on the returned builder leaves this request
      * unchanged; only the header map is shared.
      */
     public RequestBuilder newBuilder(){
          return new RequestBuilder(this);
     }

     public static class RequestBuilder{
          public RequestBody body;
          public HttpUrl url;
          public String method;
          public HttpClientConfig handler;
          public Object tag;
          public Map<String, List<String>> headers;

          /**
           * Copies references only. The header map is shared with the source request, so addHeader
           * here also changes that request's headers.
           */
          public RequestBuilder(Request request){
               this.url=request.getUrl();
               this.method = request.getMethod();
               // If the source request returns a null map, a later addHeader on this builder
               // throws NullPointerException.
               this.headers = request.getHeaders();
               this.tag=request.getTag();
               this.body=request.getBody();
               this.handler = request.getHandler();
          }

          public RequestBuilder(){
               // Only this constructor creates a map; a builder from newBuilder has none of its
               // own.
               headers = new HashMap<>();
          }

          public RequestBuilder url(String url){
               // Unparseable text stores a null url instead of failing, so the mistake is not
               // caught here.
               return this.url(HttpUrl.parse(url));
          }

          public RequestBuilder handler(HttpClientConfig handler){
               this.handler = handler;
               return this;
          }
          public RequestBuilder url(HttpUrl url){
               this.url = url;
               return this;
          }

          /**
           * With a null body RealCall always sends GET, whatever method is set here, so post(null)
           * goes out as GET.
           */
          public final RequestBuilder method(String method,RequestBody body){
               // Nothing ties method to body: get also clears any earlier body, and post stores
               // whatever body it is given.
               this.method = method;
               this.body = body;
               return this;
          }

          public RequestBuilder get(){
               return this.method("GET",null);
          }
          public RequestBuilder post(RequestBody body){
               return this.method("POST",body);
          }
          /**
           * Carried untouched; nothing in Request reads it.
           */
          public RequestBuilder tag(Object tag){
               this.tag = tag;
               return this;
          }

          /**
           * Same as addHeader: values accumulate and nothing is replaced.
           */
          public RequestBuilder header(String name,String value){
               return addHeader(name, value);
          }

          /**
           * Appends rather than replaces. A name added twice is sent as two header lines, one per
           * value.
           */
          public RequestBuilder addHeader(String name,String value){
               // Example: addHeader("A","1") then addHeader("A","2") leaves A mapped to [1, 2];
               // the first use of a name creates its list.
               if(!headers.containsKey(name)){
                    headers.put(name,new ArrayList<>());
               }
               // Names are case-sensitive map keys, so "Accept" and "accept" get separate lists.
               headers.get(name).add(value);
               return this;
          }

          /**
           * Each call returns a new object, but every request built from one builder reads the
           * same fields and so always shows the same values.
           */
          public Request build(){

               // The built request reads this builder's fields on every call, so changing the
               // builder after build() also changes the request.
               return new Request() {

                    @Override
                    public HttpUrl getUrl() {
                         return url;
                    }

                    @Override
                    public HttpClientConfig getHandler() {
                         return handler;
                    }

                    @Override
                    public String getMethod() {
                         return method;
                    }

                    @Override
                    public Map<String, List<String>> getHeaders() {
                         return headers;
                    }

                    @Override
                    public Object getTag() {
                         return tag;
                    }

                    @Override
                    public RequestBody getBody() {
                         return body;
                    }

                    @Override
                    public String toString() {
                         // Empty for every request, so printing one shows nothing of its URL or
                         // method.
                         return "";
                    }
               };
          }
     }
}
