/*
 * Edits one field of a JiyijiDetailActivity record, chosen by kind, and then opens a second dialog
 * with advice. Text kinds (5, 9, 10, 11) arrive through onTextConfirmed, and numeric kinds through
 * onValuesConfirmed as value and subValue. Both write the activity's field as a string, set its
 * dataChanged flag when the value differs, show the value in valueText in place of iconView,
 * cancel this dialog and show pickerDialog. Several hints depend on how many days the activity's
 * recordTime lies from Constant.INITTIME, turned into weeks or months after day 180 to index
 * reference tables.
 */
package com.rd.motherbaby.activity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.rd.motherbaby.customView.MyDialog;
import com.rd.motherbaby.util.Constant;

final class JiyijiPickerDialog
  extends MyDialog
{
  /**
   * The dialog writes the activity's fields directly, so the ones it compares against must be
   * non-null before a confirm.
   */
  final JiyijiDetailActivity activity;
  /**
   * Kinds 5, 9, 10 and 11 map to edema, mood, constipation and exercise, and kinds 1, 2, 3, 4, 6,
   * 7, 8 and 12 to numeric fields. Any other kind only swaps the views, closes and shows
   * pickerDialog.
   */
  private final int kind;
  private final TextView valueText;
  private final View iconView;
  private final MyDialog pickerDialog;

  JiyijiPickerDialog(JiyijiDetailActivity activity, Context context, int dialogKind, int kind, TextView valueText, View iconView, MyDialog pickerDialog)
  {
    // dialogKind goes to MyDialog; kind is this class's own selector.
    super(context, dialogKind);
    this.activity = activity;
    this.kind = kind;
    this.valueText = valueText;
    this.iconView = iconView;
    this.pickerDialog = pickerDialog;
  }
  
  @Override
  public final void onCancelClicked()
  {
    cancel();
  }
  
  @Override
  public final void onTextConfirmed(String content)
  {
    // content is dereferenced for these four kinds, so it must be non-null.
    if (kind == 5)
    {
      // dataChanged is only ever set here, never cleared, so one real change stays recorded even
      // if the value is later set back.
      if (!content.equals(activity.edema))
    	  activity.dataChanged = true;
      
      if ("" .equals(content))
    	  activity.edema = "";
      else if ("下肢以下浮肿".equals(content))
    	  activity.edema = "";
      else if ("大腿以下浮肿".equals(content))
    	  activity.edema = "";
      else if ("上身以上浮肿".equals(content))
    	  activity.edema = "";
      
      valueText.setText(content);
    }
    else if (kind == 9)
    {
      if (!content.equals(activity.mood))
    	  activity.dataChanged = true;
      
      if ("" .equals(content))
    	  activity.mood = "";
      else if ("" .equals(content))
    	  activity.mood = "";
      else if ("" .equals(content))
    	  activity.mood = "";
      else if ("" .equals(content))
    	  activity.mood = "";
      else if ("" .equals(content))
    	  activity.mood = "";
      else if ("" .equals(content))
    	  activity.mood = "";
      else if ("" .equals(content))
    	  activity.mood = "";
      else if ("" .equals(content))
    	  activity.mood = "";
      else if ("" .equals(content))
    	  activity.mood = "";
      else if ("" .equals(content))
    	  activity.mood = "";
      
      valueText.setText(content);
    }
    else if (kind == 10)
    {
      if (!content.equals(activity.constipation))
    	  activity.dataChanged = true;
      
      if ("" .equals(content))
    	  activity.constipation = "";
      else if ("" .equals(content))
    	  activity.constipation = "";
      
      valueText.setText(content);
    }
    else if (kind == 11)
    {
      if (!content.equals(activity.exercise))
    	  activity.dataChanged = true;
      
      if ("" .equals(content))
    	  activity.exercise = "";
      else if ("" .equals(content))
    	  activity.exercise = "";
      
      valueText.setText(content);
    }
    
    // For every kind, the chosen value replaces the placeholder icon and this dialog closes before
    // the advice dialog opens.
    valueText.setVisibility(View.VISIBLE);
    iconView.setVisibility(View.GONE);
    this.cancel();
    
    // Only the three listed edema texts get a message, each naming a heavier degree of swelling.
    if (kind == 5)
    {
    	String str = "";
    	if ("" .equals(content))
    		str = "";
    	else if ("下肢以下浮肿".equals(content))
        	str = "您出现轻度水肿，请注意饮食和休息。可参考百科中相关知识，科学改善身体健康！必要时，进行在线咨询或者就诊！建议仅供参考。";
    	else if ("大腿以下浮肿".equals(content))
        	str = "您出现中度水肿，请注意饮食和休息。可参考百科中相关知识，科学改善身体健康！必要时，进行在线咨询或者就诊！建议仅供参考。";
    	else if ("上身以上浮肿".equals(content))
        	str = "您出现高度水肿，请注意饮食和休息。存在健康危险，请进行在线咨询或者就诊！建议仅供参考。";
    	
    	this.pickerDialog.setInfo(str);
    }
    else if (kind == 9)
    {
    	String str;
    	if (!"" .equals(content) && !"" .equals(content))
    		str = "您的情绪不佳，可参考百科中相关知识，进行调理，必要的时候请进行在线咨询或者就诊！建议仅供参考。";
    	else
    		str = "您的心情良好，继续保持。可参考百科中相关知识，科学保持身体健康！建议仅供参考。";
    	
    	this.pickerDialog.setInfo(str);
    }
    else if (kind == 10)
    {
    	String str = "";
    	if ("" .equals(content))
        	str = "";
        else
        	str = "您的排便不正常，可参考百科中相关知识，进行调理，必要的时候请进行在线咨询或者就诊！建议仅供参考。";
    	
    	this.pickerDialog.setInfo(str);
    }
    else if (kind == 11)
    {
    	String str = "";
    	if ("" .equals(content))
        	str = "您进行了适量的运动，继续保持。可参考百科中相关知识，科学保持身体健康！建议仅供参考。";
        else
        	str = "请结合自己情况，适量的进行运行。可参考百科中相关知识，科学保持身体健康！建议仅供参考。";
    	
    	this.pickerDialog.setInfo(str);
    }
    
    // Kinds without an advice branch show pickerDialog with whatever info it already held.
    this.pickerDialog.show();
  }
  
  @Override
  public final void onValuesConfirmed(int value, int subValue)
  {
	  // value and subValue are joined as text, not added: 60 and 5 give "60.5", and 60 and 12 give
	  // "60.12".
	  if (kind == 1)
	  {
		  if (!this.activity.weight.equals(value + "." + subValue))
			  this.activity.dataChanged = true;
		  
		  this.activity.weight = (value + "." + subValue);
		  this.valueText.setText(value + "." + subValue + "");
	  }
	  else if (kind == 2)
	  {
		  // value is the low reading and subValue the high: 80 and 120 store low "80" and high
		  // "120" and show "80-120".
		  if (!activity.bloodPressureHigh.equals(subValue + "") || !activity.bloodPressureLow.equals(value + ""))
			  this.activity.dataChanged = true;
		  
		  this.activity.bloodPressureHigh = (subValue + "");
		  this.activity.bloodPressureLow = (value + "");
		  this.valueText.setText(value + "-" + subValue + "");
		  
	  }
	  else if (kind == 3)
	  {
		  if (!this.activity.bloodSugarPregnant.equals(value + "." + subValue))
			  this.activity.dataChanged = true;
		  
		  this.activity.bloodSugarPregnant = (value + "." + subValue);
		  // Only the shown text carries the unit; the stored string has none.
		  this.valueText.setText(value + "." + subValue + "(mmol/L)");
	  }
	  else if (kind == 4)
	  {
		  if (!this.activity.hemoglobin.equals(value + ""))
			  this.activity.dataChanged = true;
		  
		  this.activity.hemoglobin = (value + "");
		  this.valueText.setText(value + "");
	  }
	  else if (kind == 6)
	  {
		  if (!this.activity.fundalHeight.equals(value + "." + subValue))
			  this.activity.dataChanged = true;
		  
		  this.activity.fundalHeight = (value + "." + subValue);
		  this.valueText.setText(value + "." + subValue + "");
	  }
	  else if (kind == 7)
	  {
		  if (!this.activity.abdominalGirth.equals(value + ""))
			  this.activity.dataChanged = true;
		  
		  this.activity.abdominalGirth = (value + "");
		  this.valueText.setText(value + "");
	  }
	  else if (kind == 8)
	  {
		  if (!this.activity.babyMoveFrequency.equals(value + ""))
			  this.activity.dataChanged = true;
		  
		  this.activity.babyMoveFrequency = (value + "");
		  this.valueText.setText(value + "");	  
	  }
	  else if (kind == 12)
	  {
		  if (!this.activity.sleep.equals(value + ""))
			  this.activity.dataChanged = true;
		  
		  this.activity.sleep = (value + "");
		  this.valueText.setText(value + "");
	  }
	  
      this.valueText.setVisibility(View.VISIBLE);
      this.iconView.setVisibility(View.GONE);
      this.cancel();
      
      String info;
      // 记录时间与起始时间相差的天数
      long l = this.activity.recordTime - Constant.INITTIME;
	  // The difference is treated as milliseconds and made positive, so a record before INITTIME
	  // counts like one after; integer division then drops partial days.
	  if (l < 0L)
	    l = -l;
	  l = l / 1000L / 60L / 60L / 24L;
      
	  if (kind == 1)// 体重
	  {
		  double[] zengzhongInfo = new double[]{0.5D,0.7D,0.9D,1.1D,1.4D,1.7D,2.0D,2.3D,
        		  2.7D,3.0D,3.4D,3.8D,4.3D,4.7D,5.1D,5.5D,5.9D,6.4D,6.8D,7.2D,7.4D,7.7D,8.1D,
        		  8.4D,8.8D,9.1D,9.5D,10.0D,10.4D,10.5D,11.0D,11.3D};
		  
		  info = "";
		  // Days 181 to 460 form the window used by the weight, fundal height, abdominal girth and
		  // sleep advice, with weeks counted from day 180: l = 250 gives (250 - 180) / 7 = 10, and
		  // l = 460 gives 40, the largest.
		  if ((l > 180L) && (l <= 460L))
		  {
			  long weeks = (l - 180) / 7L;
			  // Week 40 uses the last entry and names week 40; weeks 8 to 39 use entry weeks - 8
			  // and name weeks and weeks + 1. For example, week 10 uses index 2, which is 0.9, and
			  // names weeks 10 and 11.
			  if ((weeks >= 8L) && (weeks <= 40L))
			  {
				  if (weeks == 40L)
				    info = "" + weeks + "" + weeks + "周的增重参考值0-" + 
				                                 zengzhongInfo[zengzhongInfo.length - 1] + "";
				  else
				    info = "" + (weeks + 1L) + "" + weeks + "-" + (weeks + 1L) + "周的增重参考值0-" + 
				                                 zengzhongInfo[(int) (weeks - 8L)] + "";		  
				  
			  }
			  else if (weeks >= 0L)
			  {
			    // Weeks 0 to 7 get the same general advice as days outside the window.
			    info = "请根据自己的身体情况，科学、合理的制定体重监控目标，一般过快的增减重都是不合理的。";
			  }
		  }
		  else
		  {
			info = "请根据自己的身体情况，科学、合理的制定体重监控目标，一般过快的增减重都是不合理的。";
		  }
		  
		  this.pickerDialog.setInfo(info);
		  
	  }
	  else if (kind == 2)// 血压
	  {
		  info = "";
		  // Both were just set from value and subValue, so they parse as integers.
		  int xueyaHigh = Integer.parseInt(this.activity.bloodPressureHigh);
	      int xueyaLow = Integer.parseInt(this.activity.bloodPressureLow);
	      
	      if ((xueyaHigh >= 90) && (xueyaHigh <= 140) && (xueyaLow >= 60) && (xueyaLow <= 90))
	    	  info = "";
	      else if ((xueyaHigh >= 90) && (xueyaHigh <= 140) && ((xueyaLow < 60) || (xueyaLow > 90)))
	    	  info = "";
	      else if ((xueyaHigh >= 90) && (xueyaHigh <= 140) || ((xueyaLow < 60) || (xueyaLow > 90)))
	      {
	    	  if (((xueyaHigh < 90) || (xueyaHigh > 140)) && ((xueyaLow < 60) || (xueyaLow > 90)))
	    		  info = "";
	      }
	      else
	    	  info = "";
	      
	      this.pickerDialog.setInfo(info);
	  }
	  else if (kind == 3)// 血糖
	  {
		  info = "";
		  // Parses the "value.subValue" string stored above, for example "5.3".
		  float bloodSugar = Float.parseFloat(this.activity.bloodSugarPregnant);
		  // The accepted range is 3.3 to 5.1 inside the window and 3.9 to 6.1 outside it.
		  if ((l <= 460L) && (l > 180L))
		  {
			  if ((bloodSugar >= 3.3D) && (bloodSugar <= 5.1D))
				  info = "";
			  else {
				  info = "";
			  }
		  }
		  else {
			  if ((bloodSugar >= 3.9D) && (bloodSugar <= 6.1D))
				  info = "";
			  else {
				  info = "";
			  }
		  }
		  
		  this.pickerDialog.setInfo(info);
		  
	  }
	  else if (kind == 4)// 血红蛋白
	  {
		  // Parses the integer string stored above; 110 to 150 inclusive counts as in range.
		  int hemoglobin = Integer.parseInt(this.activity.hemoglobin);
          
		  info = "";
	      if ((hemoglobin <= 150) && (hemoglobin >= 110))
	    	  info = "";
	      else
	    	  info = "";
			  
		  this.pickerDialog.setInfo(info);
	  }
	  else if (kind == 6)// 宫高
	  {
		  info = "";
		  float fundHeight = Float.parseFloat(this.activity.fundalHeight);
		  // minInfo and maxInfo are read at the same index, one entry per week from week 18.
		  double[] minInfo = new double[]{16.0D,17.0D,18.0D,19.0D,20.0D,21.0D,21.5D,22.5D,23.0D,
				  23.5D,24.0D,25.0D,26.0D,27.0D,27.5D,28.5D,29.0D,29.5D,30.5D,31.0D,32.0D};
		  double[] maxInfo = new double[]{20.5D,21.5D,22.5D,23.5D,24.5D,25.5D,26.5D,
				  27.5D,28.5D,29.5D,30.5D,31.5D,32.5D,33.5D,34.5D,35.5D,36.5D,37.5D,
				  38.5D,38.5D,38.5D};
		  
	      if ((l <= 460L) && (l > 180L))
	      {
	        long weeks = (l - 180L) / 7L;
	        // Week 30 gives index 12, range 26.0 to 32.5, and names week 31; week 39 gives min(21,
	        // 20) = 20, the last entry.
	        if (weeks >= 18L)
	        {
	        	// 超出参考表的周数取最后一项
	        	int index = (int) Math.min(weeks - 18L, minInfo.length - 1);
	        	// The if-else below is this if's whole body; week 40 skips to the else-if chain,
	        	// which uses the last entries and names week 40 itself.
	        	if (weeks != 40L)
	        		if ((fundHeight >= minInfo[index]) && (fundHeight <= maxInfo[index]))
	        			info = "" + (weeks + 1L) + "" + minInfo[index] + 
	        		             "-" + maxInfo[index] + "";
	        		else 
	        			info = "" + (weeks + 1L) + "" + minInfo[index] + 
	        	            "-" + maxInfo[index] + "CM。您的宫高值不在标准值范围内，存在健康危险，建议进行在线咨询或者就诊！建议仅供参考。";
	        		
	        	else if ((fundHeight >= minInfo[minInfo.length - 1]) && (fundHeight <= maxInfo[maxInfo.length - 1]))
	        		info = "" + weeks + "" + 
	        			   minInfo[minInfo.length - 1] + "-" + maxInfo[maxInfo.length - 1] + "";
	        	else 
	        		info = "" + weeks + "" + 
	        			   minInfo[minInfo.length - 1] + "-" + maxInfo[maxInfo.length - 1] + "CM。您的宫高值不在标准值范围内，存在健康危险，建议进行在线咨询或者就诊！建议仅供参考。";
	        	
	        }
	        else if (weeks >= 0L) {
	    	  // Weeks 0 to 17 get the early-pregnancy note instead of a range.
	    	  info = "您在孕初期，宫高数值可能不准确。";
	        }
	        
	        
	      } else {
	        info = "您在非孕期，宫高数值可能不准确。";
	      }
		  this.pickerDialog.setInfo(info);
	    
	  }
	  else if (kind == 7)// 腹围
	  {
		  info = "";
		  int abdominalGirth = Integer.parseInt(this.activity.abdominalGirth);
		  // Three parallel tables, one entry per month from month 3: lower bound, upper bound and
		  // a middle value named in the text.
		  int[] minInfo = new int[]{76,80,82,84,86,89};
		  int[] maxInfo = new int[]{89,91,94,95,98,100};
		  int[] middleInfo = new int[]{82,85,87,89,92,94};
		  
		  if ((l <= 460L) && (l > 180L))
		  {
			  // Months are 30-day blocks after day 180: l = 300 gives 4, index 1, range 80 to 91
			  // with middle 85, and names month 5; l = 460 gives 9 and min(6, 5) = 5, the last
			  // entry.
			  long months = (l - 180L) / 30L;
			  if (months >= 3L)
			  {
				  // 超出参考表的月数取最后一项
				  int index = (int) Math.min(months - 3L, minInfo.length - 1);
				  if ((abdominalGirth >= minInfo[index]) && 
				      (abdominalGirth <= maxInfo[index])) // 范围内
					  info = "" + (months + 1L) + "个月，参考值范围" + minInfo[index] + 
				      	   	     "-" + maxInfo[index] + "" + middleInfo[index] + "";
				  else // 范围外
					  info = "" + (months + 1L) + "个月，参考值范围" + minInfo[index] + "-" + 
				                          maxInfo[index] + "" + middleInfo[index] + "CM。您的腹围值不在标准值范围内，存在健康危险，建议进行在线咨询或者就诊！建议仅供参考。";
			    
			  }
			  else
				  info = "请根据自己的身体情况，科学、合理的制定腹围监控目标。";
			  
		  }
		  else
		  {
			info = "请根据自己的身体情况，科学、合理的制定腹围监控目标。";
		  }
		  
		  this.pickerDialog.setInfo(info);
	  }
	  else if (kind == 8)// 胎动
	  {
		  // Kind 8 ignores the number and always shows the same counting advice.
		  info = "建议孕妇每天早中晚各自数一个小时的胎动，将早中晚三个小时的胎动相加乘以4，就可以得出12个小时的胎动。如果12小时的胎动和大于10次，就证明是正常的。";
	      this.pickerDialog.setInfo(info);
	    
	  }
	  else if (kind == 12)// 睡眠
	  {
		  info = "";
		  int sleep = Integer.parseInt(this.activity.sleep);
		  if ((l <= 460L) && (l > 180L))
		  {
			  long weeks = (l - 180L) / 7L;
			  // Week 40 names itself and other weeks name weeks + 1; inside the window 8 to 10 is
			  // in range, and outside it 7 to 8.
			  if (weeks == 40L)
			  {
			    if ((sleep >= 8) && (sleep <= 10))
			    	info = "" + weeks + "周，参考值范围8-10小时/天。您的睡眠时间在标准值范围内，继续保持。可参考百科中相关知识，科学保持身体健康！建议仅供参考。";
			    else
			  	  info = "" + weeks + "周，参考值范围8-10小时/天。您的睡眠时间不在标准值范围内，可参考百科中相关知识，进行调理，必要的时候请进行在线咨询或者就诊！建议仅供参考。";
			    
			  }
			  else 
			  {
			    if ((sleep >= 8) && (sleep <= 10))
			    	info = "" + (weeks + 1L) + "周，参考值范围8-10小时/天。您的睡眠时间在标准值范围内，继续保持。可参考百科中相关知识，科学保持身体健康！建议仅供参考。";
			    else
			  	  info = "" + (weeks + 1L) + "周，参考值范围8-10小时/天。您的睡眠时间不在标准值范围内，可参考百科中相关知识，进行调理，必要的时候请进行在线咨询或者就诊！建议仅供参考。";
			  }
		  }
		  else
		  {
			  if ((sleep >= 7) && (sleep <= 8))
		        	info = "您的睡眠时间在标准范围内，继续保持良好的生活习惯。";
			  else
		        	info = "您的睡眠时间不在标准范围内，请结合自己的情况，改善睡眠质量";
		  }
		  
		  this.pickerDialog.setInfo(info);
	  }
	  
	  // Every numeric kind ends by opening the advice dialog, after this one has been cancelled.
	  this.pickerDialog.show();
	  
  }
}
