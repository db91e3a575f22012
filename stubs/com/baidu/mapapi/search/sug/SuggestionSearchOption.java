// Stand-in for the Baidu map SDK's SuggestionSearchOption: keyword and city of a place search.
package com.baidu.mapapi.search.sug;

public class SuggestionSearchOption {
    public boolean mCityLimit;
    public String mCity;
    public String mKeyword;

    public SuggestionSearchOption citylimit(Boolean cityLimit) {
        mCityLimit = cityLimit;
        return this;
    }

    public SuggestionSearchOption city(String city) {
        mCity = city;
        return this;
    }

    public SuggestionSearchOption keyword(String keyword) {
        mKeyword = keyword;
        return this;
    }
}
