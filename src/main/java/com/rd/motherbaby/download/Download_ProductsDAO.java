/*
 * Stores DownloadInfo rows in the tb_download_products SQLite table through one shared instance.
 * Each operation is synchronized, opens the database into the shared db field through
 * DBOpenHelper, does one insert, update, query or delete, and closes it in finally. As a result no
 * connection stays open between calls. Rows with download_state 4
 * (DownloadManager.STATE_DOWNLOADED) make up the finished list and all others the unfinished one.
 * Failures are printed and reported as false, or as null for the queries.
 */
package com.rd.motherbaby.download;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class Download_ProductsDAO {
	private SQLiteDatabase db;
	private DBOpenHelper helper;
	/**
	 * Created by the first getInstance call; later context arguments are ignored.
	 */
	private static Download_ProductsDAO dao=null;
	
	private Download_ProductsDAO(Context context){
		this.helper=new DBOpenHelper(context);
	}
	
	public static Download_ProductsDAO getInstance(Context context){
		
		if(dao==null){
			
			synchronized(Download_ProductsDAO.class){
				
				if(dao==null)
					dao=new Download_ProductsDAO(context);
			}
		}
		return dao;
	}
	
	/**
	 * Opening errors are swallowed and db keeps its last value, null after any finished call, so
	 * the caller's isOpen check throws inside its try and it returns false or null.
	 */
	public synchronized void getReadableDatabase(){
		try{
			db=helper.getReadableDatabase();
		}catch(Exception e){
			
		}
	}
	
	public synchronized void getWritableDatabase(){
		try{
		db=helper.getWritableDatabase();
		}catch(Exception e){
			
		}
	}
	
	public synchronized boolean insertProduct(DownloadInfo pds){
		
		getWritableDatabase();
		try{
			if(db.isOpen()){
				ContentValues values=new ContentValues();
				values.put("product_id", pds.getProduct_id());
				values.put("product_name", pds.getProduct_name());
				values.put("product_size", pds.getProduct_size());
				values.put("download_size", pds.getDownload_size());
				values.put("download_state",pds.getDownload_state());
				values.put("product_pic", pds.getProduct_pic());
				values.put("download_time", pds.getDownload_time());
				values.put("download_url", pds.getDownload_url());
				values.put("local_path", pds.getLocal_path());
				values.put("progress", pds.getProgress());
				values.put("product_type", pds.getProduct_type());
				// insert returns -1 when the row cannot be added; pausedAll then falls back to
				// updateProductState.
				long flag=db.insert("tb_download_products", null, values);
				if(-1!=flag){
					return true;
				}else{
					return false;
				}
			}else{
				return false;
			}
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}finally{
			if(db!=null){
				db.close();
				db=null;
			}
		}
	}
	
	public synchronized boolean updateProductState(int product_id,DownloadInfo info){
		
		getWritableDatabase();
		try{
			if(db.isOpen()){
				ContentValues values=new ContentValues();
				values.put("download_size", info.getDownload_size());
				values.put("download_state", info.getDownload_state());
				values.put("progress",info.getProgress());
				// update returns the count of changed rows, so the result is true even when no row
				// has this product_id.
				int flag=db.update("tb_download_products", values, "product_id=?",new String[]{String.valueOf(product_id)});
				if(-1 != flag){
					return true;
				}else{
					return false;
				}
			}else{
				return false;
			}
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}finally{
			if(db!=null){
				db.close();
				db=null;
			}
		}
	}
	
	public synchronized ArrayList<DownloadInfo> getProductList_Undownloaded(){
		
		Cursor cursor=null;
		ArrayList<DownloadInfo> pds_list=null;
		getReadableDatabase();
		try{
			if(db.isOpen()){
				// Unfinished rows, newest download_time first. Columns are read by position 0 to
				// 10, so the table's column order must match these reads; insertProduct puts
				// values by name in a different order.
				cursor=db.query("tb_download_products", null, "download_state!="+4, null, null, null,"download_time DESC");
				pds_list=new ArrayList<DownloadInfo>();
				while(cursor.moveToNext()){
					int product_id=cursor.getInt(0);
					String product_name=cursor.getString(1);
					int product_size=cursor.getInt(2);
					int download_size=cursor.getInt(3);
					int download_state=cursor.getInt(4);
					String product_pic=cursor.getString(5);
					String download_url=cursor.getString(6);
					String local_path=cursor.getString(7);
					int progress=cursor.getInt(8);
					long download_time=cursor.getLong(9);
					int product_type=cursor.getInt(10);
					DownloadInfo pds=new DownloadInfo();
					pds.setProduct_id(product_id);
					pds.setProduct_name(product_name);
					pds.setProduct_size(product_size);
					pds.setDownload_size(download_size);
					pds.setDownload_state(download_state);
					pds.setProduct_pic(product_pic);
					pds.setDownload_url(download_url);
					pds.setLocal_path(local_path);
					pds.setProgress(progress);
					pds.setDownload_time(download_time);
					pds.setProduct_type(product_type);
					pds_list.add(pds);
					pds=null;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor!=null){
				cursor.close();
			}
			if(db!=null){
				db.close();
				db=null;
			}
		}
		// Null if the database could not be opened; if a row fails mid-read, the rows read before
		// it are returned.
		return pds_list;
	}
	
	public synchronized ArrayList<DownloadInfo> getProductList_Downloaded(){
		
		Cursor cursor=null;
		ArrayList<DownloadInfo> pds_list=null;
		getReadableDatabase();
		try{
			if(db.isOpen()){
				// Same reads as the unfinished query, but only rows whose state equals 4.
				cursor=db.query("tb_download_products", null, "download_state="+4, null, null, null,"download_time DESC");
				pds_list=new ArrayList<DownloadInfo>();
				while(cursor.moveToNext()){
					int product_id=cursor.getInt(0);
					String product_name=cursor.getString(1);
					int product_size=cursor.getInt(2);
					int download_size=cursor.getInt(3);
					int download_state=cursor.getInt(4);
					String product_pic=cursor.getString(5);
					String download_url=cursor.getString(6);
					String local_path=cursor.getString(7);
					int progress=cursor.getInt(8);
					long download_time=cursor.getLong(9);
					int product_type=cursor.getInt(10);
					DownloadInfo pds=new DownloadInfo();
					pds.setProduct_id(product_id);
					pds.setProduct_name(product_name);
					pds.setProduct_size(product_size);
					pds.setDownload_size(download_size);
					pds.setDownload_state(download_state);
					pds.setProduct_pic(product_pic);
					pds.setDownload_url(download_url);
					pds.setLocal_path(local_path);
					pds.setProgress(progress);
					pds.setDownload_time(download_time);
					pds.setProduct_type(product_type);
					pds_list.add(pds);
					pds=null;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(cursor!=null){
				cursor.close();
			}
			if(db!=null){
				db.close();
				db=null;
			}
		}
		return pds_list;
	}
	
	public synchronized boolean deleteProduct(int product_id){
		
		getWritableDatabase();
		try{
			if(db.isOpen()){
				// delete also returns a row count, so a missing product_id still yields true.
				int flag=db.delete("tb_download_products", "product_id=?", new String[]{String.valueOf(product_id)});
				if(-1 != flag){
					return true;
				}else{
					return false;
				}
			}else{
				return false;
			}
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}finally{
			if(db!=null){
				db.close();
				db=null;
			}
		}
	}
}
