/*
 * Shows a pull-to-refresh list filled from the INTER230085 request into a RewardTopAdapter, in
 * pages of 10. onCreate sets up an empty adapter and at once starts loader 1 for the first page.
 * After that, pulling up calls onLoadMore, which reuses loader 1 to append, and pulling down calls
 * onRefresh, which uses loader 2 to refetch all shown rows and replace them. Each finished load
 * destroys its loader, stops both pull indicators and dismisses the wait dialog.
 */
package com.rd.motherbaby.activity;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.util.TypedValue;

import com.rd.motherbaby.R;
import com.rd.motherbaby.adapter.RewardTopAdapter;
import com.rd.motherbaby.entity.SucRewardHelpList;
import com.rd.motherbaby.util.Constant;
import com.jaltatia.mobile.leviathan.business.BusinessAsyncLoader;
import com.jaltatia.mobile.leviathan.business.BusinessAsyncLoader.Builder;
import com.jaltatia.mobile.leviathan.entity.ResponseEntity;
import com.jaltatia.mobile.leviathan.enums.ProtocolCode;
import com.jaltatia.mobile.leviathan.inject.annotation.InjectLayout;
import com.jaltatia.mobile.leviathan.inject.annotation.InjectView;
import com.jaltatia.mobile.leviathan.utils.ActivityUtil;
import com.jaltatia.mobile.leviathan.utils.BusinessLogicUtil;
import com.jaltatia.mobile.leviathan.utils.BusinessLogicUtil.ParamBuilder;
import com.jaltatia.mobile.leviathan.widget.SingleColumnListView;
import com.jaltatia.mobile.leviathan.widget.SingleColumnListView.IXListViewListener;

import java.util.ArrayList;
import java.util.HashMap;

@InjectLayout(id = R.layout.act_xhrd_reward_list)
public class RewardTopListAcitivty extends BaseLeviathanActivity implements IXListViewListener
{
    @InjectView(id = R.id.mListView)
    private SingleColumnListView listView;
    
    @Override
    protected void onCreate(
            Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        // Keep the last items clear of the 64dp bottom area
        listView.setFooterPadding(0, 0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64.0F,
                getResources().getDisplayMetrics()));
        
        // Starts empty; the first page is appended by loader 1.
        listView.setAdapter(new RewardTopAdapter(new ArrayList<>()));
        
        // The first page asks for start 1 with index_index 10, the same step onLoadMore uses
        // later.
        Bundle args = new Bundle();
        args.putInt("start_index", 1);
        args.putInt("index_index", 10);

        showPleaseWaitDialog();
        // The wait dialog shown just before is dismissed in onLoadFinished whatever the reply.
        BusinessLogicUtil.startLoader(getSupportLoaderManager(), 1, args, this);
    }
    
    @Override
    public Loader<Object> onCreateLoader(
            int id,
            Bundle args)
    {	
    	BusinessAsyncLoader loader = null;
    	HashMap<String, Object> param = new HashMap<String, Object>();
        switch (id)
        {
            case 1:
            case 2:
            {
                // The defaults of 1 and 10 apply only when a key is absent; args must be non-null,
                // and onCreate, onRefresh and onLoadMore all pass one.
                int startIndex = args.getInt("start_index", 1);
                int pageSize = args.getInt("index_index", 10);
                // Page info goes into the param map before it is wrapped in the request builder.
                BusinessLogicUtil.addPageInfo(param, startIndex, pageSize);

                ParamBuilder builder =
                        BusinessLogicUtil.createRequestParamBuilder("INTER230085", param);
                loader =
                        new Builder(this).setUrl(Constant.requsetUrl4Json)
                                .setParamBuilder(builder).build();
            }
                break;
        }
        // Null for any id other than 1 or 2.
        return loader;
    }


    @Override
    public void onLoadFinished(
            Loader<Object> loader,
            Object data)
    {
        super.onLoadFinished(loader, data);
        // Destroying the finished loader lets the next pull start the same id with fresh args.
        getSupportLoaderManager().destroyLoader(loader.getId());
        
        switch (loader.getId())
        {
            case 1:
            case 2:
                if (data instanceof ResponseEntity)
                {
                    ResponseEntity response = (ResponseEntity) data;
                    if (response.header.rspCode == ProtocolCode.SUCCESS)
                    {
                        SucRewardHelpList helpList = response.getData(SucRewardHelpList.class);
                        RewardTopAdapter adapter =
                                (RewardTopAdapter) ActivityUtil.getRealAdapter(listView);
                        
                        // Loader 1 (the first page, then load more) appends; loader 2 (refresh)
                        // replaces the list.
                        switch (loader.getId())
                        {
                            case 1:
                                adapter.addAll(helpList.helpList);
                                break;
                                
                            case 2:
                                adapter.getItems().clear();
                                adapter.addAll(helpList.helpList);
                                break;
                        }
                    }
                    else
                    {
                    	// A failed reply leaves the rows as they are and shows the server's
                    	// description.
                    	showToast(response.header.rspDesc);
                    }
                    
                }
                // Stopped for every result, including a non-ResponseEntity one, so neither pull
                // indicator stays spinning.
                listView.stopLoadMore();
                listView.stopRefresh();
                
                dismissProgressDialog();
                break;
        }

    }
    
    @Override
    public void onRefresh()
    {
        Bundle args = new Bundle();
        int contentCount = ActivityUtil.getContentCount(listView);
        // Refresh covers all shown rows, at least 10: with 25 rows it sends 1 and 25, with 3 rows
        // it sends 1 and 10.
        int count =
                contentCount >= 10 ? contentCount
                        : 10;
        args.putInt("start_index", 1);
        args.putInt("index_index", count);

        BusinessLogicUtil.startLoader(getSupportLoaderManager(), 2, args, this);
    }
    
    @Override
    public void onLoadMore()
    {
        Bundle args = new Bundle();
        // With 10 rows shown, this sends start_index 11 and index_index 21. The reply is added
        // below the shown rows, as handled in onLoadFinished.
        int count = ActivityUtil.getContentCount(listView) + 1;
        // Step added to the next start index to give index_index.
        int size = 10;

        args.putInt("start_index", count);
        args.putInt("index_index", count + size);

        BusinessLogicUtil.startLoader(getSupportLoaderManager(), 1, args, this);
    }
}
