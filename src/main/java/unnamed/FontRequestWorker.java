/*
 * Resolves a Typeface for a list of font queries. getFontSync checks a 16-entry memory cache under
 * the key built by buildCacheKey. On a miss it fetches through FontFetcher, reduces the per-font
 * result codes to one status, builds the typeface and caches it on success. Every outcome is
 * returned as a TypefaceResult holding either a typeface or an int status. The executor, lock and
 * dispatcher are static, so all callers share them.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Trace;

import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class FontRequestWorker {
    public static final MemoryCache fontCache = new MemoryCache(16);
    /**
     * With no core threads, at most one thread, a 10-second keep-alive and an unbounded deque,
     * tasks run one at a time and wait in the queue instead of being rejected.
     */
    public static final ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, 10000, TimeUnit.MILLISECONDS, new LinkedBlockingDeque(), new RunnableThreadFactory());
    public static final Object lock = new Object();
    public static final PendingRequests dispatcher = new PendingRequests(0);

    static {
        // Lets an idle worker thread end after the keep-alive expires.
        executor.allowCoreThreadTimeOut(true);
    }

    /**
     * Example: weight 400 with identifiers a and b gives "a-400;b-400". An empty list gives "".
     */
    public static String buildCacheKey(int weight, List<FontQuery> requests) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < requests.size(); i++) {
            sb.append(requests.get(i).identifier);
            sb.append("-");
            sb.append(weight);
            if (i < requests.size() - 1) {
                sb.append(";");
            }
        }
        return sb.toString();
    }

    /**
     * Statuses returned: -2 when the fetch reports an error, -1 when a package name is not found,
     * 1 for an empty first list, a positive per-font code as-is, and -3 for a negative code or no
     * typeface.
     */
    public static TypefaceResult getFontSync(String cacheKey, Context context, List<FontQuery> requests, int style) {
        Typeface typeface;
        Trace.beginSection("getFontSync");
        try {
            Typeface cached = (Typeface) fontCache.get(cacheKey);
            if (cached != null) {
                return new TypefaceResult(cached);
            }
            try {
                FontFetchResult result = FontFetcher.fetchFonts(context, requests);
                List<FontInfo[]> fetchedFonts = (List<FontInfo[]>) result.fonts;
                int statusCode = -3;
                if (!result.isError) {
                    // Only the first fetched list decides the status, even when more lists come
                    // back.
                    FontInfo[] families = fetchedFonts.get(0);
                    if (families == null || families.length == 0) {
                        statusCode = 1;
                    } else {
                        int length = families.length;
                        int index = 0;
                        // The first non-zero font result decides the status; negative codes map to -3.
                        while (true) {
                            if (index < length) {
                                FontInfo font = families[index];
                                int code = font.resultCode;
                                if (code != 0) {
                                    // Example: codes 0, 0, 3 give 3; codes 0, -5 give -3; all
                                    // zeros give 0 and continue to typeface creation.
                                    statusCode = code < 0 ? -3 : code;
                                    break;
                                }
                                index++;
                            } else {
                                statusCode = 0;
                                break;
                            }
                        }
                    }
                } else {
                    statusCode = -2;
                }
                if (statusCode != 0) {
                    return new TypefaceResult(statusCode);
                }
                // More than one list goes through the fallback builder. A single list is built
                // directly.
                if (fetchedFonts.size() > 1) {
                    Trace.beginSection("TypefaceCompat.createFromFontInfoWithFallback");
                    try {
                        typeface = TypefaceHelper.impl.createFromFontInfoWithFallback(context, fetchedFonts, style);
                    } finally {
                        Trace.endSection();
                    }
                } else {
                    typeface = TypefaceHelper.createFromFontInfo(context, fetchedFonts.get(0), style);
                }
                // Only a non-null typeface is cached, so a failed build returns -3 and the next
                // call fetches again.
                if (typeface != null) {
                    fontCache.put(cacheKey, typeface);
                    return new TypefaceResult(typeface);
                }
                return new TypefaceResult(-3);
            } catch (PackageManager.NameNotFoundException e) {
                return new TypefaceResult(-1);
            }
        } finally {
            // Ends the section opened above on every path, including the early cache-hit return.
            Trace.endSection();
        }
    }
}
