/*
 * Holds a nested response shape: a code, message and time at the top, with data holding an ad
 * section whose identity object carries a mode string and a set of placement id strings. The
 * objects are plain public fields with no logic, so whatever fills them sets every value directly.
 */
package tiktok.download.watermark.bean.api;

import app.config.StringHelper;

public class AdConfigModel {

   
    public int code;
    
    public String msg;
    
    public String time;
    
    public DataDTO data;

    public static class DataDTO {
      
        public AdDTO ad;

        public static class AdDTO {
            
            public int enable;
            
            public IdentityDTO identity;

            public static class IdentityDTO {
                
                /**
                 * Unlike the other fields, this one gets a value from StringHelper when the object
                 * is built, so an instance where nothing assigns it does not hold null; the other
                 * strings stay null until assigned.
                 */
                public String ad_mode = StringHelper.transformPair("", "");
              
                public String home_banner_id;
               
                public String home_native_id;
              
                public String open_id;
               
                public String splash_id;
                
                public String history_id;
               
                public String history_native_id;
               
                public String download_id;
               
                public String download_complete;
               
                public String detail_id;
               
                public String app_key_ir;
            }
        }
    }
}
