/*
 * Resolves one shared link into a list of TikItem results by running several remote sources at
 * once and handing a list that one of them stores to a ResultCallback. parseLink resets the shared
 * state and starts page scraping for user details. It then starts a first group of sources, and an
 * ItemsThread polls their flags and the stored items. Each source sets its flag before its request
 * and clears it only on failure, while a success stores items through setItems. When the whole
 * first group has failed, a second group starts under a FallbackThread, which reports onError once
 * that group has failed too.
 */
package app.link

import android.text.TextUtils
import app.common.HttpClient
import app.common.ListCloner
import app.config.ApiHeaders
import app.config.BasicHeaders
import app.config.MediaSaver
import app.config.PrefixHeaders
import app.config.QueryHeaders
import app.config.ReportParams
import app.config.RequestParams
import app.config.StringHelper
import app.parser.HtmlItemParser
import app.parser.HtmlTikParser
import app.parser.ItemDetailParser
import app.parser.ItemListParser
import app.parser.SaveTikParser
import app.parser.SnapTikParser
import app.parser.TikTokParser
import com.blankj.utilcode.util.LogUtils
import java.util.HashMap
import java.util.regex.Pattern
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.Call
import okhttp3.Response
import io.reactivex.disposables.Disposable
import tiktok.download.watermark.TikSaver
import tiktok.download.watermark.bean.TikUserBean
import tiktok.download.watermark.db.entity.TikItem

object LinkParser {


    /**
     * One flag per source, and sources are named here by their flags. A flag goes true before its
     * source's request, so the polling threads count the source as running. It goes back to false
     * only when the source fails; a successful source leaves it true and stores items instead. The
     * first group is music, author, video and play; the second is noWatermark, share and hd.
     */
    @Volatile private var videoFetching: Boolean = false
    @Volatile private var musicFetching: Boolean = false
    @Volatile private var authorFetching: Boolean = false
    @Volatile private var playFetching: Boolean = false
    @Volatile private var noWatermarkFetching: Boolean = false
    @Volatile private var shareFetching: Boolean = false
    @Volatile private var hdFetching: Boolean = false


    /**
     * Set by parseLink and read by the polling threads when they report; it stays as the last
     * caller's callback until the next parseLink.
     */
    private var listener: ResultCallback? = null
    /**
     * The list most recently stored by a successful source; null means nothing has arrived for the
     * current link. A later success overwrites it, so a report carries whatever list is here when
     * the poll reads it.
     */
    @Volatile private var items: List<TikItem>? = null
    /**
     * Written by each successful source just before setItems, and passed to the callback along
     * with the items.
     */
    private var sourceTag: String = ""
    /**
     * Caption, nickname and avatar scraped by fetchPageHtml. parseLink clears the fields in place
     * and the property is never reassigned, so every reader holds this same instance.
     */
    private var userBean = TikUserBean("", "", "")

    val TAG = this.javaClass.simpleName


    /**
     * Entry of the author source. Until apiHost is known, fetchAuthorInfo first collects apiPath
     * and apiHost and then calls back here. Once apiHost is set, the cached values are reused and
     * only fetchCookieVideo runs. Either way authorFetching is true before any request leaves.
     */
    fun fetchVideo(url: String) {
        if (TextUtils.isEmpty(TikSaver.instance.apiHost)) {
            fetchAuthorInfo(url)
        } else {
            authorFetching = true
            fetchCookieVideo(url)
        }
    }

    /**
     * First step of the play source, used while tokenKey is empty. The joined header values go to
     * downloadDir and the token ItemListParser.extractUrl finds in the body goes to tokenKey. A
     * non-empty token moves on to fetchAwemeList, which stores the items or clears playFetching.
     * Any other outcome, including a null response body or an empty token, clears playFetching
     * here.
     */
    fun fetchPlayUrl(url: String) {
        playFetching = true
        HttpClient.getInstance().get(
            RequestParams.instance.getSignUrl(),
            null,
            object : HttpClient.ResponseListener {
                override fun onSuccess(call: Call?, response: Response?, responseBody: String?) {
                    var fetchVideoInfo = false
                    if (response != null) {
                        // Every value of one header is cut at its first separator, and the kept
                        // part is appended followed by a suffix; a value without the separator is
                        // kept whole. Two values give part one, suffix, part two, suffix, and no
                        // values give an empty string.
                        val headers = response.headers(StringHelper.decode("", ""))

                        val stringBuilder = StringBuilder()
                        for (i in headers.indices) {
                            stringBuilder.append(
                                headers[i].split(
                                    StringHelper.decode("", "")
                                )[0])
                            stringBuilder.append(StringHelper.decode("", ""))
                        }
                        TikSaver.instance.downloadDir = stringBuilder.toString()

                        StringHelper.decode("", "")
                    }

                    if (responseBody != null) {
                        val token = ItemListParser.extractUrl(responseBody)
                        TikSaver.instance.tokenKey = token
                        if (!TextUtils.isEmpty(TikSaver.instance.tokenKey)) {
                            StringHelper.decode("", "")
                            // Marks that fetchAwemeList now owns the flag, so the check below
                            // leaves playFetching set for it.
                            fetchVideoInfo = true
                            requestAwemeList(this@LinkParser, url)
                        }
                    }

                    if (!fetchVideoInfo) {
                        StringHelper.decode("", "")
                        setPlayFetching(false)
                    }
                }

                override fun onFailure(call: Call?, e: Exception?, response: Response?) {
                    StringHelper.decode("", "")
                    setPlayFetching(false)
                }
            })
    }

    /**
     * First step of the noWatermark source, used while userId is empty. The joined header values
     * become userId, and the link HtmlTikParser.findLink returns becomes cachePath. Only a
     * non-empty link goes on to fetchFeedPage. Otherwise noWatermarkFetching is cleared, which
     * lets FallbackThread count this source as failed.
     */
    fun fetchCleanVideo(url: String) {
        noWatermarkFetching = true
        HttpClient.getInstance().get(
            QueryHeaders.getPathKey(),
            null,
            object : HttpClient.ResponseListener {
                override fun onSuccess(call: Call?, response: Response?, responseBody: String?) {
                    var fetchFeedPage = false

                    if (response != null) {
                        val headers = response.headers(StringHelper.decode("", ""))

                        val stringBuilder = StringBuilder()
                        for (i in headers.indices) {
                            stringBuilder.append(
                                headers[i].split(
                                    StringHelper.decode("", "")
                                )[0])
                            stringBuilder.append(StringHelper.decode("", ""))
                        }
                        // Stored even when empty. fetchCleanVideoOrFallback treats an empty userId
                        // as not yet fetched, so an empty result sends the next call through this
                        // first step again.
                        TikSaver.instance.userId = stringBuilder.toString()

                        StringHelper.decode("", "")
                    }

                    var value: String? = null
                    if (responseBody != null) {
                        value = HtmlTikParser.findLink(responseBody)
                    }
                    // value!! cannot throw here, because TextUtils.isEmpty is false only for a
                    // non-null, non-empty string.
                    if (responseBody != null && !TextUtils.isEmpty(value)) {
                        TikSaver.instance.cachePath = value!!
                        StringHelper.decode("", "")
                        fetchFeedPage = true
                        requestFeedPage(this@LinkParser, url)
                    }

                    if (!fetchFeedPage) {
                        StringHelper.decode("", "")
                        setNoWatermarkFetching(false)
                    }
                }

                override fun onFailure(call: Call?, e: Exception?, response: Response?) {
                    StringHelper.decode("", "")
                    setNoWatermarkFetching(false)
                }
            })
    }

    /**
     * Music source, started with the item id cut from the link. Its items come from
     * TikTokParser.parseItems, which is given the original url. On success the tag is
     * PrefixHeaders.getTag(), which the polling threads check so they skip overwriting user
     * details on these items.
     */
    fun fetchResolvedPage(url: String, path: String) {
        musicFetching = true
        HttpClient.getInstance().get(
            PrefixHeaders.withPathPrefix(path),
            PrefixHeaders.buildHeaders(),
            object : HttpClient.ResponseListener {
                override fun onSuccess(call: Call?, response: Response?, responseBody: String?) {
                    var parseTiktok: List<TikItem>? = null
                    if (responseBody != null) {
                        parseTiktok = TikTokParser.parseItems(url, responseBody)
                    }
                    // Success needs a non-empty list. An empty list counts as failure and clears
                    // musicFetching, which lets ItemsThread fall back once the rest of the first
                    // group has failed too.
                    if (responseBody != null && parseTiktok != null && parseTiktok.isNotEmpty()) {
                        StringHelper.decode("", "")
                        StringHelper.decode("", "")
                        setSourceTag(PrefixHeaders.getTag())
                        setItems(parseTiktok)
                    } else {
                        setMusicFetching(false)
                        StringHelper.decode("", "")
                        StringHelper.decode("", "")
                    }
                }

                override fun onFailure(call: Call?, e: Exception?, response: Response?) {
                    StringHelper.decode("", "")
                    StringHelper.decode("", "")
                    setMusicFetching(false)
                }
            })
    }

    /**
     * Second step of the play source: it posts the link with RequestParams' token parameters. It
     * never sets playFetching itself, so its callers set it: fetchPlayUrl at its start, and
     * fetchPlayVideo just before calling here.
     */
    fun fetchAwemeList(url: String) {
        HttpClient.getInstance().post(
            RequestParams.instance.getApiUrl(),
            RequestParams.instance.buildTokenParams(url),
            RequestParams.instance.buildHeaders(),
            object : HttpClient.ResponseListener {
                override fun onSuccess(call: Call?, response: Response?, responseBody: String?) {
                    var parseBody: List<TikItem>? = null
                    if (responseBody != null) {
                        parseBody = ItemListParser.parseItems(responseBody)
                    }
                    if (responseBody != null && parseBody != null && parseBody.isNotEmpty()) {
                        StringHelper.decode("", "")
                        setSourceTag(RequestParams.instance.getClassName())
                        setItems(parseBody)
                    } else {
                        StringHelper.decode("", "")
                        setPlayFetching(false)
                    }
                }

                override fun onFailure(call: Call?, e: Exception?, response: Response?) {
                    StringHelper.decode("", "")
                    setPlayFetching(false)
                }
            })
    }

    /**
     * Second step of the video source, reached from fetchVideoInfo only after headerMap was
     * filled. Success stores the HtmlItemParser items; failure clears videoFetching.
     */
    fun fetchItemList(url: String) {
        HttpClient.getInstance().post(
            ApiHeaders.getApiKey(),
            ApiHeaders.fillEmptyValues(url),
            ApiHeaders.buildHeaders(),
            object : HttpClient.ResponseListener {
                override fun onSuccess(call: Call?, response: Response?, responseBody: String?) {
                    var parseItems: List<TikItem>? = null
                    if (responseBody != null) {
                        parseItems = HtmlItemParser.parseItems(responseBody)
                    }
                    if (responseBody != null && parseItems != null && parseItems.isNotEmpty()) {
                        StringHelper.decode("", "")
                        setSourceTag(ApiHeaders.getTag())
                        setItems(parseItems)
                    } else {
                        StringHelper.decode("", "")
                        setVideoFetching(false)
                    }
                }

                override fun onFailure(call: Call?, e: Exception?, response: Response?) {
                    StringHelper.decode("", "")
                    setVideoFetching(false)
                }
            })
    }

    /**
     * Single-request hd source of the second group. It checks only the parsed list, which stays
     * null when the body is null, so a null body counts as failure.
     */
    fun fetchHdVideo(url: String) {
        hdFetching = true
        HttpClient.getInstance().post(
            MediaSaver.instance.getApiUrl(),
            MediaSaver.instance.buildTokenParams(url),
            MediaSaver.instance.buildHeaders(),
            object : HttpClient.ResponseListener {
                override fun onSuccess(call: Call?, response: Response?, responseBody: String?) {
                    var req: List<TikItem>? = null
                    if (responseBody != null) {
                        req = SaveTikParser.parseSaveTik(responseBody)
                    }
                    if (req != null && req.isNotEmpty()) {
                        StringHelper.decode("", "")
                        setSourceTag(MediaSaver.instance.getClassName())
                        setItems(req)
                    } else {
                        StringHelper.decode("", "")
                        setHdFetching(false)
                    }
                }

                override fun onFailure(call: Call?, e: Exception?, response: Response?) {
                    StringHelper.decode("", "")
                    setHdFetching(false)
                }
            })
    }

    /**
     * Single-request share source of the second group. emitItems parses the body on the io
     * scheduler, and the outcome is observed on the main thread. The flag is cleared on an empty
     * list or on a parse error.
     */
    fun fetchShareVideo(url: String) {
        shareFetching = true
        HttpClient.getInstance().post(
            BasicHeaders.getPathKey(),
            BasicHeaders.singleHeader(url),
            BasicHeaders.buildHeaders(),
            object : HttpClient.ResponseListener {
                override fun onSuccess(call: Call?, response: Response?, responseBody: String?) {
                    var hasItems = false
                    if (responseBody != null) {
                        // The body is parsed asynchronously and the items arrive in the observer
                        Observable.create<List<TikItem>> { emitter -> emitItems(responseBody, emitter) }
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(object : Observer<List<TikItem>> {
                                override fun onNext(list: List<TikItem>) {
                                    if (list.size > 0) {
                                        // Once set, hasItems keeps a later onError from clearing
                                        // shareFetching for a source that already stored its
                                        // items.
                                        hasItems = true
                                        StringHelper.decode("", "")
                                        setSourceTag(BasicHeaders.getTag())
                                        setItems(list)
                                    }
                                    if (!hasItems) {
                                        StringHelper.decode("", "")
                                        setShareFetching(false)
                                    }
                                }

                                // Observable.create routes an exception thrown by emitItems here,
                                // so a body that fails to parse clears the flag like any other
                                // failure.
                                override fun onError(e: Throwable) {
                                    if (!hasItems) {
                                        StringHelper.decode("", "")
                                        setShareFetching(false)
                                    }
                                }

                                override fun onComplete() {}

                                override fun onSubscribe(d: Disposable) {}
                            })
                    }
                }

                override fun onFailure(call: Call?, e: Exception?, response: Response?) {
                    StringHelper.decode("", "")
                    setShareFetching(false)
                }
            })
    }

    /**
     * First step of the author source. The joined header values become apiPath, and the item
     * ItemDetailParser.findItem reads from the body becomes apiHost. Only when both are non-empty
     * does it re-enter fetchVideo, which then takes the cached branch. A failed request, or either
     * value empty, clears authorFetching.
     */
    fun fetchAuthorInfo(url: String) {
        authorFetching = true
        HttpClient.getInstance().get(
            ReportParams.getVersion(),
            ReportParams.buildParams(""),
            object : HttpClient.ResponseListener {
                // In this callback responseBody holds the Response and e holds the body text.
                override fun onSuccess(call: Call?, responseBody: Response?, e: String?) {
                    if (responseBody != null) {
                        val list = responseBody.headers(StringHelper.decode("", ""))

                        val stringBuilder = StringBuilder()
                        for (i in list.indices) {
                            stringBuilder.append(
                                list[i].split(
                                    StringHelper.decode("", "")
                                )[0])
                            stringBuilder.append(StringHelper.decode("", ""))
                        }

                        TikSaver.instance.apiPath = stringBuilder.toString()
                        StringHelper.decode("", "")

                        if (e != null) {
                            TikSaver.instance.apiHost = ItemDetailParser.findItem(e)
                            StringHelper.decode("", "")
                        }
                        // Example: a response without that header leaves apiPath empty, so even a
                        // readable apiHost ends here with authorFetching cleared.
                        if (!TextUtils.isEmpty(TikSaver.instance.apiPath) && !TextUtils.isEmpty(
                                TikSaver.instance.apiHost
                            )
                        ) {
                            requestVideo(this@LinkParser, url)
                        } else {
                            setAuthorFetching(false)
                        }
                    }
                }

                override fun onFailure(call: Call?, e: Exception?, response: Response?) {
                    StringHelper.decode("", "")
                    setAuthorFetching(false)
                }
            })
    }

    /**
     * First step of the video source, run on every call with no cached shortcut. Each header value
     * adds both its first part and its whole text to trackingId. HtmlItemParser.saveAttributes
     * reads the body into TikSaver.instance.headerMap. A non-empty map leads to fetchItemList, and
     * anything else clears videoFetching.
     */
    fun fetchVideoInfo(url: String) {
        videoFetching = true
        HttpClient.getInstance().get(
            ApiHeaders.getApiKeyCopy(),
            null,
            object : HttpClient.ResponseListener {
                override fun onSuccess(call: Call?, response: Response?, responseBody: String?) {
                    var saved = false

                    if (response != null) {
                        val headers = response.headers(StringHelper.decode("", ""))

                        val stringBuilder = StringBuilder()
                        for (i in headers.indices) {
                            // Unlike the other header joins, each value contributes twice here:
                            // the part before the separator, a joiner, the full value, then a
                            // trailing suffix.
                            stringBuilder.append(
                                headers[i].split(
                                    StringHelper.decode("", "")
                                )[0]).append(StringHelper.decode("", ""))
                                .append(headers[i])
                                .append(StringHelper.decode("", ""))
                        }

                        TikSaver.instance.trackingId = stringBuilder.toString()

                        StringHelper.decode("", "")
                    }

                    if (responseBody != null) {
                        HtmlItemParser.saveAttributes(responseBody)
                        if (TikSaver.instance.headerMap.isNotEmpty()) {
                            saved = true
                            StringHelper.decode("", "")
                            requestItemList(this@LinkParser, url)
                        }
                    }

                    if (!saved) {
                        StringHelper.decode("", "")
                        setVideoFetching(false)
                    }
                }

                override fun onFailure(call: Call?, e: Exception?, response: Response?) {
                    StringHelper.decode("", "")
                    setVideoFetching(false)
                }
            })
    }





    /**
     * Each requestX just calls the matching fetch method with url; the polling threads and the
     * redirect callbacks start sources through these.
     */
    fun requestVideo(parser: LinkParser, url: String) {
        fetchVideo(url)
    }

    fun requestAllSources(parser: LinkParser, url: String) {
        fetchAllSources(url)
    }

    fun requestNoWatermark(parser: LinkParser, url: String) {
        fetchNoWatermark(url)
    }

    fun requestItemList(parser: LinkParser, url: String) {
        fetchItemList(url)
    }

    fun requestFeedPage(parser: LinkParser, url: String) {
        fetchFeedPage(url)
    }

    fun requestAwemeList(parser: LinkParser, url: String) {
        fetchAwemeList(url)
    }

    fun requestResolvedPage(parser: LinkParser, url: String, path: String) {
        fetchResolvedPage(url, path)
    }


    /**
     * Flag readers for the polling threads. The flags are volatile, so a flag cleared on a
     * callback thread is visible on the next pass of the loop.
     */
    fun isAuthorFetching(): Boolean {
        return authorFetching
    }

    fun isVideoFetching(): Boolean {
        return videoFetching
    }

    fun isHdFetching(): Boolean {
        return hdFetching
    }

    fun isShareFetching(): Boolean {
        return shareFetching
    }

    fun isNoWatermarkFetching(): Boolean {
        return noWatermarkFetching
    }

    fun isPlayFetching(): Boolean {
        return playFetching
    }

    fun isMusicFetching(): Boolean {
        return musicFetching
    }

    fun getListener(): ResultCallback? {
        return listener
    }

    fun getSourceTag(): String {
        return sourceTag
    }

    fun getItems(): List<TikItem>? {
        return items
    }

    // Reads caption, nickname and avatar of the page into the user bean
    fun fetchPageHtml(url: String) {
        // Runs alongside the sources, and nothing waits for it. A poll that finds items before all
        // three fields are filled delivers the items with their own details. Each field comes from
        // the first match of its pattern, cut before a marker and stripped of two substrings; the
        // avatar gets one more substitution. No flag is set or cleared, so a failure here never
        // affects fallback.
        HttpClient.getInstance().get(
            url,
            null,
            object : HttpClient.ResponseListener {
                override fun onSuccess(call: Call?, response: Response?, responseBody: String?) {
                    var hasUserData = false
                    if (responseBody != null) {
                        var matcher =
                            Pattern.compile(StringHelper.decode("", "")).matcher(responseBody)
                        if (matcher.find()) {
                            val content = matcher.group()
                            // substring runs from the start of the match up to the first
                            // occurrence of the marker, so the marker and everything after it are
                            // dropped before the two removals.
                            val caption = content.substring(
                                0,
                                content.indexOf(StringHelper.decode("", ""))).replace(
                                StringHelper.decode("", ""),
                                ""
                            ).replace(
                                StringHelper.decode("", ""),
                                ""
                            )
                            StringBuilder().append(StringHelper.decode("", "")).append(caption)
                            getUserBean().caption = caption
                        }
                        matcher = Pattern.compile(StringHelper.decode("", "")).matcher(responseBody)
                        var nickName = ""
                        if (matcher.find()) {
                            val content = matcher.group()
                            nickName = content.substring(
                                0,
                                content.indexOf(StringHelper.decode("", ""))).replace(
                                StringHelper.decode("", ""),
                                ""
                            ).replace(
                                StringHelper.decode("", ""),
                                ""
                            )
                            StringBuilder().append(StringHelper.decode("", "")).append(nickName)
                            getUserBean().nickName = nickName
                        }
                        matcher = Pattern.compile(StringHelper.decode("", "")).matcher(responseBody)
                        var profileUrl = ""
                        if (matcher.find()) {
                            val content = matcher.group()
                            profileUrl = content.substring(
                                0,
                                content.indexOf(StringHelper.decode("", ""))).replace(
                                StringHelper.decode("", ""),
                                ""
                            ).replace(
                                StringHelper.decode("", ""),
                                ""
                            ).replace(
                                StringHelper.decode("", ""),
                                StringHelper.decode("", "")
                            )
                            StringBuilder().append(StringHelper.decode("", "")).append(profileUrl)
                            getUserBean().avatar = profileUrl
                        }
                        if (!TextUtils.isEmpty(nickName) || !TextUtils.isEmpty(profileUrl)) {
                            hasUserData = true
                            StringHelper.decode("", "")
                        }
                    }
                    if (!hasUserData) {
                        StringHelper.decode("", "")
                    }
                }

                override fun onFailure(call: Call?, e: Exception?, response: Response?) {
                    StringHelper.decode("", "")
                }
            })
    }

    /**
     * Second step of the author source. It posts the link with the cached apiHost in the form
     * parameters and apiPath in the headers, then reads items with
     * ItemDetailParser.parseGridItems. The caller has already set authorFetching: success leaves
     * it set and stores the items, and anything else clears it.
     */
    fun fetchCookieVideo(url: String) {
        val parser = this
        HttpClient.getInstance().post(
            ReportParams.getDeviceId(),
            ReportParams.buildSessionParams(
                url,
                TikSaver.instance.apiHost
            ),
            ReportParams.buildParams(TikSaver.instance.apiPath), object : HttpClient.ResponseListener {
                override fun onSuccess(
                    call: Call?,
                    responseBody: Response?,
                    e: String?
                ) {
                    var videoList: List<TikItem>? = null
                    if (e != null) {
                        videoList = ItemDetailParser.parseGridItems(e, url)
                    }
                    if (videoList != null && e != null && videoList.isNotEmpty()) {
                        StringHelper.decode("", "")
                        parser.setSourceTag(ReportParams.getTag())
                        parser.setItems(videoList)
                    } else {
                        StringHelper.decode("", "")
                        parser.setAuthorFetching(false)
                    }
                }

                override fun onFailure(
                    call: Call?,
                    e: Exception?,
                    response: Response?
                ) {
                    StringHelper.decode("", "")
                    parser.setAuthorFetching(false)
                }
            })
    }

    /**
     * Starts each first-group source its TikSaver switch allows. The switches are independent, so
     * anywhere from zero to three sources run. Example: with only bannerReady true, just the play
     * source starts; if it fails, playFetching becomes false and ItemsThread moves to the second
     * group. With all three false, no flag is set and the thread falls back on its first pass.
     */
    fun fetchAllSources(url: String) {
        if (TikSaver.instance.tutorialShown) {
            fetchVideo(url)
        }
        if (TikSaver.instance.interstitialReady) {
            fetchDirectVideo(url)
        }
        if (TikSaver.instance.bannerReady) {
            fetchPlayVideo(url)
        }
    }

    /**
     * Entry of the video source; it always begins at fetchVideoInfo.
     */
    fun fetchDirectVideo(url: String) {
        fetchVideoInfo(url)
    }

    /**
     * Starts the second group under a FallbackThread. Every source sets its flag synchronously
     * before its request, and the thread starts only after all three calls. Its first poll
     * therefore already sees the started sources as running. Starting it earlier could report
     * onError before any request began.
     */
    fun fetchNoWatermark(url: String) {
        val fallbackThread = FallbackThread()
        fallbackThread.setUrl(url)
        if (TikSaver.instance.nativeReady) {
            fetchCleanVideoOrFallback(url)
        }
        if (TikSaver.instance.openAdReady) {
            fetchShareVideo(url)
        }
        if (TikSaver.instance.rewardReady) {
            fetchHdVideo(url)
        }
        fallbackThread.start()
    }

    /**
     * Entry of the play source. An empty tokenKey runs fetchPlayUrl first; otherwise the cached
     * token is reused, and playFetching is set here because fetchAwemeList does not set it.
     */
    fun fetchPlayVideo(url: String) {
        if (TextUtils.isEmpty(TikSaver.instance.tokenKey)) {
            fetchPlayUrl(url)
        } else {
            playFetching = true
            fetchAwemeList(url)
        }
    }

    /**
     * Entry of the noWatermark source. An empty userId runs fetchCleanVideo first. Otherwise it
     * sets the flag itself, since fetchFeedPage does not, and posts directly.
     */
    fun fetchCleanVideoOrFallback(url: String) {
        if (TextUtils.isEmpty(TikSaver.instance.userId)) {
            fetchCleanVideo(url)
        } else {
            noWatermarkFetching = true
            fetchFeedPage(url)
        }
    }

    /**
     * Second step of the noWatermark source. The query from QueryHeaders.buildQuery(url) is
     * appended to the token key, and the post carries an empty form map. HtmlTikParser.parseHtml
     * turns the body into items.
     */
    fun fetchFeedPage(url: String) {
        HttpClient.getInstance().post(
            QueryHeaders.getTokenKey() + QueryHeaders.buildQuery(url),
            HashMap(), QueryHeaders.buildHeaders(),
            object : HttpClient.ResponseListener {
                override fun onSuccess(call: Call?, response: Response?, responseBody: String?) {
                    var feedItems: List<TikItem>? = null
                    if (responseBody != null) {
                        feedItems = HtmlTikParser.parseHtml(responseBody)
                    }
                    if (responseBody != null && feedItems != null && feedItems.isNotEmpty()) {
                        StringHelper.decode("", "")
                        setSourceTag(QueryHeaders.getTag())
                        setItems(feedItems)
                    } else {
                        StringHelper.decode("", "")
                        setNoWatermarkFetching(false)
                    }
                }

                override fun onFailure(call: Call?, e: Exception?, response: Response?) {
                    StringHelper.decode("", "")
                    setNoWatermarkFetching(false)
                }
            })
    }

    /**
     ** Setters
     */

    fun setSourceTag(content: String) {
        sourceTag = content
    }

    /**
     * Publishes the list through the volatile field and leaves every flag as it is. That is how a
     * polling thread tells a finished success (flag still true, items set) from a failure (flag
     * false).
     */
    fun setItems(value: List<TikItem>?) {
        items = value
    }

    fun setAuthorFetching(value: Boolean) {
        authorFetching = value
    }

    fun setVideoFetching(value: Boolean) {
        videoFetching = value
    }

    fun setHdFetching(value: Boolean) {
        hdFetching = value
    }

    fun setShareFetching(value: Boolean) {
        shareFetching = value
    }

    fun setNoWatermarkFetching(value: Boolean) {
        noWatermarkFetching = value
    }

    fun setPlayFetching(value: Boolean) {
        playFetching = value
    }

    fun setMusicFetching(value: Boolean) {
        musicFetching = value
    }

    /**
     ** Getters
     */

    fun getUserBean(): TikUserBean {
        return userBean
    }


    /**
     * Clears all seven flags at the start of each parseLink. A stale true flag left over from an
     * earlier success, with items cleared, would otherwise keep the next ItemsThread from ever
     * falling back.
     */
    fun resetState() {
        musicFetching = false
        authorFetching = false
        videoFetching = false
        playFetching = false
        noWatermarkFetching = false
        shareFetching = false
        hdFetching = false
    }




    /**
     * Emits one list from SnapTikParser.parseItemList and never calls onComplete, so
     * fetchShareVideo's observer acts only on onNext or onError.
     */
    fun emitItems(responseBody: String, emitter: ObservableEmitter<List<TikItem>>) {
        val itemList = SnapTikParser.parseItemList(responseBody)
        emitter.onNext(itemList)
    }

    // Polls until the second group of sources has finished or delivered items
    class FallbackThread : Thread() {
        /**
         * Passed to onError or onResult, so it must be set before start.
         */
        private var url: String = ""
        /**
         * Ends the loop after one report; only this thread touches it.
         */
        private var done = false

        fun setUrl(content: String) {
            url = content
        }

        /**
         * Each pass first checks whether all three second-group flags are false and, if so,
         * reports onError; only otherwise does it look at items. A source that succeeds leaves its
         * flag set, so its items are seen in the else branch. An exception is printed and the loop
         * runs again.
         */
        override fun run() {
            super.run()
            while (!done) {
                val parser = LinkParser
                if (!parser.isNoWatermarkFetching() && !parser.isShareFetching() && !parser.isHdFetching()) {
                    // proUser is cleared on every exit path and after an exception.
                    TikSaver.instance.proUser = false
                    parser.getListener()?.onError(url)
                    done = true
                } else {
                    try {
                        if (parser.getItems() != null) {
                            TikSaver.instance.proUser = false
                            // Page details replace each item's own only when all three were
                            // scraped and the items did not come from the music source, whose tag
                            // is PrefixHeaders.getTag(). Example: a nickname and an avatar found
                            // but an empty caption leave the items untouched.
                            if (!TextUtils.isEmpty(parser.getUserBean().nickName) &&
                                !TextUtils.isEmpty(parser.getUserBean().avatar) &&
                                !TextUtils.isEmpty(parser.getUserBean().caption) &&
                                parser.getSourceTag() != PrefixHeaders.getTag()
                            ) {
                                for (item in parser.getItems()!!) {
                                    item.userName = parser.getUserBean().nickName
                                    item.profileUrl = parser.getUserBean().avatar
                                    item.content = parser.getUserBean().caption
                                }
                            }

                            // The listener receives ListCloner.deepCopy of the list together with
                            // the current tag. With no listener, the poll still ends.
                            parser.getListener()?.let { callback ->
                                val clonedItems = ListCloner.deepCopy(parser.getItems())
                                callback.onResult(clonedItems, url, parser.getSourceTag())
                            }
                            done = true
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        TikSaver.instance.proUser = false
                    }
                }
            }
        }
    }

    // Polls until the first group of sources has finished or delivered items, then falls back to the second group
    class ItemsThread : Thread() {
        private var done = false
        private var url: String = ""

        fun setUrl(content: String) {
            url = content
        }

        /**
         * Mirrors FallbackThread for the first group, with one difference. When music, author,
         * video and play are all false, it starts the second group through requestNoWatermark
         * instead of reporting an error, so onError only ever comes from FallbackThread. Example:
         * the only started source, play, fails; playFetching turns false and the next pass hands
         * the link to fetchNoWatermark.
         */
        override fun run() {
            super.run()
            while (!done) {
                val parser = LinkParser
                if (!parser.isMusicFetching() && !parser.isAuthorFetching() && !parser.isVideoFetching() && !parser.isPlayFetching()) {
                    requestNoWatermark(parser, url)
                    done = true
                } else {
                    try {
                        if (parser.getItems() != null) {
                            TikSaver.instance.proUser = false
                            if (!TextUtils.isEmpty(parser.getUserBean().nickName) &&
                                !TextUtils.isEmpty(parser.getUserBean().avatar) &&
                                !TextUtils.isEmpty(parser.getUserBean().caption) &&
                                parser.getSourceTag() != PrefixHeaders.getTag()
                            ) {
                                for (item in parser.getItems()!!) {
                                    item.userName = parser.getUserBean().nickName
                                    item.profileUrl = parser.getUserBean().avatar
                                    item.content = parser.getUserBean().caption
                                }
                            }

                            parser.getListener()?.let { callback ->
                                val clonedItems = ListCloner.deepCopy(parser.getItems())
                                callback.onResult(clonedItems, url, parser.getSourceTag())
                            }
                            done = true
                        }
                    } catch (e: Exception) {
                        // Unlike FallbackThread, an exception here leaves proUser untouched.
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * Entry point for one link. It clears the previous items, tag, user details and flags before
     * starting anything, then runs fetchPageHtml in parallel. Every path starts its sources before
     * itemsThread.start(), because the thread falls back as soon as it sees all first-group flags
     * false. With privacyAccepted, the item id is read from the link or from its redirect, and
     * only the music source runs. Without it, or when no id is found, fetchAllSources starts the
     * first group.
     */
    fun parseLink(url: String, callback: ResultCallback) {
        listener = callback
        // Clearing items matters: a leftover list would be reported for the new link on the
        // thread's first pass once any flag is set.
        items = null
        sourceTag = ""
        userBean.nickName = ""
        userBean.avatar = ""
        userBean.caption = ""

        resetState()

        val itemsThread = ItemsThread()
        itemsThread.setUrl(url)
        fetchPageHtml(url)

        if (TikSaver.instance.privacyAccepted) {
            val profileMatcher =
                Pattern.compile(StringHelper.decode("", "")).matcher(url)
            if (profileMatcher.find()) {
                val profilePath = profileMatcher.group()
                LogUtils.dTag(StringHelper.decode("", ""), StringHelper.decode("", "") + profilePath)
                // The id is everything after the last separator in the matched path; with no
                // separator, lastIndexOf gives -1 and the whole path is kept.
                val itemId =
                    profilePath.substring(profilePath.lastIndexOf(StringHelper.decode("", "")) + 1)
                LogUtils.dTag(StringHelper.decode("", ""), StringHelper.decode("", "") + itemId)
                requestResolvedPage(this, url, itemId)
                // Each branch starts itemsThread exactly once; starting a Thread twice throws
                // IllegalThreadStateException.
                itemsThread.start()
            } else {
                // Follows a 301 redirect by hand to read the item id from its location
                HttpClient.getInstance().getWithoutRedirect(
                    url, null,
                    object : HttpClient.ResponseListener {
                        override fun onSuccess(
                            call: Call?,
                            response: Response?,
                            responseBody: String?
                        ) {
                            var handled = false
                            // Only a 301 is followed. Any other code, a missing header, or a path
                            // the pattern does not match sets no id, and the link goes to
                            // fetchAllSources instead.
                            if (response != null && response.code == 301) {
                                var redirectUrl = response.header(StringHelper.decode("", ""), "")
                                if (redirectUrl != null && !TextUtils.isEmpty(redirectUrl)) {
                                    // The header value is cut at its first separator when one is
                                    // present, so only the part before it is matched.
                                    if (redirectUrl.contains(StringHelper.decode("", ""))) {
                                        redirectUrl = redirectUrl.split(
                                            StringHelper.decode("", "")
                                        )[0]
                                    }
                                    LogUtils.dTag(
                                        StringHelper.decode("", ""),
                                        StringHelper.decode("", "") + redirectUrl
                                    )
                                    val redirectMatcher = Pattern.compile(
                                        StringHelper.decode("", "")
                                    ).matcher(redirectUrl)
                                    if (redirectMatcher.find()) {
                                        val profilePath = redirectMatcher.group()
                                        LogUtils.dTag(
                                            StringHelper.decode("", ""),
                                            StringHelper.decode("", "") + profilePath
                                        )
                                        val itemId = profilePath.substring(
                                            profilePath.lastIndexOf(
                                                StringHelper.decode("", "")
                                            ) + 1
                                        )
                                        LogUtils.dTag(
                                            StringHelper.decode("", ""),
                                            StringHelper.decode("", "") + itemId
                                        )
                                        requestResolvedPage(
                                            this@LinkParser,
                                            url,
                                            itemId
                                        )
                                        itemsThread.start()
                                        handled = true
                                    }
                                }
                            }
                            if (!handled) {
                                requestAllSources(this@LinkParser, url)
                                itemsThread.start()
                            }
                        }

                        // Repeats the success path's 301 handling, so a redirect delivered through
                        // onFailure is still followed, and any other failure still starts the full
                        // first group.
                        override fun onFailure(call: Call?, e: Exception?, response: Response?) {
                            var handled = false
                            if (response != null && response.code == 301) {
                                var redirectUrl = response.header(StringHelper.decode("", ""), "")
                                if (redirectUrl != null && !TextUtils.isEmpty(redirectUrl)) {
                                    if (redirectUrl.contains(StringHelper.decode("", ""))) {
                                        redirectUrl = redirectUrl.split(
                                            StringHelper.decode("", "")
                                        )[0]
                                    }
                                    LogUtils.dTag(
                                        StringHelper.decode("", ""),
                                        StringHelper.decode("", "") + redirectUrl
                                    )
                                    val redirectMatcher = Pattern.compile(
                                        StringHelper.decode("", "")
                                    ).matcher(redirectUrl)
                                    if (redirectMatcher.find()) {
                                        val profilePath = redirectMatcher.group()
                                        LogUtils.dTag(
                                            StringHelper.decode("", ""),
                                            StringHelper.decode("", "") + profilePath
                                        )
                                        val itemId = profilePath.substring(
                                            profilePath.lastIndexOf(
                                                StringHelper.decode("", "")
                                            ) + 1
                                        )
                                        LogUtils.dTag(
                                            StringHelper.decode("", ""),
                                            StringHelper.decode("", "") + itemId
                                        )
                                        requestResolvedPage(
                                            this@LinkParser,
                                            url,
                                            itemId
                                        )
                                        itemsThread.start()
                                        handled = true
                                    }
                                }
                            }
                            if (!handled) {
                                requestAllSources(this@LinkParser, url)
                                itemsThread.start()
                            }
                        }

                    })
            }
        } else {
            // Without privacyAccepted, neither the link nor a redirect is inspected, and every
            // allowed first-group source starts.
            fetchAllSources(url)
            itemsThread.start()
        }
    }




}
