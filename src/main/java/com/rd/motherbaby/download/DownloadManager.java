/*
 * Queues file downloads and runs them on at most three worker threads. Each worker resumes a file
 * over HTTP with a Range header and writes into a local file. download() puts an item on the
 * shared wait list and starts a worker only while fewer than three are alive. Workers take items
 * under the manager's lock, stream the bytes, and post final states through a Handler bound to the
 * thread that created the manager. The static allList and completeList hold unfinished and
 * finished items. pausedAll() saves both through Download_ProductsDAO and then clears them.
 */
package com.rd.motherbaby.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;

public class DownloadManager {

	/**
	 * Single instance, created by the first getInstance call; only that call's context is kept.
	 */
	private static DownloadManager manager;
	private Context mContext;
	private Download_ProductsDAO dao;
	
	public static final int STATE_NONE = 0;
	public static final int STATE_WAITING = 1;
	public static final int STATE_DOWNLOADING = 2;
	public static final int STATE_PAUSED = 3;
	public static final int STATE_DOWNLOADED = 4;
	public static final int STATE_ERROR = 5;
	public static final int STATE_NETERROR=6;
	public static final int STATE_FILENOTFOUNDERROR=7;
	public static final int STATE_URLERROR=8;
	public static final String ACCEPT = "image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*";
	/**
	 * Every item handed to download() that has not finished or been deleted; shared statically and
	 * emptied by pausedAll.
	 */
	public static ArrayList<DownloadInfo> allList = new ArrayList<DownloadInfo>();
	/**
	 * Items a worker finished in full; they move here from allList.
	 */
	public static ArrayList<DownloadInfo> completeList = new ArrayList<DownloadInfo>();
	/**
	 * Wait queue; workers always take from index 0, so items run in the order they were queued.
	 */
	private ArrayList<DownloadInfo> list = new ArrayList<DownloadInfo>();
	/**
	 * Items a worker has taken from list and still holds.
	 */
	private ArrayList<DownloadInfo> running = new ArrayList<DownloadInfo>();
	private ArrayList<DownloadObserver> mObservers = new ArrayList<DownloadObserver>();
	/**
	 * Live worker count, capped at 3; changed only while holding the manager's lock, which keeps
	 * the cap exact.
	 */
	private int mThreadNum = 0;
	
	private DownloadManager(Context context) {
		mContext = context;
		dao=Download_ProductsDAO.getInstance(mContext);
	}

	public static DownloadManager getInstance(Context context) {

		if (manager == null) {

			synchronized (DownloadManager.class) {

				if (manager == null)
					manager = new DownloadManager(context);
			}
		}

		return manager;
	}

	/**
	 * If a worker still holds the item, it is not queued again; setting DOWNLOADING lets its read
	 * loop go on, or makes its finally block requeue the item if the loop already stopped.
	 */
	public synchronized void download(DownloadInfo info) {
		
		if (!allList.contains(info)){
			allList.add(info);
		}
		
		if (running.contains(info)) {
			// the worker still holding the item carries on with it
			info.download_state = STATE_DOWNLOADING;
			notifyDownloadStateChanged(info);
			return;
		}
		
		if (!list.contains(info)) {
			list.add(info);
			info.download_state = STATE_WAITING;
			notifyDownloadStateChanged(info);
			// With three workers alive, no thread is started; one of them picks the item up from
			// list when it finishes its current file.
			if (mThreadNum < 3) {
				mThreadNum++;
				new MyThread().start();
			}
		}
	}

	/**
	 * Only affects items still waiting; an item a worker already holds keeps downloading.
	 */
	public synchronized void cancelDownload(DownloadInfo info) {
		if (list.contains(info)) {
			boolean remove = list.remove(info);
			if (remove) {
				info.download_state = STATE_NONE;
				notifyDownloadStateChanged(info);
			}
		}
	}

	/**
	 * Clears the item everywhere it is kept: memory lists, its database row and the partial file.
	 */
	public synchronized void deleteDownloading(DownloadInfo info) {
		allList.remove(info);
		list.remove(info);
		info.download_size=0;
		info.download_state = STATE_NONE;
		notifyDownloadStateChanged(info);
		dao.deleteProduct(info.product_id);
		deleteFile(info.local_path);
	}
	
	public synchronized void deleteDownloaded(DownloadInfo info){
		completeList.remove(info);
		info.download_size=0;
		info.download_state = STATE_NONE;
		notifyDownloadStateChanged(info);
		dao.deleteProduct(info.product_id);
		deleteFile(info.local_path);
	}
	
	private void deleteFile(String local_path){
		File mfile=new File(local_path);
		if(mfile.exists()){
			mfile.delete();
		}
	}
	
	/**
	 * Worker that keeps taking items until list is empty, then decrements mThreadNum and exits.
	 */
	class MyThread extends Thread {

		DownloadInfo info = null;

		@Override
		public void run() {

			while (true) {
				// The empty check and the decrement share the lock with download(), so an item
				// added to list always finds a live worker or starts one.
				synchronized (DownloadManager.this) {
					if (list.size() > 0) {
						info = list.remove(0);
						running.add(info);
					} else {
						mThreadNum--;
						break;
					}
				}

				byte[] buf = null;
				info.download_state = STATE_DOWNLOADING;
				notifyDownloadStateChanged(info);
 
				int length = 16384;
				if(TextUtils.isEmpty(info.local_path)){
					SDCardUtils.setparameters(mContext,info);
				}
				try {

					URL downUrl = new URL(info.download_url);
					HttpURLConnection http = (HttpURLConnection) downUrl.openConnection();
					// Both timeouts are 50 seconds; exceeding one lands in the
					// SocketTimeoutException branch.
					http.setConnectTimeout(50000);
					http.setReadTimeout(50000);

					// Example: with download_size 1000 and product_size 5000 the request carries
					// "bytes=1000-5000", and seek(1000) below places new bytes right after those
					// already saved.
					http.setRequestMethod("GET");
					http.setRequestProperty("Accept", ACCEPT);

					// resume from the bytes already written to the local file
					http.setRequestProperty("Range", "bytes="+ info.download_size + "-" + info.product_size);
					buf = new byte[length];
					// Mode "rwd" writes each chunk's content to storage synchronously.
					RandomAccessFile threadfile = new RandomAccessFile(info.local_path, "rwd");
					threadfile.seek(info.download_size);

					InputStream inStream = http.getInputStream();
					boolean ended = false;
					while (true) {
						int offset = inStream.read(buf, 0, buf.length);
						ended = offset == -1;
						// The loop also stops once another thread changes download_state, such as
						// pausedAll setting PAUSED; bytes written so far are kept.
						if (offset != -1&& info.download_state == STATE_DOWNLOADING) {
							threadfile.write(buf, 0, offset);
							info.download_size += offset;
							notifyDownloadProgressd(info);
						} else {
							break;
						}
					}
					threadfile.close();
					inStream.close();

					if (info.download_size == info.product_size) {
						info.download_state = STATE_DOWNLOADED;
						synchronized (DownloadManager.this) {
							allList.remove(info);
							completeList.add(info);
						}
						dao.deleteProduct(info.product_id);
						
						// msg.what only picks a case in handler; observers read the real state
						// from info.download_state.
						Message msg = Message.obtain();
						msg.what = STATE_WAITING;
						msg.obj = info;
						handler.sendMessage(msg);
					}
					// Receiving more bytes than product_size discards the file so the next attempt
					// starts from zero.
					if (info.download_size > info.product_size) {
						info.download_size = 0;
						info.download_state = STATE_URLERROR;
						deleteFile(info.local_path);
						Message msg = Message.obtain();
						msg.what = STATE_ERROR;
						msg.obj = info;
						handler.sendMessage(msg);
					}
					// A stream that ends short of product_size keeps the saved bytes for a resume.
					if (ended && info.download_size < info.product_size) {
						info.download_state = STATE_NETERROR;
						Message msg = Message.obtain();
						msg.what = STATE_PAUSED;
						msg.obj = info;
						handler.sendMessage(msg);
					}
				} catch (MalformedURLException e) {
					// A bad URL discards the partial file and resets progress.
					e.printStackTrace();
					info.download_size = 0;
					info.download_state = STATE_URLERROR;
					deleteFile(info.local_path);
					Message msg = Message.obtain();
					msg.what = STATE_DOWNLOADING;
					msg.obj = info;
					handler.sendMessage(msg);
				} catch (ClassCastException e){
					// Raised by the cast when the URL opens a non-HTTP connection; handled like a
					// bad URL.
					e.printStackTrace();
					info.download_size = 0;
					info.download_state = STATE_URLERROR;
					deleteFile(info.local_path);
					Message msg = Message.obtain();
					msg.what = STATE_DOWNLOADING;
					msg.obj = info;
					handler.sendMessage(msg);	
				}catch (SocketException e) {
					// Network failures keep the saved bytes and download_size so a later
					// download() resumes.
					e.printStackTrace();
					info.download_state = STATE_NETERROR;
					Message msg = Message.obtain();
					msg.what = STATE_PAUSED;
					msg.obj = info;
					handler.sendMessage(msg);
				} catch (SocketTimeoutException e) {
					e.printStackTrace();
					info.download_state = STATE_NETERROR;
					Message msg = Message.obtain();
					msg.what = STATE_PAUSED;
					msg.obj = info;
					handler.sendMessage(msg);
				} catch (FileNotFoundException e) {
					// Must come before the IOException catch because it is a subclass; raised when
					// the local file cannot be opened or the HTTP input stream reports a missing
					// resource.
					e.printStackTrace();
					info.download_size = 0;
					info.download_state = STATE_FILENOTFOUNDERROR;
					deleteFile(info.local_path);
					Message msg = Message.obtain();
					msg.what = STATE_DOWNLOADED;
					msg.obj = info;
					handler.sendMessage(msg);
				} catch (IOException e) {
					// Any other I/O failure resets progress and deletes the file.
					e.printStackTrace();
					info.download_size = 0;
					info.download_state = STATE_ERROR;
					deleteFile(info.local_path);
					Message msg = Message.obtain();
					msg.what = STATE_ERROR;
					msg.obj = info;
					handler.sendMessage(msg);
				} finally {
					if (buf != null) {
						buf = null;
					}
					// Requeued only when download() set DOWNLOADING again after the loop stopped;
					// this same worker then takes it on its next pass.
					synchronized (DownloadManager.this) {
						running.remove(info);
						if (info.download_state == STATE_DOWNLOADING && !list.contains(info)) {
							list.add(info);
						}
					}
				}
			}
		}
	}

	/**
	 * Every what value the workers send has a case that reads msg.obj, so info is set before
	 * observers are notified.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			DownloadInfo info = null;
			switch (msg.what) {
			case STATE_WAITING:
				info = (DownloadInfo) msg.obj;
				break;
			case STATE_DOWNLOADING:
				info = (DownloadInfo) msg.obj;
				break;
			case STATE_PAUSED:
				info = (DownloadInfo) msg.obj;
				break;
			case STATE_DOWNLOADED:
				info = (DownloadInfo) msg.obj;
				break;
			case STATE_ERROR:
				info = (DownloadInfo) msg.obj;
				break;
			}

			notifyDownloadStateChanged(info);
		}
	};

	/**
	 * Worker threads call this directly for the DOWNLOADING state and progress, so observers run
	 * on the calling thread, not only the Handler's.
	 */
	public void notifyDownloadStateChanged(DownloadInfo info) {
		synchronized (mObservers) {
			for (DownloadObserver observer : mObservers) {
				observer.onDownloadStateChanged(info);
			}
		}
	}

	public void notifyDownloadProgressd(DownloadInfo info) {
		synchronized (mObservers) {
			for (DownloadObserver observer : mObservers) {
				observer.onDownloadProgressed(info);
			}
		}
	}

	/**
	 * Adding the same observer twice has no effect.
	 */
	public void registerObserver(DownloadObserver observer) {
		synchronized (mObservers) {
			if (!mObservers.contains(observer)) {
				mObservers.add(observer);

			}
		}
	}

	public void unRegisterObserver(DownloadObserver observer) {
		synchronized (mObservers) {
			if (mObservers.contains(observer)) {
				mObservers.remove(observer);

			}
		}
	}

	public interface DownloadObserver {
		public void onDownloadStateChanged(DownloadInfo info);

		public void onDownloadProgressed(DownloadInfo info);
	}
	
	 
	/**
	 * Setting PAUSED also stops a worker's read loop after its current chunk.
	 */
	public synchronized void pausedAll(){
		
		for (DownloadInfo info : allList) {
			
			if(STATE_DOWNLOADED!=info.download_state)
				info.download_state = STATE_PAUSED;
			
			notifyDownloadStateChanged(info);
			// If the insert fails, the existing row's size, state and progress are updated
			// instead.
			boolean insertflag = dao.insertProduct(info);
			
			if (!insertflag) {
				dao.updateProductState(info.product_id,info);
			}
		}
		// Finished items are written with state 4, which getProductList_Downloaded selects; insert
		// failures are ignored here.
		for(DownloadInfo info: completeList){
			dao.insertProduct(info);
		}
		// Only memory is cleared; items a worker still holds stay in running until it ends.
		list.clear();
		allList.clear();
		completeList.clear();
        	
	}
}
