/*
 * Lists the user's own reward help requests in a pull-to-refresh list, paged through the
 * INTER230082 request. onCreate only sets up an empty adapter and the wait dialog. onResume starts
 * the first load through onLoadMore on the first resume and a full reload through onRefresh on
 * each later one. Both paths pass start_index and index_index args. Loader 1 appends the reply to
 * the adapter, loader 2 clears the adapter and refills it, and every finished load stops both pull
 * indicators. A RESULT_OK from request code 1 also triggers a refresh.
 */
package com.rd.motherbaby.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.Loader;

import com.rd.motherbaby.R;
import com.rd.motherbaby.adapter.RewardHelpAdapter;
import com.rd.motherbaby.entity.RewardHelpList;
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

@InjectLayout(id = R.layout.act_xhrd_my_reward_list)
public class RewardMyListAcitivty extends BaseLeviathanActivity implements IXListViewListener
{
    @InjectView(id = R.id.mListView)
    private SingleColumnListView listView;
    
    /**
     * True from onCreate until the first onResume, which then clears it.
     */
    private boolean firstResume;
    
    @Override
    protected void onCreate(
            Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setXListViewListener(this);
        
        listView.setAdapter(new RewardHelpAdapter(new ArrayList<>()));

        // Shown before any request; the first load started in onResume dismisses it in
        // onLoadFinished.
        showPleaseWaitDialog();

        firstResume = true;
	}
    
    /**
     * Loader 1 appends the next page, 2 reloads the list from the start.
     */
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
                // The defaults of 1 and 20 apply only when a key is absent; args itself must be
                // non-null, and onRefresh and onLoadMore both supply one.
                int startIndex = args.getInt("start_index", 1);
                int pageSize = args.getInt("index_index", 20);
                
                BusinessLogicUtil.addPageInfo(param, startIndex, pageSize);

                ParamBuilder builder =
                        BusinessLogicUtil.createRequestParamBuilder("INTER230082", param);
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
                        RewardHelpList helpList = response.getData(RewardHelpList.class);
                        RewardHelpAdapter adapter =
                                (RewardHelpAdapter) ActivityUtil.getRealAdapter(listView);
                        
                        switch (loader.getId())
                        {
                            case 1:
                                adapter.addAll(helpList.helpList);
                                break;

                            case 2:
                                // Clearing first makes a refresh replace the rows instead of
                                // duplicating them.
                                adapter.getItems().clear();
                                adapter.addAll(helpList.helpList);
                                break;
                        }
                        
                    }
                    else
                    {
                    	// On failure the current rows stay as they are and the server's
                    	// description is shown.
                    	showToast(response.header.rspDesc);
                    }
                }
                // Both indicators are stopped for every result, including a non-ResponseEntity
                // one, so neither pull stays spinning.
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
        // Refresh refetches every shown row in one request, at least 20: with 35 rows it sends 1
        // and 35, with 5 rows it sends 1 and 20.
        int contentCount = ActivityUtil.getContentCount(listView);
        int count =
                contentCount >= 20 ? contentCount
                        : 20;
        
        args.putInt("start_index", 1);
        args.putInt("index_index", count);
        
        BusinessLogicUtil.startLoader(getSupportLoaderManager(), 2, args, this);
    }
    
    @Override
    public void onLoadMore()
    {
        Bundle args = new Bundle();
        // Continues after the shown rows: with 20 rows it sends start_index 21 and index_index 31;
        // with an empty list (the first resume) it sends 1 and 11.
        int count = ActivityUtil.getContentCount(listView) + 1;
        int size = 10;
        
        args.putInt("start_index", count);
        args.putInt("index_index", count + size);
        
        BusinessLogicUtil.startLoader(getSupportLoaderManager(), 1, args, this);
    }
	
	@Override
	protected void onResume()
	{
		super.onResume();
        // The first resume fills the empty list; later resumes, such as returning from another
        // screen, reload what is shown.
        if (firstResume)
        {
            onLoadMore();
            firstResume = false;
        }
        else
        {
            onRefresh();
        }
	}
	
	@Override
	protected void onActivityResult(
	        int requestCode,
	        int resultCode,
	        Intent data)
	{
	    super.onActivityResult(requestCode, resultCode, data);
	    
	    switch (requestCode)
        {
            case 1:
            {
                // Only request code 1 with RESULT_OK reloads the list; other results are ignored.
                if (resultCode == RESULT_OK)
                {
                    onRefresh();
                }
            }
                break;
        }
	}
}
