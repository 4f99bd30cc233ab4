// Stand-in for the map SDK (not served here; its native code cannot run on the JVM): the words of a place suggestion search.
package com.baidu.mapapi.search.sug;

/**
 * Only city and keyword are kept; the SDK option also has citylimit and location.
 */
public class SuggestionSearchOption {

    String city;
    String keyword;

    public SuggestionSearchOption city(String city) {
        this.city = city;
        return this;
    }

    public SuggestionSearchOption keyword(String keyword) {
        this.keyword = keyword;
        return this;
    }
}
