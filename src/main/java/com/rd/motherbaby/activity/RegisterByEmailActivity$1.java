package com.rd.motherbaby.activity;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.rd.motherbaby.R;
import com.rd.motherbaby.util.CommonUtil;
import com.rd.motherbaby.util.Constant;
import com.rd.motherbaby.util.LOG;
import com.rd.motherbaby.util.PasswordUtil;
import com.rd.motherbaby.vo.UserRegisterInfo;

import java.util.Map;

final class RegisterByEmailActivity$1 extends Handler{
    final RegisterByEmailActivity activity;

    RegisterByEmailActivity$1(RegisterByEmailActivity registerbyemailactivity)
    {
        super();
        activity = registerbyemailactivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        activity.hideProgress();
        switch (msg.what) {
        case 2:
            CommonUtil.showInfoDialog(activity.context, "网络异常，请检查网络连接");
            break;
        case 4:
            Map<String, Object> rscMap = (Map<String, Object>) msg.obj;
            if (rscMap == null || rscMap.isEmpty()) {
                CommonUtil.showInfoDialog(activity.context, activity.getResources().getString(R.string.net_error));
                return;
            }
            String rspCode = (String) rscMap.get("rspCode");
            String tokenId = (String) rscMap.get("tokenId");

            if ("00000000".equals(rspCode)) {
                // 应该是注册成功吧
                UserRegisterInfo userRegisterInfo = (UserRegisterInfo) rscMap.get("data");
                Constant.tokenid = tokenId;
                CommonUtil.setTokenId(activity.context, tokenId);
                LOG.LOG(3, "RegisterByEmailActivity", userRegisterInfo.toString());
                /**
                 * 存储登陆信息
                 */
                CommonUtil.storeUserLoginInfo(activity.context, userRegisterInfo);
                
                AlertDialog.Builder b = new AlertDialog.Builder(activity.context);
                b.setTitle("恭喜您");
                b.setMessage("注册成功");
                b.setPositiveButton("确定", new RegisterByEmailActivity$2(activity));
                AlertDialog dia = b.create();
                dia.getWindow().setType(2003);
                dia.show();
            } else if ("10100005".equals(rspCode)) {
                // 说明需要重新获取token
                CommonUtil.getToken(activity.context, activity.handler);
            } else if ("10400006".equals(rspCode)) {
                // 说明邮箱注册过
                AlertDialog.Builder b = new AlertDialog.Builder(activity.context);
                b.setTitle("恭喜您");
                b.setMessage("该邮箱已经注册过啦");
                b.setPositiveButton("确定", new RegisterByEmailActivity$2(activity));
                AlertDialog dia = b.create();
                dia.getWindow().setType(2003);
                dia.show();
            } else if ("10400004".equals(rspCode)) {
                // 说明注册失败
                AlertDialog.Builder b = new AlertDialog.Builder(activity.context);
                b.setTitle("恭喜您");
                b.setMessage("注册失败");
                b.setPositiveButton("确定", new RegisterByEmailActivity$2(activity));
                AlertDialog dia = b.create();
                dia.getWindow().setType(2003);
                dia.show();
            } else {
                String rspDesc = (String) rscMap.get("rspDesc");
                CommonUtil.showInfoDialog(activity.context, rspDesc);
            }
            break;
        case 13:// 重新获取token的结果
            Map<String, Object> rscMap1 = (Map<String, Object>) msg.obj;
            String tokenId1 = (String) rscMap1.get("tokenId");
            CommonUtil.setTokenId(activity.context, tokenId1);
            Constant.tokenid = tokenId1;
            if (!TextUtils.isEmpty(tokenId1)) {
                // 说明已经获取到token啦
                activity.showProgress();
                String pwdMD5 = PasswordUtil.getMD5Str(activity.password);
                CommonUtil.registerByEmail(activity.context, activity.handler, activity.email, pwdMD5, "", "M");
            }

            break;
        }
        super.handleMessage(msg);
    }

}
