/*
 * Builds request URLs for the streaming API from a base chosen by AppConfig.isBeta(). Path
 * constants are joined to that base, and getters fill any placeholders. Each getter then passes
 * the result through appendCommonParams, which adds client query parameters. Session getters use
 * appendSessionParams instead, which also appends the stored user token as sid. Some constants
 * have no getter here and are read directly.
 */
package com.teltaria.zhanqiAndroidTv.api;

import com.teltaria.framework.AppConfig;
import com.teltaria.zhanqiAndroidTv.account.UserSession;

public class ApiUrls {
    /**
     * Being static final, the beta choice is read once when the class initialises. Changing the
     * flag later does not move any URL built from BASE_URL.
     */
    public static final String BASE_URL = AppConfig.isBeta() ? "https://beta.streaming.example/api/" : "https://apis.streaming.example/";

    public static final String TV_INDEX_URL = BASE_URL + "static/v2.3/tv/index.json";
    public static final String GAMES_URL = BASE_URL + "static/v2.2/tv/games.json";
    public static final String ROOM_URL = BASE_URL + "static/v2.2/room/";
    public static final String GAME_LIVE_URL = BASE_URL + "static/v2.1/game/live";
    public static final String MATCHES_URL = BASE_URL + "static/v2.2/tv/matches.json";
    public static final String MATCH_URL = BASE_URL + "static/v2.2/match/";
    public static final String GAMER_URL = BASE_URL + "static/v2.2/tv/gamer.json";
    public static final String AKS_URL = BASE_URL + "static/v2.1/aks/2.json";
    public static final String LINE_URL = BASE_URL + "static/v2.2/line/1.json";
    public static final String HOTWORDS_URL = BASE_URL + "static/v2.2/video/hotwords.json";
    public static final String HOTWORDS_TEMPLATE_URL = BASE_URL + "static/v2.1/hotwords/{gameId}/{roomId}.json";
    public static final String WATCH_LIST_URL = BASE_URL + "user/record.watch_list";
    private static final String WATCH_CLEAN_URL = BASE_URL + "user/record.watch_clean";
    /**
     * This URL already holds a query, so common params added to it would join with "&".
     */
    public static final String FOLLOW_PAGE_URL = BASE_URL + "user/follow.listsbypage?page={page}&nums={nums}";
    public static final String FOLLOW_ALL_URL = BASE_URL + "user/follow.listall";
    public static final String FOLLOW_URL = BASE_URL + "user/follow";
    public static final String UNFOLLOW_URL = BASE_URL + "user/follow.unfollow";
    public static final String VIDEO_URL = BASE_URL + "static/v2.2/tv/video.json";
    public static final String SQUARE_LIST_URL = BASE_URL + "touch/v2.2/video/square/list/";
    public static final String ALBUM_URL = BASE_URL + "touch/v2.2/album/";
    private static final String VIDEO_LIST_TEMPLATE_URL = BASE_URL + "static/v2.3/video/list/{catid}/normal/{page}/{nums}/4.json";
    public static final String QRCODE_URL = BASE_URL + "public/qrcode?";
    public static final String USER_INFO_URL = BASE_URL + "user/user.info";
    public static final String ROOM_VIEWER_URL = BASE_URL + "public/room.viewer";
    public static final String ANCHOR_SEARCH_URL = BASE_URL + "zsearch/anchor";
    public static final String SEARCH_DEFAULT_URL = BASE_URL + "static/v2.2/tv/search/default.json";
    public static final String APP_VERSION_URL = BASE_URL + "touch/apps.version";
    public static final String LOADING_AD_URL = BASE_URL + "public/app/loadingadnew/64";
    public static final String TOP_GAMES_URL = BASE_URL + "static/v2.2/class/games/top/4.json";
    public static final String CHOICE_URL = BASE_URL + "static/v2.2/video/choice/quicktop/1.json";
    public static final String GAME_LIST_URL = BASE_URL + "static/v2.2/video/game/list.json";
    public static final String ALBUM_LIST_TEMPLATE_URL = BASE_URL + "static/v2.2/album/list/{catid}/{type}/{page}/{nums}.json";
    public static final String CATEGORY_URL = BASE_URL + "static/v2.2/video/cat.json";


    /**
     * Joins with "&" when the URL already has a "?", and otherwise starts the query with "?". For
     * example, GAMES_URL becomes ".../games.json?ver=V&os=4&platform=4&publisher=8&4G=F", using
     * the current versionName and fourG.
     */
    private static String appendCommonParams(String url){
        String ver = AppConfig.versionName;
        if (url.contains("?")) {
            // A URL ending in "_rand=" gets the current time in milliseconds as its value, so each
            // call yields a distinct URL. This is checked only when a "?" is present.
            if (url.endsWith("_rand=")) {
                url = url + System.currentTimeMillis();
            }
            url += "&ver=" + ver + "&os=4&platform=4&publisher=8&4G=" + AppConfig.fourG;
        } else {
            url += "?ver=" + ver + "&os=4&platform=4&publisher=8&4G=" + AppConfig.fourG;
        }
        return url;
    }

    private static String appendSessionParams(String url) {
        // Common params always leave a query string, so "&sid=" is correctly joined. If the token
        // is null, Java string concatenation writes the text null as the sid.
        String sid = UserSession.getUserToken();
        return appendCommonParams(url) + "&sid=" + sid;
    }

    public static String getIndexUrl() {
        return appendCommonParams(TV_INDEX_URL);
    }

    public static String getGamesUrl() {
        return appendCommonParams(GAMES_URL);
    }

    public static String getRoomUrl(String roomId) {
        // The room id is used as given. Room "123" gives ROOM_URL +
        // "123.json?ver=...&sid=<token>".
        return appendSessionParams(ROOM_URL + roomId + ".json");
    }

    public static String getGameLiveUrl(int game, int pno, int psize) {
        return appendCommonParams(GAME_LIVE_URL + "/" + game + "/" + pno + "/" + psize + ".json");
    }

    public static String getHotAlbumUrl(int catid, int page, int pagesize) {
        // replace() substitutes every occurrence of a placeholder. For example, catid 5, page 2
        // and pagesize 20 give ".../album/list/5/hot/2/20.json".
        String url = ALBUM_LIST_TEMPLATE_URL.replace("{type}", "hot");
        url = url.replace("{catid}", String.valueOf(catid));
        url = url.replace("{nums}", String.valueOf(pagesize));
        url = url.replace("{page}", String.valueOf(page));
        return appendCommonParams(url);
    }

    public static String getAksUrl() {
        return appendCommonParams(AKS_URL);
    }

    public static String getLineUrl() {
        return appendCommonParams(LINE_URL);
    }

    public static String getWatchListUrl() {
        return appendSessionParams(WATCH_LIST_URL);
    }

    public static String getWatchCleanUrl() {
        return appendSessionParams(WATCH_CLEAN_URL);
    }

    public static String getFollowAllUrl() {
        return appendSessionParams(FOLLOW_ALL_URL);
    }

    public static String getAlbumVideosUrl(int aid, int psize, int page) {
        // The query already started here means the common params follow with "&". The arguments
        // come as size then page, while the query lists page first.
        String url = ALBUM_URL + aid + "/videos.json?page=" + page + "&pageSize=" + psize;
        return appendCommonParams(url);
    }

    public static String getVideoListUrl(int gid, int psize, int page) {
        // The gid fills {catid}. For example, gid 10, psize 20 and page 1 give
        // ".../video/list/10/normal/1/20/4.json".
        String url = VIDEO_LIST_TEMPLATE_URL.replace("{catid}", String.valueOf(gid));
        url = url.replace("{nums}", String.valueOf(psize));
        url = url.replace("{page}", String.valueOf(page));
        return appendCommonParams(url);
    }

    public static String getWebSocketUrl() {
        // This URL and the QR login URL are absolute, so the beta base has no effect on them.
        // Their common params still start with "?".
        return appendCommonParams("wss://ws.streaming.example");
    }

    public static String getQrLoginUrl() {
        return appendCommonParams("https://apis.streaming.example/auth/qrcode/login");
    }

    public static String getQrCodeUrl() {
        // The URL is returned without common params. It already ends with "?", so the caller can
        // append query pairs directly.
        return QRCODE_URL;
    }

    public static String getRoomViewerUrl(int uid) {
        // The uid adds the "?" first, so the common params and sid follow with "&".
        return appendSessionParams(ROOM_VIEWER_URL + "?uid=" + uid);
    }

    public static String getAppVersionUrl() {
        return appendCommonParams(APP_VERSION_URL);
    }

    public static String getLoadingAdUrl() {
        return appendCommonParams(LOADING_AD_URL);
    }

    public static String getTopGamesUrl() {
        return appendCommonParams(TOP_GAMES_URL);
    }

    public static String getChoiceUrl() {
        return appendCommonParams(CHOICE_URL);
    }

    public static String getGameListUrl() {
        return appendCommonParams(GAME_LIST_URL);
    }

    public static String getCategoryUrl() {
        return appendCommonParams(CATEGORY_URL);
    }
}
