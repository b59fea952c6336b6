/*
 * Shows one pending reward help request and runs its payment through three loaders that share the
 * screen's state. On create, loader 0 fetches the request's detail using the id from the
 * "reward_help_data" intent extra, fills the views and keeps the result in helpDetail. The OK
 * button starts loader 1, whose balance reply is compared with helpDetail.price. A shortfall
 * offers a top-up screen; otherwise loader 2 confirms the payment, either at once or after a
 * confirmation dialog. A successful confirmation swaps the OK button for the consult button, and
 * any ExceptionDetail result disables OK.
 */
package com.rd.motherbaby.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rd.motherbaby.R;
import com.rd.motherbaby.entity.RewardHelpDetail;
import com.rd.motherbaby.entity.RewardHelpList;
import com.rd.motherbaby.entity.UserBalance;
import com.rd.motherbaby.util.CommonUtil;
import com.rd.motherbaby.util.Constant;
import com.jaltatia.mobile.leviathan.business.BusinessAsyncLoader;
import com.jaltatia.mobile.leviathan.business.BusinessAsyncLoader.Builder;
import com.jaltatia.mobile.leviathan.entity.ExceptionDetail;
import com.jaltatia.mobile.leviathan.entity.ResponseEntity;
import com.jaltatia.mobile.leviathan.entity.ResultMap;
import com.jaltatia.mobile.leviathan.enums.ProtocolCode;
import com.jaltatia.mobile.leviathan.image.IImageManager;
import com.jaltatia.mobile.leviathan.image.IImageOptions;
import com.jaltatia.mobile.leviathan.image.ImageManagerFactory;
import com.jaltatia.mobile.leviathan.inject.annotation.InjectLayout;
import com.jaltatia.mobile.leviathan.inject.annotation.InjectView;
import com.jaltatia.mobile.leviathan.utils.BusinessLogicUtil;
import com.jaltatia.mobile.leviathan.utils.BusinessLogicUtil.ParamBuilder;

import java.text.SimpleDateFormat;
import java.util.HashMap;

@InjectLayout(id = R.layout.act_xhrd_reward_detail_pending_pay)
public class RewardDetailPendingPayActivity extends BaseLeviathanActivity
{
    @InjectView(id = R.id.iv_avatar)
    private ImageView avatarImage;
    
    @InjectView(id = R.id.tv_name_job)
    private TextView jobNameText;
    
    @InjectView(id = R.id.tv_desc)
    private TextView descText;
    
    @InjectView(id = R.id.tv_tel)
    private TextView telText;
    
    @InjectView(id = R.id.tv_expired_time)
    private TextView expiredTimeText;
    
    @InjectView(id = R.id.tv_reward)
    private TextView rewardText;
    
    @InjectView(id = R.id.sub_reward_help_caption)
    private TextView subRewardHelpCaption;

    @InjectView(id = R.id.bt_consult_online_doc)
    private Button consultOnlineDocButton;
    
    @InjectView(id = R.id.bt_ok)
    private Button okButton;
    
    /**
     * Set only by a successful loader 0 reply; the loader 1 branch reads its price, so the balance
     * check depends on the detail having loaded first.
     */
    private RewardHelpDetail helpDetail;
    
    private IImageManager mImageManager;

    private IImageOptions imageOptions;
    
    /**
     * Minute precision, using the device's default locale and time zone; used only for the expiry
     * line.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    
    private int maxLines = 2;
    
    @Override
    protected void onCreate(
            Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // Caps the description at two lines before any text arrives.
        descText.setMaxLines(maxLines);
        
        // The image manager and options are created once here and reused when loader 0 fills the
        // avatar: a default drawable plus the circle option.
        mImageManager = ImageManagerFactory.getImageManager();
        imageOptions = new IImageOptions();
        imageOptions.setDefRes(R.drawable.wb_touxiang_default_big);
        imageOptions.setCircle(true);
        
        // The detail request needs no args; everything it sends comes from the intent extra.
        BusinessLogicUtil.startLoader(getSupportLoaderManager(), 0, null, this);
        // OK starts the balance check (loader 1), which leads on to the payment.
        okButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                BusinessLogicUtil.startLoader(getSupportLoaderManager(), 1, null, RewardDetailPendingPayActivity.this);
            }
        });
    }
    
    /**
     * Loader 0 loads the help detail, 1 queries the user's balance, 2 confirms the payment.
     */
    @Override
    public Loader<Object> onCreateLoader(
            int id,
            Bundle args)
    {
        // The wait dialog is raised for every loader id; on the balance-then-payment path it stays
        // up until loader 2 finishes or the user cancels.
        showPleaseWaitDialog();
        BusinessAsyncLoader loader = null;
        HashMap<String, Object> param = new HashMap<String, Object>();
        Intent data = getIntent();
        // Read for every id, but only cases 0 and 2 use its id; a missing extra would fail those
        // two cases.
        RewardHelpList.RewardHelp rewardHelp = data.getParcelableExtra("reward_help_data");
       
        switch (id)
        {
            case 0:
            {
                param.put("helpId", rewardHelp.id);
                ParamBuilder builder =
                        BusinessLogicUtil.createRequestParamBuilder("INTER230083", param);
                loader =
                        new Builder(this).setUrl(Constant.requsetUrl4Json)
                                .setParamBuilder(builder).build();
            }
                break;
            case 1:
            {
                // The balance request goes out with an empty parameter map.
                ParamBuilder builder =
                        BusinessLogicUtil.createRequestParamBuilder("INTER00039", param);
                // Only this loader keeps its args, so onLoadFinished can read a "from_pay" flag
                // from them.
                loader =
                        new Builder(this).setUrl(Constant.requsetUrl4Json)
                                .setParamBuilder(builder).setSavedBundle(args).build();
            }
                break;
            case 2:
            {
                param.put("helpId", rewardHelp.id);
                ParamBuilder builder =
                        BusinessLogicUtil.createRequestParamBuilder("INTER230084", param);
                loader =
                        new Builder(this).setUrl(Constant.requsetUrl4Json)
                                .setParamBuilder(builder).build();
            }
                break;
        }

        // Null for any id other than 0, 1 or 2.
        return loader;
    }
    
    @Override
    public void onLoadFinished(
            Loader<Object> loader,
            Object data)
    {
    	super.onLoadFinished(loader, data);
        // Destroying the finished loader lets the same id be started again with a fresh request
        // instead of reusing the old result.
        getSupportLoaderManager().destroyLoader(loader.getId());

        if (data instanceof ExceptionDetail)
        {
            // Any exception result, whatever the loader id, disables OK so no further balance
            // check or payment can be started.
            okButton.setEnabled(false);
        }
        else
        {
            switch (loader.getId())
            {
                case 0:
                    dismissProgressDialog();
                    if (data instanceof ResponseEntity)
                    {
                        ResponseEntity response = (ResponseEntity) data;
                        if (response.header.rspCode == ProtocolCode.SUCCESS)
                        {
                            // Kept for the later balance comparison as well as for filling the
                            // views.
                            helpDetail = response.getData(RewardHelpDetail.class);
                            
                            mImageManager.load(helpDetail.docPicUrl, avatarImage, imageOptions);
                            // Name and job title on one line, separated by four spaces.
                            jobNameText.setText(String.format("%s    %s", helpDetail.docName,
                                    helpDetail.docJobTitle));
                            descText.setText(helpDetail.desc);
                            telText.setText(getString(R.string.x_phone_number, helpDetail.tel));
                            expiredTimeText.setText(getString(R.string.x_expired_time,
                                    dateFormat.format(helpDetail.helpDisableDate)));
                            // "%.0f" shows the price as a whole number, rounding half up: 29.5
                            // becomes "30", 29.4 becomes "29".
                            rewardText.setText(getString(R.string.reward_x_yuan, String.format("%.0f", helpDetail.price)));
                        }
                        else
                        {
                        	showToast(response.header.rspDesc);
                        	// A failed detail reply also blocks payment, since helpDetail stays
                        	// unset.
                        	okButton.setEnabled(false);
                        }
                    }
                    break;
                    
                case 1:
                    if (data instanceof ResponseEntity)
                    {
                        ResponseEntity response = (ResponseEntity) data;
                        if (response.header.rspCode == ProtocolCode.SUCCESS)
                        {
                            final UserBalance balance = response.getData(UserBalance.class);
                            final Dialog dialog = new Dialog(this ,R.style.DialogTheme);
                            // Example: ableAmount 20 and price 50 take this branch, and the dialog
                            // shows the balance 20 and the missing 30.
                            if (balance.ableAmount < helpDetail.price)
                            {
                                // Not enough balance: offer to top up the account
                                dismissProgressDialog();
                                CommonUtil.showConfirmDialog(this,dialog , getString(
                                        R.string.confirm_top_up,
                                        balance.ableAmount,
                                        helpDetail.price - balance.ableAmount), getString(R.string.top_up1), getString(R.string.btn_ok),
                                        new View.OnClickListener(){
											
											@Override
											public void onClick(View v) {
                                                // The top-up screen opens with request code 0, which
                                                // onActivityResult handles; the "isNotifier" extra
                                                // is passed with it.
                                                Intent intent = new Intent(v.getContext(), ChargeMoneyActivity.class);
                                                intent.putExtra("isNotifier", true);
                                                
                                                startActivityForResult(intent, 0);
                                				dialog.dismiss();
											}
										}, new View.OnClickListener(){
											@Override
											public void onClick(View v) {
												// Cancel only closes this dialog; the wait dialog
												// was already dismissed above.
												dialog.dismiss();
											}
										});
                            }
                            else
                            {
                                // The cast gives access to the bundle saved by onCreateLoader for
                                // id 1.
                                BusinessAsyncLoader asyncLoader = (BusinessAsyncLoader) loader;
                                if (asyncLoader.getSavedBundle() != null
                                        && asyncLoader.getSavedBundle().getBoolean("from_pay"))
                                {
                                    // With the "from_pay" flag set, no confirmation is asked and
                                    // payment starts straight away.
                                    BusinessLogicUtil.startLoader(getSupportLoaderManager(), 2, null,
                                            this);
                                }
                                else
                                {
                                    // Shows the available balance; the first listener pays, the
                                    // second cancels.
                                    CommonUtil.showConfirmDialog(this,dialog , getString(
                                            R.string.your_account_balance_x,
                                            balance.ableAmount),"", getString(R.string.btn_ok),
                                            new View.OnClickListener(){
												
												@Override
												public void onClick(View v) {
						                            // The wait dialog stays up here because loader 2
						                            // dismisses it when the payment reply arrives.
						                            BusinessLogicUtil.startLoader(getSupportLoaderManager(),
						                                    2, null, RewardDetailPendingPayActivity.this);
                                              dialog.dismiss();
												}
											}, new View.OnClickListener(){
												@Override
												public void onClick(View v) {
													// Cancelling must drop the wait dialog itself, as it
													// is still showing on this path.
													dismissProgressDialog();
													dialog.dismiss();
												}
											});
                                }
                            }
                        }
                        else
                        {
                        	// On a failed balance reply the wait dialog is closed and the server's
                        	// description is shown.
                        	dismissProgressDialog();
                        	showToast(response.header.rspDesc);
                        }
                    }
                    break;
                    
                case 2:
                    dismissProgressDialog();
                    if (data instanceof ResponseEntity)
                    {
                        ResponseEntity response = (ResponseEntity) data;
                        if (response.header.rspCode == ProtocolCode.SUCCESS)
                        {
                            ResultMap resultMap = response.getData(ResultMap.class);
                            // Only the exact value "SUCC" counts as success; any other value, or a
                            // missing key, falls through to the failure toast.
                            if ("SUCC".equals(resultMap.get("resultMsg")))
                            {
                                showToast(getString(R.string.help_success));
                                // After a successful payment OK is hidden so it cannot be pressed
                                // again, and the caption is replaced with a fixed note that the
                                // doctor will be in touch soon.
                                okButton.setVisibility(View.GONE);
                                consultOnlineDocButton.setVisibility(View.VISIBLE);
                                subRewardHelpCaption.setText("医生会尽快与您联系，并提供服务");
                            }
                            else
                            {
                                showToast(getString(R.string.reward_help_confirm_failed));
                            }
                        }
                        else
                        {
                            // A shortage found at confirmation time gets its own toast; any other
                            // failure code gets a fixed message that the request is past its
                            // confirmation period.
                            if (response.header.rspCode == ProtocolCode.NOT_ENOUGH_BALANCE)
                            {
                                showToast(getString(R.string.balance_not_enough));
                            }
                            else
                            {
                                showToast("您的求助超过确认有效期");
                            }
                        }
                    }
                    break;
            }
        }
    }
    
    @Override
    protected void onActivityResult(
            int requestCode,
            int resultCode,
            Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        
        // Only request code 0 (top-up) is handled; a successful top-up does nothing here, so the
        // user presses OK again to pay.
        switch (requestCode)
        {
            case 0:
            {
                if (resultCode != RESULT_OK)
                {
                    showToast(getString(R.string.save_money_failed));
                }
            }
                break;
        }
    }
}
