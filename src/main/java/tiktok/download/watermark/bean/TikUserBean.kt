/*
 * Holds a nickname, avatar and caption, all given to the constructor and mutable afterwards.
 */
package tiktok.download.watermark.bean

class TikUserBean(var nickName: String, var avatar: String, var caption: String)
