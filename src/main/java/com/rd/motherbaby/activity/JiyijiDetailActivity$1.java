package com.rd.motherbaby.activity;

import android.widget.Toast;

import com.rd.motherbaby.R;
import com.rd.motherbaby.util.CommonUtil;

import java.util.Map;

/**
 * 描述：保存记事本的后台请求回调类
 */
final class JiyijiDetailActivity$1 implements Callback<Map<String, Object>> {
	final JiyijiDetailActivity activity;

	JiyijiDetailActivity$1(JiyijiDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onResult(Map<String, Object> result) {
		Map<String, Object> retMap = result;
		
		this.activity.hideProgress();//关闭等待条
		if (retMap != null && !retMap.isEmpty()) {
			String retCode = (String) retMap.get("");// 请求是否返回成功 ；
			if ("00000000".equals(retCode)) {
				Map<String, Object> jsonMap = (Map<String, Object>) retMap.get("data");

				if (jsonMap == null)
					CommonUtil.showInfoDialog(this.activity.context, this.activity.getResources().getString(R.string.net_error));
				else {
					if (jsonMap.get("createUpdateResult") != null) {
						if ("SUCC".equals(jsonMap.get("createUpdateResult"))) {
							Toast.makeText(this.activity.context, "更新数据成功！", Toast.LENGTH_SHORT).show();
							String integral = (String) jsonMap.get("integral");
							if (integral != null && !"0".equals(integral))
								this.activity.showToast("" + integral);
							new JiyijiDetailActivity$1$1(this).execute();
							
						} else {
							Toast.makeText(this.activity.context, "", Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(this.activity.context, "", Toast.LENGTH_SHORT).show();
					}
				}
			} else {
				String retInfo = (String) retMap.get("");
				Toast.makeText(this.activity.context, retInfo, Toast.LENGTH_SHORT).show();
			}

		} else {
			CommonUtil.showInfoDialog(this.activity.context, this.activity.getResources().getString(R.string.net_error));
		}
	}
}
