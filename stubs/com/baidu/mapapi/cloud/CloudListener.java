package com.baidu.mapapi.cloud;

/**
 * Stand-in for the baidu map SDK's cloud search, which no registry serves: receives the answers
 * of CloudManager's searches (status 0 = found).
 */
public interface CloudListener {
	void onGetSearchResult(CloudSearchResult result, int status);

	void onGetDetailSearchResult(DetailSearchResult result, int status);
}
