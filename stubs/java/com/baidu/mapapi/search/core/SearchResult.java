// Stand-in for the map SDK (not served here; its native code cannot run on the JVM): the base of search results.
package com.baidu.mapapi.search.core;

public class SearchResult {

    public enum ERRORNO {
        /**
         * Only these two codes exist here; the SDK's ERRORNO has many more, such as NETWORK_ERROR.
         */
        NO_ERROR, RESULT_NOT_FOUND
    }

    public ERRORNO error;

    public SearchResult(ERRORNO error) {
        this.error = error;
    }
}
