package com.rd.motherbaby.adapter;

import com.rd.motherbaby.vo.NewsInfo;

import java.util.List;

/**
 * 播放item单击监听接口
 *
 */
public interface NewsClickListener {
    /**
     * 点击监听处理
     * @param info 数据对象
     * @param position item位置
     * @param datas 此栏目下所有数据
     */
    public void onNewsClicked(NewsInfo info, int position, List<NewsInfo> datas);
}
