package com.rd.motherbaby.activity.fragment;

import com.rd.motherbaby.R;
import com.rd.motherbaby.util.CommonUtil;

import java.util.List;
import java.util.Map;

final class BaselFragment$2 implements DataCallback<Object>
{
  final BaselFragment owner;

  BaselFragment$2(BaselFragment fragment){
    owner = fragment;
  }

  @Override
  public final void onData(Object data)
  {
    Map result = (Map)data;
    // A null or empty map still calls refreshList before returning, so the indicators stop.
    if ((result == null) || (result.isEmpty()))
    {
      CommonUtil.showInfoDialog(owner.activity, owner.getResources().getString(R.string.net_error));
      owner.refreshList();
      return;
    }
    if ("00000000".equals((String)result.get("rspCode")))
    {
      List dataList = (List)result.get("data");
      if (dataList != null)
      {
        // A refresh replaces the list; a load-more appends to it. A null data list leaves it
        // unchanged.
        if (owner.isRefreshing)
        {
          owner.orderList.clear();
          owner.orderList.addAll(dataList);
        }
        else
        {
          owner.orderList.addAll(dataList);
        }
      }
    }
    else
    {
      CommonUtil.showInfoDialog(owner.activity, (String)result.get("rspDesc"));
    }
    // Runs after both a success and a non-success response code, so the indicators stop in both
    // cases.
    owner.refreshList();
  }
}
