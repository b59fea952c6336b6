/*
 * Binds KeshiInfo entries to item_keshi rows that show the department name and a count line. The
 * two text views are cached in a KeshiViewHolder held in the row's tag. The count text is built
 * from the doctor_count string resource.
 */
package com.rd.motherbaby.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rd.motherbaby.R;
import com.rd.motherbaby.vo.KeshiInfo;

import java.util.List;

public final class KeshiAdapter extends BaseAdapter {
    
    private Context context;
    private LayoutInflater inflater;
    private List<KeshiInfo> keshiList;

    public KeshiAdapter(Context context, List<KeshiInfo> keshiList) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        this.keshiList = keshiList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return keshiList == null ? 0 : keshiList.size();
    }

    @Override
    public Object getItem(int position) {
        return keshiList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        final KeshiInfo info = keshiList.get(position);
        KeshiViewHolder holder = null;
        
        // Views are found only when a row is first inflated; recycled rows reuse the stored
        // holder.
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.item_keshi, null);
            
            holder = new KeshiViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.txt_keshi_name);
            holder.count = (TextView) convertView.findViewById(R.id.txt_keshi_count);
            
            convertView.setTag(holder);
        } else {
            
            holder = (KeshiViewHolder) convertView.getTag();
        }
        
        holder.name.setText(info.getDeptName());
        // The String[] is passed as the varargs array itself, so getDeptCount() becomes the single
        // format argument.
        holder.count.setText(String.format(context.getResources().getString(R.string.doctor_count),new String[] {info.getDeptCount()}));
        
        return convertView;
    }

}
