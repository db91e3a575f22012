// Stand-in for the Baidu map SDK's SuggestionResult: the places a search found.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class SuggestionResult {
    public static class SuggestionInfo {
        public String key;
        public String city;
        public String district;
        public LatLng pt;

        public String getKey() {
            return key;
        }

        public LatLng getPt() {
            return pt;
        }
    }

    /** 0 when places were found; 1 when none matched or the keyword was empty. */
    public int status;
    private final List<SuggestionInfo> suggestions;

    SuggestionResult(List<SuggestionInfo> suggestions) {
        this.suggestions = suggestions.isEmpty() ? null : suggestions;
        status = suggestions.isEmpty() ? 1 : 0;
    }

    /** null when nothing was found. */
    public List<SuggestionInfo> getAllSuggestions() {
        return suggestions;
    }
}
