/*
 * Lets the user edit their avatar, nickname and age and send them to the server, and links to the
 * stage-reset screen. The lifecycle hooks load the layout, find the views, fill them once from the
 * "personals" extra and wire the listeners. Avatar changes run as a chain of activity results: the
 * context menu starts the gallery (request 10) or the camera (11), both results go to cropImage
 * (12), and the cropped bitmap is scaled, shown and stored Base64-encoded in picBase64. Save sends
 * picBase64, nickname and age under "INTER00021", and resultListener finishes with result 16 on
 * success.
 */
package com.rd.motherbaby.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rd.motherbaby.R;
import com.rd.motherbaby.parser.updateResultParser;
import android.util.Base64;
import com.rd.motherbaby.util.CommonUtil;
import com.rd.motherbaby.util.Constant;
import com.rd.motherbaby.util.ImageCacheAndDownloader.OnFinishLoadImageListener;
import com.rd.motherbaby.util.NetUtil;
import com.rd.motherbaby.util.UMEventUtil;
import com.rd.motherbaby.vo.PersonalInfo;
import com.rd.motherbaby.vo.RequestVo;
import com.jaltatia.mobile.leviathan.widget.RoundedImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

/**
 * 个人信息修改activity
 * 
 */
public class UpdatePersonInfoActivity extends BaseActivity {

	RoundedImageView iconImage;
	private RelativeLayout modifyIconLayout;
	// 用户名
	private TextView userNameText;
	// 昵称
	private EditText nickNameEdit;
	// 真实年龄
	private EditText ageEdit;
	// 重置按钮
	private Button resetButton;
	// 保存按钮
	private Button saveButton;
	/**
	 * Base64 PNG of the newly cropped avatar; stays null until a crop result arrives, so a save
	 * without a new picture sends null as "picUrl".
	 */
	private String picBase64;

	/**
	 * Last cropped bitmap, already scaled to the icon size before it is displayed and encoded.
	 */
	private Bitmap selectedBitmap;
	Context activityContext;
	/**
	 * Icon size of 77dp converted to pixels in initViews; the crop result is scaled to this size.
	 */
	private int iconWidth;
	private int iconHeight;
	
	private RelativeLayout stageLayout;
	private TextView stageText;
	//标识图片是否已经加载
	private boolean loaded = false;
	/**
	 * Creates bitmapLoader here so it exists before initData uses it to show the avatar.
	 */
	@Override
	protected void initLayout() {
		activityContext = this;
		setContentView(R.layout.act_personal_data_updated);
		bitmapLoader = FinalBitmap.create(this);

	}

	@Override
	protected void initViews() {
		iconImage = (RoundedImageView) findViewById(R.id.img_doctor_icon);
		modifyIconLayout = (RelativeLayout) findViewById(R.id.modify_icon_bt);
		userNameText = (TextView) findViewById(R.id.user_name_tv);
		nickNameEdit = (EditText) findViewById(R.id.nick_name_et);
		ageEdit = (EditText) findViewById(R.id.age_et);
		resetButton = (Button) findViewById(R.id.reset_t_bt);
		saveButton = (Button) findViewById(R.id.save_bt);
		iconWidth = CommonUtil.dip2px(this, 77f);
		iconHeight = CommonUtil.dip2px(this, 77f);
		stageLayout = (RelativeLayout) findViewById(R.id.myperson_stage_rl);
		stageText = (TextView) findViewById(R.id.myperson_stage);
	}

	@Override
	protected void initData() {
		// The intent data is applied only once, so later calls to initData do not overwrite the
		// user's edits; the stage label below is refreshed on every call.
		if(!loaded){
			PersonalInfo personals = (PersonalInfo) getIntent().getSerializableExtra("personals");
			if (null != personals) {
				bitmapLoader.display(iconImage, personals.getPicUrl());
				loaded = true;
				bitmapLoader.loadBitmap(picBase64, iconImage.getWidth(),iconImage.getHeight(), new OnFinishLoadImageListener() {
					@Override
					public void onFinish(Bitmap b, String bitmapStr) {
						iconImage.setImageBitmap(b);
					}
				});
				userNameText.setText(personals.getUserName());
				nickNameEdit.setText(personals.getNickName());
				ageEdit.setText(personals.getAge());
			}
		}
		// Maps the stored stage code to its label; any code other than P, B or A leaves the label
		// as it is in the layout.
		String stage = CommonUtil.getStage(activityContext);
		if ("P".equals(stage)) {
			stageText.setText("准备怀孕");
		} else if ("B".equals(stage)) {
			stageText.setText("怀孕中");
		} else if ("A".equals(stage)) {
			stageText.setText("我有宝宝了");
		}
	}

	@Override
	protected void setListeners() {
		modifyIconLayout.setOnClickListener(this);
		// Menu item ids 8 and 9 are the ones onContextItemSelected dispatches on.
		modifyIconLayout.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
			@Override
			public void onCreateContextMenu(
					ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
				menu.setHeaderTitle("请选择照片");
				menu.add(0, 8, Menu.NONE, "从图片库");
				menu.add(0, 9, Menu.NONE, "从照相机");
			}
		});
		resetButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		stageLayout.setOnClickListener(this);
	}
	
	@Override
	public void onBackClick(View v) {
		// Returns result code 16 to the caller, the same code used after a successful save.
		setResult(16);
		finish();
	}

	@Override
	protected void handleClick(View v) {
		switch (v.getId()) {
		case R.id.save_bt:
			String nickNameStr = nickNameEdit.getText().toString().trim();
			// A non-empty result from isGood means the nickname contains disallowed characters,
			// and the save is stopped; an empty nickname skips this check and is sent as is.
			if (!TextUtils.isEmpty(nickNameStr) && !TextUtils.isEmpty(CommonUtil.isGood(nickNameStr))) {
				showDialog("昵称不能包含特殊字符");
				break;
			}
			String ageStr = ageEdit.getText().toString().trim();
			String picBase64Str = picBase64;
			showProgress();
			RequestVo requestVo = new RequestVo();
			requestVo.context = this;
			HashMap<String, Object> dataMap = new HashMap<String, Object>();
			dataMap.put("picUrl", picBase64Str);
			dataMap.put("nickName", nickNameStr);
			dataMap.put("age", ageStr);
			requestVo.jsonParser = new updateResultParser();
			// The reply is parsed by updateResultParser into the map that resultListener reads.
			requestVo.requestSoap = NetUtil.genRequestSoap(this, "INTER00021",
					dataMap);
			super.sendRequest(requestVo, resultListener);
			break;
		case R.id.modify_icon_bt:
			UMEventUtil.onEvent(this, "User_image");
			// Opens the context menu registered in setListeners, which offers the gallery or the
			// camera.
			v.showContextMenu();
			
			break;
		case R.id.myperson_stage_rl:
			UMEventUtil.onEvent(activityContext, "resetting_config");
			// The stage row stores the reset flag in preferences and passes it as an extra; the
			// reset button below opens the same screen without the flag.
			CommonUtil.setSP(activityContext,"isReSetStage", "true");
			Intent intent2 = new Intent();
			intent2.putExtra("isReSetStage", true);
			intent2.setClass(activityContext, ResettingStageSetActivity.class);
			startActivity(intent2);
			break;
		case R.id.reset_t_bt:
			Intent intent1 = new Intent();
			intent1.setClass(activityContext, ResettingStageSetActivity.class);
			startActivity(intent1);
			break;
		default:
			break;
		}
	}

	final void showDialog(String msg) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(activityContext);
		dialog.setTitle("提示");
		dialog.setMessage(msg);
		dialog.setPositiveButton("确定", null);
		AlertDialog dial = dialog.create();
		// The dialog window is given the system-alert type rather than the default application
		// window type.
		dial.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dial.show();

	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		super.onContextItemSelected(item);
		switch (item.getItemId()) {
		case 8:
			Intent getPhotoIntent = new Intent();
			getPhotoIntent.setType("image/*");
			getPhotoIntent.setAction(Intent.ACTION_GET_CONTENT);
			// The picked image comes back as request 10 and is sent on to cropping.
			startActivityForResult(getPhotoIntent, 10);
			break;
		case 9:
			Intent getCameraPhotoIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes the full image to temp.jpg in external storage; onActivityResult
			// reads the same file back for request 11, because the capture result carries no image
			// data.
			getCameraPhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
					.fromFile(new File(Environment.getExternalStorageDirectory(),
							"temp.jpg")));
			startActivityForResult(getCameraPhotoIntent, 11);
			break;

		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 0 is RESULT_CANCELED; returning here keeps the code below from reading a null data
		// intent after the user backs out of the picker, camera or crop.
		if (resultCode == 0) {
			return;
		}
		if (requestCode == 10) {
			Uri uri = data.getData();
			cropImage(uri);
		} else if (requestCode == 11) {
			try {
				// Builds the same temp.jpg path that was given to the camera as its output file.
				Uri u = Uri.fromFile(new File(Environment
						.getExternalStorageDirectory()
						+ "/temp.jpg"));
				cropImage(u);

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (requestCode == 12) {
			System.out.println("photo already");
			Bundle extras = data.getExtras();
			if (extras != null) {
				// The crop intent asked for "return-data", so the cropped bitmap arrives as the
				// "data" extra instead of as a file.
				selectedBitmap = extras.getParcelable("data");
				if(selectedBitmap!=null){
					selectedBitmap = CommonUtil.zoomImage(selectedBitmap, iconWidth, iconHeight);
					iconImage.setImageBitmap(selectedBitmap);
					// 将头像压缩为PNG并转为Base64字符串
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					// PNG is lossless, so the quality value 50 has no effect on the output.
					selectedBitmap.compress(Bitmap.CompressFormat.PNG, 50, stream);
					byte[] bytes = stream.toByteArray();
					picBase64 = bytes != null ? new String(Base64.encode(bytes, Base64.DEFAULT)) : null;
				}
			}
		}
	}

	private void cropImage(Uri uriD) {
		// Asks for a square (1:1) crop of 70dp per side, returned in the result intent as request
		// 12.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uriD, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", CommonUtil.dip2px(activityContext, 70f));
		intent.putExtra("outputY", CommonUtil.dip2px(activityContext, 70f));
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 12);
	}
	
	@SuppressWarnings("unchecked")
	ResultCallback resultListener = new ResultCallback() {

		public void onResult(Object result) {
			Map<String, Object> rstMap = (Map<String, Object>) result;
			// A null or empty map is treated as a network failure.
			if (rstMap == null || rstMap.isEmpty()) {
				CommonUtil.showInfoDialog(activityContext,
						getResources().getString(R.string.net_error));
			}else{
				String rspCode = (String) rstMap.get("rspCode");
				// Only code "00000000" counts as success and sets Constant.isRestStage; then
				// "SUCC" closes the screen with result 16, "FAIL" shows a toast, and any other
				// data value does nothing.
				if ("00000000".equals(rspCode)) {
					Constant.isRestStage = true;
					String returnStr = (String)rstMap.get("data");
					if("SUCC".equals(returnStr)){
						Toast.makeText(activityContext, "修改个人资料成功", Toast.LENGTH_SHORT).show();
						
						setResult(16);
						finish();
						
					}else if ("FAIL".equals(returnStr)) {
						Toast.makeText(activityContext, "修改个人资料不成功", Toast.LENGTH_SHORT).show();
					}
				}else {
					String rspDesc = (String) rstMap.get("rspDesc");
					// Any other response code shows the generic network-error text.
					showDialog(getResources().getString(R.string.net_error));
				}
			}

		
		}
	};
	/**
	 * Created in initLayout and used in initData to display the current avatar.
	 */
	FinalBitmap bitmapLoader;
}
