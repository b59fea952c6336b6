/*
 * Callback that receives a tapped news item together with its position in the list.
 */
package com.rd.motherbaby.adapter;

import com.rd.motherbaby.vo.NewsInfo;

public interface NewsItemClickListener {
    void onNewsClick(NewsInfo newsInfo, int position);
}
