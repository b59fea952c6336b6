/*
 * Feeds an endless horizontal carousel in which each slot shows either a DoctorInfo or a NewsInfo
 * from one mixed list. getCount reports a huge size, and getView folds the position back with
 * modulo count, so the same few entries repeat. The constructor decides through fenjie which slot,
 * if any, is a doctor. getView picks one of two layouts per slot and swaps a recycled view when
 * its layout does not match. Picture bitmaps are kept per slot in bits, and taps are forwarded to
 * the DocOnClickListener with an id and the slot index.
 */
package com.rd.motherbaby.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rd.motherbaby.R;
import com.rd.motherbaby.util.CommonUtil;
import com.rd.motherbaby.vo.DoctorInfo;
import com.rd.motherbaby.vo.NewsInfo;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 首页推荐医生，滑动条
 */

public class RecDoctorAdapter extends BaseAdapter {

	/**
	 * Entries are cast in getView by slot: the one at fenjie must be a DoctorInfo, and every other
	 * shown entry a NewsInfo.
	 */
	private List<Object> list;// Doctor or News
	private LayoutInflater mInflater;
	/**
	 * Slot index that renders as a doctor; -1 matches no slot, so every entry renders as news.
	 */
	int fenjie = -1;

	/**
	 * A holder's layout is told by its nullable fields: all six extra fields null means the news
	 * layout, all set means the doctor layout.
	 */
	private class ViewHolder {
		LinearLayout layout_doc;
		ImageView img_rec_doctor_icon;
		TextView txt_doc_name;
		TextView txt_doc_position;
		TextView txt_doc_hos;
		TextView txt_doc_skilled;
		ImageView img_state1, img_state2, img_state3, img_state4;
	}

	private Context context;
	/**
	 * Indexed by slot, with length count.
	 */
	private Bitmap[] bits;// 头像缓存
	private FinalBitmap fb;// 图片获取
	private int count;//有几张图片

	/**
	 * Receives the doctor user id or news id of the tapped slot together with its slot index.
	 */
	public interface DocOnClickListener {
		public void OnClick(String conn, int index);
	}

	DocOnClickListener listener;
	/**
	 * Must be set before any tap, because the click handlers call listener directly.
	 */
	public void setListener(DocOnClickListener temp){
		listener=temp;
	}
	public RecDoctorAdapter(Context context, List<Object> list,int n) {
		this.list = list;
		this.context = context;
		// Lists of up to five keep their size, while six or more are cut to four slots; for
		// example, seven entries show only the first four.
		count=list.size();
		if(count>5)
			count=4;
		fb = FinalBitmap.create(context);
		bits = new Bitmap[count];
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// An n of 0 sets fenjie to -1 (no doctor slot); any other value makes slot 0 the doctor.
		if(n==0)
			fenjie=-1;
		else
			fenjie=0;
	}

	@Override
	public int getCount() {
		// Integer.MAX_VALUE makes the carousel appear endless; an empty list yields zero, so
		// getView, whose modulo would divide by zero, is never reached.
		return count == 0 ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int postion) {
		// Returns the raw position rather than a list entry.
		return postion;
	}

	@Override
	public long getItemId(int postion) {
		return postion;
	}

	@Override
	public View getView(final int index1, View v, ViewGroup arg2) {
		//指针  根据图片数量循环创建图片
		final int index =index1%count;
		// Example with count 4: position 9 maps to slot 1; only the slot equal to fenjie is read
		// as DoctorInfo, the rest as NewsInfo.
		final DoctorInfo doc = (DoctorInfo) (index == fenjie ? list.get(index) : null);
		final NewsInfo news = (NewsInfo) (index != fenjie ? list.get(index) : null);
		ViewHolder vh = null;
		// A fresh view gets the layout for its slot kind.
		if (v == null) {
			if (index != fenjie) {
				v = mInflater.inflate(R.layout.view_rec_new, null);
				vh = new ViewHolder();
				vh.layout_doc = (LinearLayout) v.findViewById(R.id.layout_doc);
				vh.img_rec_doctor_icon = (ImageView) v.findViewById(R.id.img_doctor_icon);
				vh.txt_doc_name = (TextView) v.findViewById(R.id.txt_doc_name);
				vh.txt_doc_position = (TextView) v.findViewById(R.id.txt_doc_position);
				vh.txt_doc_hos = null;
				vh.txt_doc_skilled = null;
				vh.img_state1 = null;
				vh.img_state2 = null;
				vh.img_state3 = null;
				vh.img_state4 = null;
			} else {
				v = mInflater.inflate(R.layout.view_rec_doctor, null);
				vh = new ViewHolder();
				vh.layout_doc = (LinearLayout) v.findViewById(R.id.layout_doc);
				vh.img_rec_doctor_icon = (ImageView) v.findViewById(R.id.img_doctor_icon);
				vh.txt_doc_name = (TextView) v.findViewById(R.id.txt_doc_name);
				vh.txt_doc_position = (TextView) v.findViewById(R.id.txt_doc_position);
				vh.txt_doc_hos = (TextView) v.findViewById(R.id.txt_doc_hos);
				vh.txt_doc_skilled = (TextView) v.findViewById(R.id.txt_doc_skilled);
				vh.img_state1 = (ImageView) v.findViewById(R.id.img_state1);
				vh.img_state2 = (ImageView) v.findViewById(R.id.img_state2);
				vh.img_state3 = (ImageView) v.findViewById(R.id.img_state3);
				vh.img_state4 = (ImageView) v.findViewById(R.id.img_state4);
			}
		    v.setTag(vh);
		} else {
			vh = (ViewHolder) v.getTag();
			// A recycled view from the news layout is rebuilt with the doctor layout only when
			// this slot is the doctor; for a news slot it is reused as is.
			if(vh.txt_doc_hos==null&&vh.txt_doc_skilled==null&&vh.img_state1==null&&vh.img_state2==null&&vh.img_state3==null&&vh.img_state4==null){
				if(index==fenjie){
					v = mInflater.inflate(R.layout.view_rec_doctor, null);
					vh = new ViewHolder();
				    vh.layout_doc = (LinearLayout) v.findViewById(R.id.layout_doc);
				    vh.layout_doc.setTag(index);
				    vh.img_rec_doctor_icon = (ImageView) v.findViewById(R.id.img_doctor_icon);
				    vh.txt_doc_name = (TextView) v.findViewById(R.id.txt_doc_name);
				    vh.txt_doc_position = (TextView) v.findViewById(R.id.txt_doc_position);
				    vh.txt_doc_hos = (TextView) v.findViewById(R.id.txt_doc_hos);
				    vh.txt_doc_skilled = (TextView) v.findViewById(R.id.txt_doc_skilled);
				    vh.img_state1 = (ImageView) v.findViewById(R.id.img_state1);
				    vh.img_state2 = (ImageView) v.findViewById(R.id.img_state2);
				    vh.img_state3 = (ImageView) v.findViewById(R.id.img_state3);
				    vh.img_state4 = (ImageView) v.findViewById(R.id.img_state4);
				    vh.txt_doc_hos.setVisibility(View.VISIBLE);
				    vh.txt_doc_skilled.setVisibility(View.VISIBLE);
				    vh.img_state1.setVisibility(View.VISIBLE);
				    vh.img_state2.setVisibility(View.VISIBLE);
				    vh.img_state3.setVisibility(View.VISIBLE);
				    vh.img_state4.setVisibility(View.VISIBLE);
				    v.setTag(vh);
				}
			}else if(vh.txt_doc_hos!=null&&vh.txt_doc_skilled!=null&&vh.img_state1!=null&&vh.img_state2!=null&&vh.img_state3!=null&&vh.img_state4!=null){
                // A recycled doctor-layout view is kept for the doctor slot and replaced by a
                // news-layout view otherwise.
                if(index==fenjie){
                	
				}else{
					v = mInflater.inflate(R.layout.view_rec_new, null);
					vh = new ViewHolder();
					vh.layout_doc = (LinearLayout) v.findViewById(R.id.layout_doc);
				    vh.img_rec_doctor_icon = (ImageView) v.findViewById(R.id.img_doctor_icon);
				    vh.txt_doc_name = (TextView) v.findViewById(R.id.txt_doc_name);
				    vh.txt_doc_position = (TextView) v.findViewById(R.id.txt_doc_position);
				    vh.txt_doc_hos = null;
				    vh.txt_doc_skilled = null;
				    vh.img_state1 = null;
				    vh.img_state2 = null;
				    vh.img_state3 = null;
				    vh.img_state4 = null;
				    v.setTag(vh);
				}
			}else{
				// A holder with a mix of set and null fields fits neither layout, so a new view is
				// always inflated.
				if (index != fenjie) {
					v = mInflater.inflate(R.layout.view_rec_new, null);
					vh = new ViewHolder();
					vh.layout_doc = (LinearLayout) v.findViewById(R.id.layout_doc);
					vh.img_rec_doctor_icon = (ImageView) v.findViewById(R.id.img_doctor_icon);
					vh.txt_doc_name = (TextView) v.findViewById(R.id.txt_doc_name);
					vh.txt_doc_position = (TextView) v.findViewById(R.id.txt_doc_position);
					vh.txt_doc_hos = null;
					vh.txt_doc_skilled = null;
					vh.img_state1 = null;
					vh.img_state2 = null;
					vh.img_state3 = null;
					vh.img_state4 = null;
					v.setTag(vh);
				} else {
					v = mInflater.inflate(R.layout.view_rec_doctor, null);
					vh = new ViewHolder();
					vh.layout_doc = (LinearLayout) v.findViewById(R.id.layout_doc);
					vh.img_rec_doctor_icon = (ImageView) v.findViewById(R.id.img_doctor_icon);
					vh.txt_doc_name = (TextView) v.findViewById(R.id.txt_doc_name);
					vh.txt_doc_position = (TextView) v.findViewById(R.id.txt_doc_position);
					vh.txt_doc_hos = (TextView) v.findViewById(R.id.txt_doc_hos);
					vh.txt_doc_skilled = (TextView) v.findViewById(R.id.txt_doc_skilled);
					vh.img_state1 = (ImageView) v.findViewById(R.id.img_state1);
					vh.img_state2 = (ImageView) v.findViewById(R.id.img_state2);
					vh.img_state3 = (ImageView) v.findViewById(R.id.img_state3);
					vh.img_state4 = (ImageView) v.findViewById(R.id.img_state4);
				}
			    v.setTag(vh);
			}
		}
		// 有缓存的图片就直接使用
		if (bits[index] != null) {
			vh.img_rec_doctor_icon.setImageBitmap(bits[index]);
		} else {
			// Only news slots load and cache here, since news is null on the doctor slot.
			if (news != null) {
				// 加载图片
				final ViewHolder vh_temp = vh;
				String url;
				if (index != fenjie) {
					url = news.getPicUrl();
				} else {
					url = doc.getPicUrl();
				}
				if (index == fenjie) {
					fb.display(vh_temp.img_rec_doctor_icon, url,
							CommonUtil.dip2px(context, 65.0f),CommonUtil.dip2px(context, 65.0f), 4);
				} else {
					// News pictures are requested at 80 by 62 dp.
					fb.display(vh_temp.img_rec_doctor_icon, url,
							CommonUtil.dip2px(context, 80.0f),
							CommonUtil.dip2px(context, 62.0f), 4);
				}
				// Whatever drawing cache the ImageView holds right after the display call is
				// stored for this slot; a null result leaves the slot uncached, so the next bind
				// loads again.
				Bitmap bitmap = vh_temp.img_rec_doctor_icon.getDrawingCache();
				bits[index] = bitmap;
			}
		}
		// The doctor slot always reloads its picture at 65 by 65 dp, regardless of bits.
		if (index == fenjie) {
			final DoctorInfo doc_tem = doc;
			fb.display(vh.img_rec_doctor_icon, doc.getPicUrl(),
					CommonUtil.dip2px(context, 65.0f), CommonUtil.dip2px(
							context, 65.0f), 4);
			vh.txt_doc_name.setText(doc_tem.getUserName());
			// Shown as job title and department joined by a slash.
			vh.txt_doc_position.setText(doc_tem.getJobTitle() + "/"
					+ doc_tem.getDeptName());
			vh.txt_doc_hos.setText(doc_tem.getHosName());
			vh.txt_doc_skilled.setText(doc_tem.getSkilled());

			// Each status icon shows its on drawable only when the trimmed status equals "ON";
			// null or any other value shows the off drawable, and img_state4 is not set here.
			if (doc_tem.getMsgSts() != null
					&& "ON".equals(doc_tem.getMsgSts().trim())) {
				vh.img_state1.setImageResource(R.drawable.doctor_state1_on);
			} else {
				vh.img_state1.setImageResource(R.drawable.doctor_state1_off);
			}

			if (doc_tem.getTelSts() != null
					&& "ON".equals(doc_tem.getTelSts().trim())) {
				vh.img_state2.setImageResource(R.drawable.doctor_state2_on);
			} else {
				vh.img_state2.setImageResource(R.drawable.doctor_state2_off);
			}

			if (doc_tem.getBookSts() != null
					&& "ON".equals(doc.getBookSts().trim())) {
				vh.img_state3.setImageResource(R.drawable.doctor_state4_on);
			} else {
				vh.img_state3.setImageResource(R.drawable.doctor_state4_off);
			}
			vh.layout_doc.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Passes the doctor's user id and the folded slot index, not the raw position.
					listener.OnClick(doc_tem.getUserId(), index);
				}
			});
		} else {
			final NewsInfo news_tem = news;
			// Nothing is bound for a slot without a NewsInfo.
			if (news_tem != null) {
				vh.txt_doc_name.setText(news_tem.getNewsTitle());
				vh.txt_doc_position.setText(news_tem.getNewsContent());
				vh.layout_doc.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Passes the news id with the slot index.
						listener.OnClick(news_tem.getNewsId(), index);
					}
				});
			}
		}
		return v;
	}
}
