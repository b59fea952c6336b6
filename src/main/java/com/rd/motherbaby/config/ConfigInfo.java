/*
 * Groups application constants into nested holder classes. One holds a release debug switch and
 * the other holds string request codes for the wallet, question-order and reward features. Callers
 * read them statically, for example ConfigInfo.RequestCode.FREE_ASK.
 */
package com.rd.motherbaby.config;

/**
 * 功能描述:常量配置
 */
public class ConfigInfo {

    /**
     * 发布版本开关,默认false
     */
    public static class Development {
        /**
         * This is a compile-time constant, so when it is false the compiler can drop any branch
         * guarded by it.
         */
        public final static boolean DEBUG = false;
    }


    public static class RequestCode {
        public final static String USER_BALANCE = "INTER00039"; //我的钱包信息


        // 问答
        public final static String QUESTION_LIST_UNFINISH = "INTER020074";     // 未完成订单
        public final static String QUESTION_LIST_FINISHED = "INTER020075";     // 完成订单
        public final static String QUESTION_LIST_TEL = "INTER020076";          // 电话求助订单
        public final static String FREE_ASK = "INTER020077";                   // 提问

        // 悬赏
        public final static String ISSUE_HELP = "INTER230079";          // 发布悬赏
        public final static String MY_REWARD_LIST = "INTER230082";      // 我的悬赏列表
        public final static String REWARD_DETAIL = "INTER230083";       // 悬赏帮助详情
        public final static String CONFIRM_REWARD_HELP = "INTER230084"; // 采纳悬赏帮助
        public final static String REWARD_TOP_LIST = "INTER230085";     // 悬赏帮助排行


    }

}
