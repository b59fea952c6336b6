/*
 * Extends BaseItemAdapter so that an empty list can show a single placeholder row of view type 1
 * instead of no rows, using the no-item layout. This works through getCount and getItemViewType,
 * which report one row of type 1 whenever the empty mode is on and the underlying list has no
 * items. Subclasses implement bindViewData for real rows, and formatViewData skips binding for the
 * placeholder. The placeholder is disabled and focusable, and it uses this adapter as its click
 * listener.
 */
package com.rd.motherbaby.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.rd.motherbaby.R;
import com.jaltatia.mobile.leviathan.adapter.BaseItemAdapter;

import java.util.List;

public abstract class QuestionRecordBaseAdapter<T> extends BaseItemAdapter<T> implements View.OnClickListener {

    /**
     * The empty mode is on by default. Turning it off makes an empty list report zero rows.
     */
    private boolean emptyEnabled = true;
    private int emptyLayout = R.layout.view_myconsultation_list_no_item;

    public QuestionRecordBaseAdapter(List<T> items, int defaultLayoutResId){
        super(items, defaultLayoutResId);

        // view type 1 is the placeholder shown when the list is empty
        addViewType(1, emptyLayout);
    }

    public final void setEmptyEnabled(boolean enabled) {
        emptyEnabled = enabled;
    }

    /**
     * This is true only while the empty mode is on and the underlying list is empty, which is the
     * state in which getCount reports the single placeholder row.
     */
    public final boolean hasEmptyItem(){
        return emptyEnabled && super.getCount() == 0 && getCount() == 1;
    }

    @Override
    protected final View newView(int position, T data, ViewGroup parent){
        View view = super.newView(position, data, parent);
        if(isEmptyPosition(position)){

        }
        return view;
    }

    protected abstract void bindViewData(View view, T data);

    @Override
    public final View getView(int position, View convertView, ViewGroup parent){
        if(isEmptyPosition(position)){
            // The placeholder is built only when nothing is recycled. It has no data to bind, so a
            // recycled type-1 view is returned unchanged.
            if(convertView == null){
                convertView = newView(position, null, parent);
                convertView.setOnClickListener(this);
                convertView.setEnabled(false);
                convertView.setFocusable(true);
                convertView.setFocusableInTouchMode(true);
            }
        }else{
            convertView = super.getView(position, convertView, parent);
        }
        return convertView;
    }

    @Override
    protected final void formatViewData(int position, View convertView, T data){
        if(!isEmptyPosition(position)){
            bindViewData(convertView, data);
        }
    }

    @Override
    public final int getCount(){
        // For example, an empty list with the mode on reports 1, three items report 3, and an
        // empty list with the mode off reports 0.
        return emptyEnabled && super.getCount() <= 0 ? 1 : super.getCount();
    }

    @Override
    public final int getItemViewType(int position) {
        return emptyEnabled && super.getCount() <= 0 ? 1 : super.getItemViewType(position);
    }

    private boolean isEmptyPosition(int position){
        return emptyEnabled && getItemViewType(position) == 1;
    }

    @Override
    public void onClick(View view) {

    }
}
