/*
 * Single-method callback handed the FavoriteInfo that was selected.
 */
package com.rd.motherbaby.adapter;

import com.rd.motherbaby.vo.FavoriteInfo;

public interface FavoriteCallback {

    void onFavoriteSelected(FavoriteInfo favorite);
}
