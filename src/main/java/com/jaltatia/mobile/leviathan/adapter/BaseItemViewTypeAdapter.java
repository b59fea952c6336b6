/*
 * Base list adapter over a caller-owned List. getView reuses convertView or asks the subclass for
 * a new row through newView, then binds it through formatView. Below Honeycomb it also keeps
 * per-position checked state in its own SparseBooleanArray and applies it to Checkable rows; that
 * array is created only on those versions. The add methods change the list and notify observers,
 * and getHolderView caches child-view lookups on each row.
 */
package com.jaltatia.mobile.leviathan.adapter;

import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Checkable;

import com.jaltatia.mobile.leviathan.R;
import com.jaltatia.mobile.leviathan.restoreinstance.annotation.Restore;
import com.jaltatia.mobile.leviathan.restoreinstance.annotation.RestoreInstanceState;
import com.jaltatia.mobile.leviathan.utils.SystemUtil;

import java.util.List;

/**
 * ItemViewType多样式实现适配器
 */
@RestoreInstanceState
public abstract class BaseItemViewTypeAdapter<T> extends BaseAdapter {

    @Restore
    protected List<T> items;

    @Restore
    private SparseBooleanArray mSelected;

    public BaseItemViewTypeAdapter(List<T> data) {
        // Stores the caller's list by reference, so add, addAll and removals elsewhere all change
        // that same list.
        items = data;
        if(!SystemUtil.hasHoneycomb()) {
            mSelected = new SparseBooleanArray();
        }
    }
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever items are inserted or removed
        // before a row.
        return position;
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        T data = items.get(position);
        if(convertView == null) {
            v = newView(position, data, parent);
        } else {
            v = convertView;
        }
        // A reused row may have shown another position, so the stored state is applied on every
        // call; positions never set read as false.
        if(!SystemUtil.hasHoneycomb() && v instanceof Checkable) {
            ((Checkable) v).setChecked(mSelected.get(position));
        }
        formatView(position, v, data);
        return v;
    }
    public void addAll(List<T> data) {
        items.addAll(data);
        notifyDataSetChanged();
    }
    /**
     * With accept false, each element is added only if items does not already contain an equal
     * one. The check sees earlier additions, so adding data [a, a, b] to items [b] gives [b, a].
     */
    public void addAll(List<T> data, boolean accept) {
        if(accept) {
            items.addAll(data);
        } else {
            for(T t : data) {
                if(!items.contains(t)) {
                    items.add(t);
                }
            }
        }
        notifyDataSetChanged();
    }
    public void add(T data) {
        items.add(data);
        notifyDataSetChanged();
    }
    public void add(T data, boolean accept) {
        if(accept) {
            items.add(data);
        } else {
            if(!items.contains(data)) {
                items.add(data);
            }
        }
        notifyDataSetChanged();
    }

    public void setItemChecked(int position, boolean isChecked) {
        if(SystemUtil.hasHoneycomb()) {
            return;
        }
        // append behaves like put when the key is not past the largest one, so repeated calls for
        // the same position overwrite its state.
        mSelected.append(position, isChecked);
    }

    public boolean isItemChecked(int position) {
        if(SystemUtil.hasHoneycomb()) {
            return false;
        }
        return mSelected.get(position);
    }

    public SparseBooleanArray getItemCheckedPositions() {
        return mSelected;
    }

    /**
     * get view from holder
     *
     * @param v    view
     * @param resId resId
     * @param <T>  generic
     * @return target view
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T getHolderView(View v, int resId) {
        T view;
        // Each row keeps its own resId-to-view cache under tag_holder, so findViewById runs once
        // per id per row; a null result is stored but is looked up again on the next call.
        SparseArray<View> selectors = (SparseArray<View>) v.getTag(R.id.tag_holder);
        if(selectors == null) {
            selectors = new SparseArray<>();
            v.setTag(R.id.tag_holder, selectors);
        }
        view = (T) selectors.get(resId);
        if(view == null) {
            view = (T) v.findViewById(resId);
            selectors.put(resId, view);
        }
        return view;
    }

    protected abstract View newView(int position, T data, ViewGroup parent);

    protected abstract void formatView(int position, View v, T data);
}
