/*
 * Plain holder for the server reply after a question is submitted: a result message, the
 * consultation id askMark, the login name and the preg text. All four are strings with getters and
 * setters, nothing is computed, and the class is not Serializable.
 */
package com.rd.motherbaby.vo;

/**
 * 点击提交之后 返回的 消息
 * 
 *
 */
public class CreateQuestionCallBackInfo {


	/** 返回消息 */
    private String resultMsg;
    
    public String getResultMsg() {
		return resultMsg;
	}

	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}

	/** 咨询ＩＤ */
    private String askMark;
 
	/**用户登录名*/
	private String loginName;
	
	
    /**
     * 孕周信息
     */
    private String preg;
    
    
	
	
    
    
	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getAskMark() {
		return askMark;
	}

	public void setAskMark(String askMark) {
		this.askMark = askMark;
	}

	public String getPreg() {
		return preg;
	}

	public void setPreg(String preg) {
		this.preg = preg;
	}

	
	
    
}
