package com.baidu.mapapi.cloud;

/**
 * Stand-in for the baidu map SDK's cloud search, which no registry serves: the answer to a
 * search for one point's details. The app asks for none, so the stand-in makes none.
 */
public class DetailSearchResult {
}
