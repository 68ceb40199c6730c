package com.yanzhenjie.nohttp;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Part of the NoHttp stand-in: the response headers handed to DownloadListener.onStart.
 */
public class Headers extends LinkedHashMap<String, List<String>> {
}
