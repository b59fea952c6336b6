/*
 * Holds the text, picture and link used to share an item, with an id and an overview that must be
 * set separately. Declaring the four-argument constructor removes Java's implicit no-argument one,
 * so every instance is built through it.
 */
package com.rd.motherbaby.vo;

import java.io.Serializable;

public class ShareInfo implements Serializable{
    private String id;
	/**
	 * The empty-string default survives only for overView, because the constructor overwrites the
	 * other four fields even when it is passed null. The id field has no default and starts null.
	 */
	private String shareTitle = "";
	private String shareContent = "";
	private String sharePicurl = "";
    private String shareLinkUrl = "";
	private String overView  = "";

    public String getShareLinkUrl() {
        return shareLinkUrl;
    }

    public void setShareLinkUrl(String shareLinkUrl) {
        this.shareLinkUrl = shareLinkUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getShareTitle() {
		return shareTitle;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public String getShareContent() {
		return shareContent;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public String getSharePicurl() {
		return sharePicurl;
	}

	public void setSharePicurl(String sharePicurl) {
		this.sharePicurl = sharePicurl;
	}
	 public ShareInfo(String shareTitle,String shareContent,String sharePicurl,String shareLinkUrl)
     {
    	 this.shareTitle = shareTitle;
    	 this.shareContent = shareContent;
    	 this.sharePicurl = sharePicurl;
         this.shareLinkUrl = shareLinkUrl;
     }

	public String getOverView() {
		return overView;
	}

	public void setOverView(String overView) {
		this.overView = overView;
	}
}
