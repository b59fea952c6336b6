/*
 * On each alarm, counts the days since the stored last-period date, maps that count to a fixed
 * anchor day inside one of thirteen 7-day windows, and posts the entry from the "notifiaShangDi"
 * asset list whose day equals that anchor and whose time equals the current HH:mm. A notification
 * is posted only while the stored value that CommonUtil.getLocalNotificationData returns for its
 * key is 0.
 */
package com.rd.motherbaby.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.rd.motherbaby.util.CommonUtil;
import com.rd.push.NotificationInfo;
import com.rd.push.Notifier;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * @ClassName AlarmReceiver.java
 *
 */
public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		List<NotificationInfo> notifils = CommonUtil.getNotifiFromAssetsFile(context, "notifiaShangDi");
		Log.v("av","----------------zhixingle");
		if(notifils==null) return;
		// The stored value is parsed as epoch milliseconds; an empty value or the text "null" ends
		// the work.
		String lastTime=CommonUtil.getLastTime(context);//最后一个月的经期
		if(TextUtils.isEmpty(lastTime)||"null".equals(lastTime))
			return;
		Calendar calendar = Calendar.getInstance();
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			// Both dates go through yyyyMMdd and back so the time of day is dropped before
			// CommonUtil.getDays counts them.
			String lastDate=sdf.format(new Date(Long.parseLong(lastTime)));
			SimpleDateFormat dateformat2 = new SimpleDateFormat("yyyyMMdd");  
			String today=dateformat2.format(calendar.getTime());
			long day=CommonUtil.getDays(CommonUtil.StringToDate(today, "yyyyMMdd"), CommonUtil.StringToDate(lastDate, "yyyyMMdd"));
			long local = -1;
			// Outside every window local stays -1 and nothing is posted; e.g. day 225 maps to 223,
			// day 240 to -1.
			if(day>=223&&day<=229){
				local=223;	
			}else if(day>=230&&day<=236){
				local=230;
			}else if(day>=244&&day<=250){
				local=244;
			}else if(day>=279&&day<=285){
				local=279;
			}else if(day>=321&&day<=327){
				local=321;
			}else if(day>=349&&day<=355){
				local=349;
			}else if(day>=377&&day<=383){
				// Day 377 keeps 377, while 378 through 383 all map to 378, the anchor that carries
				// two notifications.
				if(day==377){
					local=377;
				}else if(day==378){
					local=378;
				}else{
					local=378;
				}
			}else if(day>=405&&day<=411){
				local=405;
			}else if(day>=426&&day<=432){
				local=426;
			}else if(day>=433&&day<=439){
				local=433;
			}else if(day>=440&&day<=446){
				local=440;
			}else if(day>=447&&day<=453){
				local=447;
			}else if(day>=91&&day<=97){
				local=91;
			}
			int hour=calendar.get(Calendar.HOUR_OF_DAY);
			SimpleDateFormat hourf = new SimpleDateFormat("HH:mm");  
			String hs=hourf.format(calendar.getTime());
			if(local!=-1){
				for(int i=0;i<notifils.size();i++){
					if(notifils.get(i).getDays()==local){//和通知栏的时间相同
						// The time must match to the minute, so an alarm firing at another minute
						// posts nothing.
						if(hs.equals(notifils.get(i).getTimes())){
							// The key is (local - 180) / 7 with integer division: 230 gives 7, 223
							// gives 6, 91 gives -12; anchors 377 and 378 use the fixed keys "28.1"
							// and "28.2" instead.
							int week = Integer.parseInt(local+"")-180;//周
							week=week/7;
							if(local!=378){//378有2条记录
								if(local==377){
									if(CommonUtil.getLocalNotificationData(context, "28.1")==0){//还没发过通知
										Notifier notifier = new Notifier(context);
										NotificationInfo info = notifils.get(i);
										int i1=0;
										// The unread count sent is the stored unread push count
										// plus one, or 0 when that count is empty; e.g. "3"
										// becomes "4".
										if(!TextUtils.isEmpty(CommonUtil.getUnReadPushCount())){
											int baseNum=Integer.parseInt(CommonUtil.getUnReadPushCount());
											i1 = 1 + baseNum;
										}
										info.setUnReadCount(i1+"");
										notifier.notifySystem(info);
										break;
									}
								}else{
									if(CommonUtil.getLocalNotificationData(context, week+"")==0){//还没发过通知
										Notifier notifier = new Notifier(context);
										NotificationInfo info = notifils.get(i);
										int i1=0;
										if(!TextUtils.isEmpty(CommonUtil.getUnReadPushCount())){
											int baseNum=Integer.parseInt(CommonUtil.getUnReadPushCount())+1;
											i1= baseNum;
										}
										info.setUnReadCount(i1+"");
										notifier.notifySystem(info);
										break;
									}
								}
							}else{
								if(CommonUtil.getLocalNotificationData(context, "28.1")==0){//还没发过通知
									// For 378 the 377 entry at "08:00" is sent first under key
									// "28.1"; this break leaves only the inner loop, so the "28.2"
									// check still runs for entry i.
									for(int j=0;j<notifils.size();j++){
										if(notifils.get(j).getDays()==377&&"08:00".equals(notifils.get(j).getTimes())){
											Notifier notifier = new Notifier(context);
											NotificationInfo info = notifils.get(j);
											int i1=0;
											if(!TextUtils.isEmpty(CommonUtil.getUnReadPushCount())){
												int baseNum=Integer.parseInt(CommonUtil.getUnReadPushCount())+1;
												i1= baseNum;
											}
											info.setUnReadCount(i1+"");
											notifier.notifySystem(info);
											break;
										}
									}
								}
								if(CommonUtil.getLocalNotificationData(context, "28.2")==0){//还没发过通知
									Notifier notifier = new Notifier(context);
									NotificationInfo info = notifils.get(i);
									int i1=0;
									if(!TextUtils.isEmpty(CommonUtil.getUnReadPushCount())){
										int baseNum=Integer.parseInt(CommonUtil.getUnReadPushCount())+1;
										i1= baseNum;
									}
									info.setUnReadCount(i1+"");
									notifier.notifySystem(info);
									// Leaves the outer loop; when the stored value is non-zero
									// nothing is sent and the search goes on through the rest of
									// the list.
									break;
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}

}
