/*
 * Lists Baidu map CloudPoiInfo results in item_map_info rows with a title, an address and a call
 * button. The PoiCallListener passed to the constructor receives the row's CloudPoiInfo when its
 * button is pressed. setPois swaps the list being shown.
 */
package com.rd.motherbaby.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.mapapi.cloud.CloudPoiInfo;
import com.rd.motherbaby.R;

import java.util.List;

public final class MapPoiAdapter extends BaseAdapter {
    private List<CloudPoiInfo> pois;
    private Context context;
    
    public MapPoiAdapter(Context context, List<CloudPoiInfo> pois,PoiCallListener listener) {
        this.context = context;
        this.pois = pois;
        this.listener = listener;
    }
    
    /**
     * Does not notify the view; notifyDataSetChanged is needed afterwards for the change to show.
     */
    public final void setPois(List<CloudPoiInfo> pois) {
        this.pois = pois;
    }
    
    PoiCallListener listener;

    @Override
    public int getCount() {
        // Requires a non-null list, since size() is called directly.
        return pois.size();
    }

    @Override
    public Object getItem(int position) {
        return pois.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MapPoiViewHolder holder = null;
        if (convertView == null) {
            holder = new MapPoiViewHolder();
            convertView = View.inflate(context, R.layout.item_map_info, null);
            holder.title = (TextView) convertView.findViewById(R.id.map_title_tv);
            holder.address = (TextView) convertView.findViewById(R.id.map_addr_tv);
            holder.callButton = (Button) convertView.findViewById(R.id.map_call_tv);
            convertView.setTag(holder);
        } else {
            holder = (MapPoiViewHolder) convertView.getTag();
        }
        // Captured as final so each button reports the point of interest currently bound to its
        // row, even after recycling.
        final CloudPoiInfo info = pois.get(position);
        holder.title.setText(info.title);
        holder.address.setText(info.address);
        
        // A fresh listener replaces the previous one on every bind.
        holder.callButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                listener.onPoiCall(info);
                
            }
            
        });
        
        return convertView;
    }

}
