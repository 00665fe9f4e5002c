/*
 * Stores the description of one video creative: its URL, size, cover image, endcard and playable
 * settings, cached-type flags, replay count and playback speed. Most fields are public and have
 * matching setters and getters, and toJson writes them out under snake_case keys. Some getters
 * also normalise state as they read. getFileHash derives and keeps an MD5 of the video URL when no
 * hash is set, and getVideoPreloadSize resets a negative value and clamps it to size. Reading an
 * instance can therefore change it.
 */
package app.cache;

import android.text.TextUtils;

import util.HashUtils;

import org.json.JSONObject;

public class VideoMeta {

    public long size;

    public String coverUrl;
    public int coverWidth;
    public int coverHeight;

    public String videoUrl;
    public String resolution;
    public double videoDuration;

    public String fileHash;

    public String endcard;

    public int endcardRender;
    public String playableDownloadUrl;

    public int ifPlayableLoadingShow = 0;

    public int removeLoadingPageType = 0;
    public int fallbackEndcardJudge;
    /**
     * The default preload amount is 300 * 1024 = 307200; getVideoPreloadSize restores this value
     * when the field has gone negative.
     */
    public int videoPreloadSize = 300 * 1024;
    public int rewardVideoCachedType = 0;

    public int executeCachedType = 0;

    /**
     * setReplayTime keeps the value within 1 to 4, but direct writes to the public field skip that
     * clamp.
     */
    public int replayTime = 1;

    /**
     * -1 marks a ratio that was never set; CacheTask returns the same -1 when it has no usable
     * meta.
     */
    public float playSpeedRatio = -1;

    /**
     * It has no setter, so it is set only through the public field, and toJson includes it only
     * when it is positive.
     */
    public double start;

    public int getCoverWidth() {
        return coverWidth;
    }

    public int getCoverHeight() {
        return coverHeight;
    }

    public void setVideoDuration(double videoDuration) {
        this.videoDuration = videoDuration;
    }

    public void setCoverHeight(int coverHeight) {
        this.coverHeight = coverHeight;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setCoverWidth(int coverWidth) {
        this.coverWidth = coverWidth;
    }

    public void setEndcard(String endcard) {
        this.endcard = endcard;
    }

    public void setEndcardRender(int endcardRender) {
        this.endcardRender = endcardRender;
    }

    public void setFileHash(String fileHash) {
        this.fileHash = fileHash;
    }

    public String getEndcard() {
        return endcard;
    }

    public void setPlayableDownloadUrl(String playableDownloadUrl) {
        this.playableDownloadUrl = playableDownloadUrl;
    }

    public void setExecuteCachedType(int executeCachedType) {
        this.executeCachedType = executeCachedType;
    }

    public int getEndcardRender() {
        return endcardRender;
    }

    public void setFallbackEndcardJudge(int fallbackEndcardJudge) {
        this.fallbackEndcardJudge = fallbackEndcardJudge;
    }

    public int getExecuteCachedType() {
        return executeCachedType;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setRemoveLoadingPageType(int removeLoadingPageType) {
        this.removeLoadingPageType = removeLoadingPageType;
    }

    public void setReplayTime(int replayTime) {
        // Clamps to 1 through 4: 0 becomes 1, 7 becomes 4, and 3 stays 3.
        this.replayTime = Math.min(4, Math.max(1, replayTime));
    }

    public int getFallbackEndcardJudge() {
        return fallbackEndcardJudge;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setIfPlayableLoadingShow(int ifPlayableLoadingShow) {
        this.ifPlayableLoadingShow = ifPlayableLoadingShow;
    }

    public String getFileHash() {
        // An empty or null hash is replaced by the MD5 of videoUrl and stored, so a later change
        // to videoUrl leaves the stored hash as it was unless fileHash is cleared.
        if (TextUtils.isEmpty(this.fileHash)) {
            this.fileHash = HashUtils.md5(videoUrl);
        }
        return this.fileHash;
    }

    public void setRewardVideoCachedType(int rewardVideoCachedType) {
        this.rewardVideoCachedType = rewardVideoCachedType;
    }

    public float getPlaySpeedRatio() {
        return playSpeedRatio;
    }

    public int getRemoveLoadingPageType() {
        return removeLoadingPageType;
    }

    public int getIfPlayableLoadingShow() {
        return this.ifPlayableLoadingShow;
    }

    public void setVideoPreloadSize(int videoPreloadSize) {
        this.videoPreloadSize = videoPreloadSize;
    }

    public String getPlayableDownloadUrl() {
        return this.playableDownloadUrl;
    }

    public int getReplayTime() {
        return replayTime;
    }

    public double getStart() {
        return start;
    }

    public String getResolution() {
        return resolution;
    }

    public int getRewardVideoCachedType() {
        return rewardVideoCachedType;
    }

    public long getSize() {
        return this.size;
    }

    /**
     * Two corrections run in order and are written back: a negative value becomes 307200, then any
     * value above size is cut to size. Example: with size 100000 and the default 307200, it stores
     * and returns 100000, and it keeps returning 100000 even if size later grows.
     */
    public int getVideoPreloadSize() {
        if (videoPreloadSize < 0) {
            this.videoPreloadSize = 300 * 1024;
        }
        if (this.videoPreloadSize > this.size) {
            this.videoPreloadSize = (int) this.size;
        }
        return this.videoPreloadSize;
    }

    public double getVideoDuration() {
        return this.videoDuration;
    }

    /**
     * Only type 0 counts as not cached; any other value counts as cached.
     */
    public boolean isRewardVideoNotCached() {
        return this.rewardVideoCachedType == 0;
    }

    public String getVideoUrl() {
        return this.videoUrl;
    }

    /**
     * True only for type 1, whereas isRewardVideoNotCached tests its own type for 0.
     */
    public boolean isExecuteCached() {
        return this.executeCachedType == 1;
    }

    /**
     * Reads through the getters, so file_hash and video_preload_size get the same derivation and
     * clamping, and those fields may be updated as a side effect. A null string removes its key,
     * because JSONObject.put with null drops the mapping. A NaN duration makes put throw; the
     * exception is swallowed, and the keys added before it are returned.
     */
    public JSONObject toJson() {
        JSONObject o = new JSONObject();
        try {
            o.put("cover_height", getCoverHeight());
            o.put("cover_url", getCoverUrl());
            o.put("cover_width", getCoverWidth());
            o.put("endcard", getEndcard());
            o.put("file_hash", getFileHash());
            o.put("resolution", getResolution());
            o.put("size", getSize());
            o.put("video_duration", getVideoDuration());
            o.put("video_url", getVideoUrl());
            o.put("playable_download_url", getPlayableDownloadUrl());
            o.put("if_playable_loading_show", getIfPlayableLoadingShow());
            o.put("remove_loading_page_type", getRemoveLoadingPageType());
            o.put("fallback_endcard_judge", getFallbackEndcardJudge());
            o.put("video_preload_size", getVideoPreloadSize());
            o.put("reward_video_cached_type", getRewardVideoCachedType());
            o.put("execute_cached_type", getExecuteCachedType());
            o.put("endcard_render", getEndcardRender());
            o.put("replay_time", getReplayTime());
            o.put("play_speed_ratio", getPlaySpeedRatio());
            // A start of 0 or below is left out of the JSON entirely.
            if (getStart() > 0) {
                o.put("start", getStart());
            }
        } catch (Exception ignored) {
        }
        return o;
    }
}
