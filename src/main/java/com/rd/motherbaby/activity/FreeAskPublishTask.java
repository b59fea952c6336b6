/*
 * Publishes a free question. The background step builds the request from the activity's age,
 * pregnancy stage and question text and posts it to INTER020077. onPostExecute then handles the
 * reply on the UI thread. On SUCC it sends the ask message, shows a toast, opens
 * FreeAskDetailActivity and finishes the activity. REPEAT and any other result only show a toast.
 */
package com.rd.motherbaby.activity;

import android.content.Intent;
import android.os.AsyncTask;

import com.alibaba.fastjson.TypeReference;
import com.rd.motherbaby.entity.FreeAskInfo;
import com.rd.motherbaby.http.util.CheckRspResultUtils;
import com.rd.motherbaby.http.util.HttpApi;
import com.rd.motherbaby.http.util.RspResult;

import java.util.HashMap;
import java.util.Map;

/**
 * 异步对象
 */
final class FreeAskPublishTask extends AsyncTask<Object, Void, Object> {

    @Override
    protected final Object doInBackground(Object... arg0) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("age", activity.age);
        // pregStage must not be null, because equals is called on it. For stage "B" the week and
        // day are joined, e.g. 12 and 3 give "12周3天". Any stage other than B, P or A sends no
        // pregWeek.
        if (activity.pregStage.equals("B")) {
            params.put("pregWeek", activity.gestationalWeek + "周" + activity.day + "天");
        } else if (activity.pregStage.equals("P")) {
            params.put("pregWeek", "备孕中");
        } else if (activity.pregStage.equals("A")) {
            params.put("pregWeek", "产后");
        }
        params.put("pregStages", activity.pregStage);
        params.put("describe", activity.askEditText.getText().toString());
        return HttpApi.getPostResult("INTER020077", params, new TypeReference<RspResult<FreeAskInfo>>() {
        });
    }

    @Override
    protected final void onPostExecute(Object result) {
        @SuppressWarnings("unchecked")
        RspResult<FreeAskInfo> rsp20076 = (RspResult<FreeAskInfo>) result;
        if (CheckRspResultUtils.checkRspResult(activity.activity, rsp20076)) {
            FreeAskInfo freeAskInfo = rsp20076.getData();
            String createResult = freeAskInfo.createResult;
            if ("SUCC".equals(createResult)) {//成功
                activity.sendAskMessage(freeAskInfo.askId);
                activity.showToast("免费提问发布成功！");
                Intent intent1 = new Intent(activity, FreeAskDetailActivity.class);
                activity.startActivity(intent1);
                activity.finish();
            } else if ("REPEAT".equals(createResult)) {//重复提交
                activity.showToast("该求助问题已发布过，不能再次提交！");
            } else {
                activity.showToast("求助发布失败！");
            }

        } else {
            // When the response check fails, a failure toast is shown only for a non-null
            // response; a null response adds nothing here.
            if (rsp20076 != null) {
                activity.showToast("求助发布失败！");
            }
        }
    }

    /**
     * 构造
     *
     * @param activity activity
     */
    private FreeAskPublishTask(FreeAskActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is ignored; this constructor only delegates to the private one.
     */
    FreeAskPublishTask(FreeAskActivity activity, byte b) {
        this(activity);
    }

    /**
     * 变量activity
     */
    final FreeAskActivity activity;
}
