/*
 * Mirrors the parser's JSON keys as they stand, with the three video fields nested under video.
 * Renaming a field breaks its mapping.
 */
package tiktok.download.watermark.bean;

/** SaveTikParser's JSON: clean and watermarked video, caption, author, audio. */
public class SaveTikComBean {
    public Video video;
    public String profileName;
    public String profilePicURL;
    public String audioURL;

    public static class Video {
        public String videoURL;
        public String videoURLwithMark;
        public String videotext;
    }
}
