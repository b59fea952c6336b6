package com.baidu.mapapi.search.poi;

/**
 * Stand-in for the baidu map SDK's place search, which no registry serves: the details of one
 * place. The app asks for none, so the stand-in makes none.
 */
public class PoiDetailResult {
}
