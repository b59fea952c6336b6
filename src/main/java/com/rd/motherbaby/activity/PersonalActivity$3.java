package com.rd.motherbaby.activity;

import com.rd.motherbaby.util.CommonUtil;
import com.rd.motherbaby.util.CommonUtil.NotifyHaveReadMsgCallBack;
import com.rd.motherbaby.util.Constant;

final class PersonalActivity$3 implements
		CommonUtil.NotifyHaveReadMsgCallBack {
	final PersonalActivity activity;

	PersonalActivity$3(PersonalActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void notifyMsgResult(boolean succ) {
		// Only success sets both global flags and hides the badge; on failure nothing changes.
		if (succ) {
			Constant.haveReadPushMsg = true;
			Constant.isRestStage = true;
			activity.msgHandler.sendEmptyMessage(0);
		}
	}
}
