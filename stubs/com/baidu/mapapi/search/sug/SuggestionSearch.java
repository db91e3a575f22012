// Stand-in for the Baidu map SDK's SuggestionSearch: places from places.txt matching keyword and city.
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Every comma- or space-separated term of the keyword must occur in a place's province, city,
 * district or name; with the city limit on, the place must also lie in that city or province.
 * The result arrives later on the main thread, as the online search's would.
 */
public class SuggestionSearch {
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetSuggestionResultListener listener;

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        this.listener = listener;
    }

    public boolean requestSuggestion(SuggestionSearchOption option) {
        List<String> terms = new ArrayList<>();
        for (String t : (option.mKeyword == null ? "" : option.mKeyword).split("[,，\\s]+")) {
            if (!t.isEmpty()) {
                terms.add(t);
            }
        }
        List<SuggestionResult.SuggestionInfo> found = new ArrayList<>();
        for (Places.Place p : terms.isEmpty() ? new ArrayList<Places.Place>() : Places.all()) {
            String where = p.province + p.city;
            if (option.mCityLimit && option.mCity != null && !where.contains(option.mCity)) {
                continue;
            }
            String text = where + p.district + p.name;
            boolean all = true;
            for (String t : terms) {
                all &= text.contains(t);
            }
            if (all) {
                SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
                info.key = p.name;
                info.city = p.city;
                info.district = p.district;
                info.pt = p.pt;
                found.add(info);
            }
        }
        SuggestionResult result = new SuggestionResult(found);
        main.post(() -> {
            if (listener != null) {
                listener.onGetSuggestionResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
        main.removeCallbacksAndMessages(null);
    }
}
