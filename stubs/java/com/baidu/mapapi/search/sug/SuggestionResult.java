// Stand-in for the map SDK (not served here; its native code cannot run on the JVM): the places suggested for some words.
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class SuggestionResult extends SearchResult {

    public static class SuggestionInfo {
        public String city;
        public String district;
        public LatLng pt;
        private String address;

        public String getAddress() {
            return address;
        }
    }

    /**
     * Never set, so getAllSuggestions() always returns null.
     */
    private List<SuggestionInfo> suggestions;

    public SuggestionResult(ERRORNO error) {
        super(error);
    }

    public List<SuggestionInfo> getAllSuggestions() {
        return suggestions;
    }
}
