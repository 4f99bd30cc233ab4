// Stand-in for the map SDK (not served here; its native code cannot run on the JVM): receives place suggestions.
package com.baidu.mapapi.search.sug;

public interface OnGetSuggestionResultListener {

    void onGetSuggestionResult(SuggestionResult result);
}
