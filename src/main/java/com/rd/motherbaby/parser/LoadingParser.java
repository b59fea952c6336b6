/*
 * Parses the version record and, as a side effect, stores the user's stage values in static
 * Constant fields and saves the IM password through CommonUtil.
 */
package com.rd.motherbaby.parser;

import com.alibaba.fastjson.JSON;
import com.rd.motherbaby.util.CommonUtil;
import com.rd.motherbaby.util.Constant;
import com.rd.motherbaby.vo.VersionInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本信息及用户阶段信息的解析方法
 * */
public class LoadingParser extends BaseParser {
    @Override
    public Object parserData(JSONObject jsonObject) throws JSONException {
        VersionInfo version = null;
        // Reads go in order with no catch, so a missing key throws part way: without "stage",
        // personalTermId and pregStage are already set but lastTime and the password are not.
        String json = jsonObject.getString("versionInfo");
        version = JSON.parseObject(json, VersionInfo.class);
        Constant.personalTermId = jsonObject.getString("personalTermId");//获得id
        Constant.pregStage = jsonObject.getString("pregStage");//期状态
        Constant.stage = jsonObject.getString("stage");//当前阶段
        Constant.lastTime = jsonObject.getString("lastTime");
        String impwd = jsonObject.getString("impassword");//IM密码
        CommonUtil.saveIMPassword(impwd);


        return version;
    }
}
