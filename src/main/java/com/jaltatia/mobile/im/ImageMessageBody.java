/*
 * Image message body that reads the picture's width and height once, from the file's bounds
 * without loading pixels. It offers the file as a file URI string, which IMMessage.addBody stores
 * in the oob url.
 */
package com.jaltatia.mobile.im;

import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;

/**
 * 图片消息体
 *        
 */
public class ImageMessageBody implements MessageBody {
	private File mImgFile;
	private int mWidth;
	private int mHeight;
	
	/**
	 * 图片消息构造函数<br>
	 * @param imgFile 文件
	 * */
	public ImageMessageBody(File imgFile){
		mImgFile = imgFile;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imgFile.getAbsolutePath(), options);
		mWidth = options.outWidth;
		mHeight = options.outHeight;
	}

	@Override
	public String getContent() {
		return Uri.fromFile(mImgFile).toString();
	}
	
	/**
	 * 获取图片宽度
	 * */
	public int getWidth(){
		return  mWidth;
	}
	
	/**
	 * 获取图片高度
	 * */
	public int getHeight(){
		return  mHeight;
	}
	

}
