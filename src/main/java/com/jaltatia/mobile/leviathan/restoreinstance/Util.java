/*
 * Saves object fields into a Bundle and restores them from it by reflection. A class takes part
 * only if it carries @RestoreInstanceState, and only its non-final @Restore fields are handled,
 * found by walking the class and its superclasses. Each field is stored under its own name, plus
 * suffixes such as "_state" and "_adapter_data" for views. List-like views also store their
 * adapter's annotated fields in a nested Bundle by recursing. loadFromState reads the same keys
 * through the same type branches, so the two methods must change together.
 */
package com.jaltatia.mobile.leviathan.restoreinstance;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.jaltatia.mobile.leviathan.restoreinstance.annotation.Restore;
import com.jaltatia.mobile.leviathan.restoreinstance.annotation.RestoreInstanceState;
import com.jaltatia.mobile.leviathan.utils.ActivityUtil;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * 保存源类
 */
class Util{
	
	private static final String TAG = "RestoreInstance";
	
	/**
	 * Non-strict variant: skips both annotation checks and stores every non-final field of a
	 * supported type.
	 */
	static void save2StateWithoutRI(Object obj, Bundle savedInstanceState){
		save2State(obj, savedInstanceState, false);
	}
	
	public static void save2State(Object obj, Bundle savedInstanceState){
		save2State(obj, savedInstanceState, true);
	}
	
	private static void save2State(Object obj, Bundle savedInstanceState, boolean strict) {
		// A null object is ignored, which also covers a view whose adapter is null when saving
		// recurses into it.
		if(obj == null){
			return;
		}
		Class<?> clazz = obj.getClass();

		//首先含有该特性标记的，才进行序列化与反序列化操作
		if(strict){
			RestoreInstanceState annotation = clazz.getAnnotation(RestoreInstanceState.class);
			if(annotation == null){
				return;
			}
		}
		
		//遍历对象，寻找带有@Restore标记的属性
		List<Field> fields = getFields(clazz);
		for (Field field : fields) {
			// Lets private fields, including inherited ones, be read.
			field.setAccessible(true);
			
			Class<?> fieldType = field.getType();
			
			if(strict){
				Restore annotation = field.getAnnotation(Restore.class);
				if(annotation == null){//没有注解，无需处理序列化/反序列化
					continue;
				}
			}
			try {
				// Each primitive is stored with its typed put. There is no byte branch, so a
				// @Restore byte field throws, and the catch below wraps it again.
				if(fieldType.isPrimitive()){
					if(int.class.equals(fieldType)){
						int value = field.getInt(obj);
						savedInstanceState.putInt(field.getName(), value);
					}else if(long.class.equals(fieldType)){
						long value = field.getLong(obj);
						savedInstanceState.putLong(field.getName(), value);
					}else if(float.class.equals(fieldType)){
						float value = field.getFloat(obj);
						savedInstanceState.putFloat(field.getName(), value);
					}else if(double.class.equals(fieldType)){
						double value = field.getDouble(obj);
						savedInstanceState.putDouble(field.getName(), value);
					}else if (short.class.equals(fieldType)) {
						short value = field.getShort(obj);
						savedInstanceState.putShort(field.getName(), value);
					}else if (char.class.equals(fieldType)) {
						char value = field.getChar(obj);
						savedInstanceState.putChar(field.getName(), value);
					}else if (boolean.class.equals(fieldType)) {
						boolean value = field.getBoolean(obj);
						savedInstanceState.putBoolean(field.getName(), value);
					}else{
						throw new RuntimeException("unmatched fieldType: " + fieldType);
					}
					continue;
				}
				
				Object value = field.get(obj);
				// Null references are not written, so their key is absent at load time.
				if(value == null){
					continue;
				}
				// The first matching branch wins, so subclasses must come first:
				// ExpandableListView before AbsListView, and AbsListView before AdapterView.
				// setFreezesText makes the TextView include its text in its saved state.
				if(TextView.class.isAssignableFrom(fieldType)){
					TextView tv = (TextView) value;
					tv.setFreezesText(true);
					savedInstanceState.putParcelable(field.getName(), tv.onSaveInstanceState());
				}else if(EditText.class.isAssignableFrom(fieldType)){
					EditText et = (EditText) value;
					et.setFreezesText(true);
					savedInstanceState.putParcelable(field.getName(), et.onSaveInstanceState());
				}else if(ExpandableListView.class.isAssignableFrom(fieldType)){
					ExpandableListView lv = (ExpandableListView) value;
					ExpandableListAdapter adapter = lv.getExpandableListAdapter();
					
					Bundle bundle = new Bundle();
					// The adapter is saved in strict mode, so unless its class carries
					// @RestoreInstanceState this nested Bundle stays empty.
					save2State(adapter, bundle);
					savedInstanceState.putParcelable(field.getName()+"_adapter_data", bundle);
					
					Parcelable state = lv.onSaveInstanceState();
					savedInstanceState.putParcelable(field.getName()+"_state", state);
				}else if(AbsListView.class.isAssignableFrom(fieldType)){
					// The adapter comes from ActivityUtil.getRealAdapter, and loadFromState makes
					// the same call to find it.
					Adapter adapter = ActivityUtil.getRealAdapter((AbsListView) value);
					
					Bundle bundle = new Bundle();
					save2State(adapter, bundle);
					savedInstanceState.putBundle(field.getName()+"_adapter_data", bundle);
					
					Parcelable state = ((AbsListView) value).onSaveInstanceState();
					savedInstanceState.putParcelable(field.getName()+"_state", state);
				}else if(AdapterView.class.isAssignableFrom(fieldType)){
					AdapterView<?> av = (AdapterView<?>) value;
					// The selected position goes under the bare field name, and loadFromState
					// unboxes it for setSelection.
					savedInstanceState.putInt(field.getName(), av.getSelectedItemPosition());
					
					Bundle bundle = new Bundle();
					save2State(av.getAdapter(), bundle);
					savedInstanceState.putParcelable(field.getName()+"_adapter_data", bundle);
				}else if(ViewPager.class.isAssignableFrom(fieldType)){
					ViewPager vp = (ViewPager) value;
					PagerAdapter adapter = vp.getAdapter();
					
					Bundle bundle = new Bundle();
					save2State(adapter, bundle);
					// ViewPager uses its own "_viewpager_adapter_data" suffix, which loadFromState
					// must match.
					savedInstanceState.putBundle(field.getName()+"_viewpager_adapter_data", bundle);
					
					Parcelable state = vp.onSaveInstanceState();
					savedInstanceState.putParcelable(field.getName()+"_state", state);
				}else if(Checkable.class.isAssignableFrom(fieldType)){
					// TextView-based checkables such as CheckBox take the TextView branch first,
					// so this branch stores checked state only for other Checkable types.
					Checkable cb = (Checkable) value;
					savedInstanceState.putBoolean(field.getName(), cb.isChecked());
				}else if(List.class.isAssignableFrom(fieldType)){
					List<?> list = (List<?>) value;
					
					// The element kind is judged from the first element only. An empty list, or
					// one whose first element is null or neither Parcelable nor Serializable,
					// saves nothing. For a list of Parcelables, the marker key holds Parcelable's
					// class name and the list is copied into an ArrayList.
					if(list.size() > 0){
						Object object = list.get(0);
						if (object instanceof Parcelable) {
							savedInstanceState.putString(field.getName()+"_class_name", Parcelable.class.getName());
							@SuppressWarnings("unchecked")
							ArrayList<Parcelable> parcelList = new ArrayList<Parcelable>((List<Parcelable>) list);
							savedInstanceState.putParcelableArrayList(field.getName(), parcelList);
						}else if(object instanceof Serializable){
							savedInstanceState.putString(field.getName()+"_class_name", Serializable.class.getName());
							@SuppressWarnings("unchecked")
							ArrayList<Serializable> serList = new ArrayList<Serializable>((List<Serializable>) list);
							savedInstanceState.putSerializable(field.getName(), serList);
						}
					}
				}else if(Parcelable.class.isAssignableFrom(fieldType)){
					// Parcelable is tested before Serializable, so a type that implements both is
					// stored as Parcelable.
					savedInstanceState.putParcelable(field.getName(), (Parcelable) value);
				}else if(Serializable.class.isAssignableFrom(fieldType)){
					savedInstanceState.putSerializable(field.getName(), (Serializable) value);
				}
			} catch (Exception e) {
				// Any reflection or Bundle error surfaces as an unchecked RuntimeException and
				// stops the rest of the save.
				throw new RuntimeException(e);
			}
		}
	}
	
	public static void loadFromStateWithoutRI(Object obj, Bundle savedInstanceState){
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void loadFromState(Object obj, Bundle savedInstanceState){
		// Unlike save2State, this does not accept a null obj, and a null Bundle fails at the first
		// @Restore field.
		Class<?> clazz = obj.getClass();

		//首先含有该特性标记的，才进行序列化与反序列化操作
		RestoreInstanceState annotation = clazz.getAnnotation(RestoreInstanceState.class);
		if(annotation == null){
			return;
		}
		
		//遍历对象，寻找带有@Restore标记的属性
		List<Field> fields = getFields(clazz);
		for (Field field : fields) {
			field.setAccessible(true);
			
			Restore restore = field.getAnnotation(Restore.class);
			if(restore == null){//没有注解，无需处理序列化/反序列化
				continue;
			}
			
			// The value under the bare field name feeds the primitive, AdapterView, Checkable,
			// Parcelable and Serializable branches; the view branches read their suffixed keys
			// instead.
			Object value = savedInstanceState.get(field.getName());

			try {
				// View fields must already hold live views, because state is applied to the
				// existing objects. Only primitive, List, Parcelable and Serializable fields are replaced.
				Object tvObj = field.get(obj);
				Class<?> fieldType = field.getType();
				if(fieldType.isPrimitive()){
					// A missing key leaves the primitive unchanged; otherwise field.set unboxes
					// the stored wrapper, for example an Integer into an int field.
					if(value != null){
						field.set(obj, value);
					}
				}else if(TextView.class.isAssignableFrom(fieldType)){
					// This branch also receives EditText and CheckBox fields, mirroring the save
					// side, and the view's own saved state brings back the frozen text.
					Parcelable parcelable = savedInstanceState.getParcelable(field.getName());
					TextView tv = (TextView) tvObj;
					tv.onRestoreInstanceState(parcelable);
				}else if(ExpandableListView.class.isAssignableFrom(fieldType)){
					ExpandableListView lv = (ExpandableListView) tvObj;
					// The adapter must be a BaseExpandableListAdapter, or the cast fails; that
					// type is what provides notifyDataSetChanged after its fields are restored.
					BaseExpandableListAdapter adapter = (BaseExpandableListAdapter) lv.getExpandableListAdapter();
					
					if(adapter == null){
						Log.w(TAG, "cannot restore state, adapter of ViewPager is null.");
						continue;
					}
					Bundle bundle = savedInstanceState.getBundle(field.getName()+"_adapter_data");
					// Adapter data is restored and notified before the list's own state is
					// applied, and each list-like branch keeps this order.
					loadFromState(adapter, bundle);
					adapter.notifyDataSetChanged();
					
					Parcelable lvState = savedInstanceState.getParcelable(field.getName()+"_state");
					lv.onRestoreInstanceState(lvState);
					
				}else if(AbsListView.class.isAssignableFrom(fieldType)){
					AbsListView lv = (AbsListView) tvObj;
					// As above, but with BaseAdapter, found through ActivityUtil.getRealAdapter to
					// match the save side.
					BaseAdapter adapter = (BaseAdapter) ActivityUtil.getRealAdapter(lv);
					
					if(adapter == null){
						Log.w(TAG, "cannot restore state, adapter of ViewPager is null.");
						continue;
					}
					Bundle bundle = savedInstanceState.getBundle(field.getName()+"_adapter_data");
					loadFromState(adapter, bundle);
					adapter.notifyDataSetChanged();
					
					Parcelable lvState = savedInstanceState.getParcelable(field.getName()+"_state");
					lv.onRestoreInstanceState(lvState);
					
				}else if(AdapterView.class.isAssignableFrom(fieldType)){
					AdapterView<?> av = (AdapterView<?>) tvObj;
					Adapter adapter = av.getAdapter();
					
					if(adapter == null){
						Log.w(TAG, "cannot restore state, adapter of ViewPager is null.");
						continue;
					}
					Bundle bundle = savedInstanceState.getBundle(field.getName()+"_adapter_data");
					loadFromState(adapter, bundle);
					// If no position was saved, unboxing the null Integer throws, and the catch
					// below wraps it.
					av.setSelection((Integer) value);
				}else if(ViewPager.class.isAssignableFrom(fieldType)){
					ViewPager vp = (ViewPager) tvObj;
					PagerAdapter adapter = vp.getAdapter();
					
					if(adapter == null){
						Log.w(TAG, "cannot restore state, adapter of ViewPager is null.");
						continue;
					}
					Bundle bundle = savedInstanceState.getBundle(field.getName()+"_viewpager_adapter_data");
					loadFromState(adapter, bundle);
					adapter.notifyDataSetChanged();
					
					Parcelable vpState = savedInstanceState.getParcelable(field.getName()+"_state");
					vp.onRestoreInstanceState(vpState);
				}else if(List.class.isAssignableFrom(fieldType)){
					// The class-name marker picks the reader. When the marker is absent, as for a
					// list that was empty or null at save time, the field is set to null, so an
					// empty list restores as null.
					String className = savedInstanceState.getString(field.getName()+"_class_name");
					
					List<?> listValue = null;
					if(Parcelable.class.getName().equals(className)){
						listValue = savedInstanceState.getParcelableArrayList(field.getName());
					}else if(Serializable.class.getName().equals(className)){
						listValue = (List<?>) savedInstanceState.getSerializable(field.getName());
					}
					
					field.set(obj, listValue);
				}else if(Checkable.class.isAssignableFrom(fieldType)){
					Checkable cb = (Checkable) tvObj;
					// Checked state is read as a Boolean, and a missing key makes the unboxing
					// throw.
					cb.setChecked((Boolean) value);
				}else if(Parcelable.class.isAssignableFrom(fieldType)){
					// The value is assigned without checking that the key exists, so a field that
					// was null at save time is set to null.
					field.set(obj, value);
				}else if(Serializable.class.isAssignableFrom(fieldType)){
					field.set(obj, value);
				}
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Collects non-final fields from the class up through every superclass to Object, subclass
	 * fields first, including static ones. Fields with the same name at two levels share one
	 * Bundle key, so the superclass value, which is saved last, wins.
	 */
	private static List<Field> getFields(Class<?> clazz) {
		List<Field> fields = new ArrayList<Field>();
		do{
			Field[] declaredFields = clazz.getDeclaredFields();
			for (Field field : declaredFields) {
				if(Modifier.isFinal(field.getModifiers())){
					continue; //过滤掉final变量
				}else{
					fields.add(field);
				}
			}
			
			clazz = clazz.getSuperclass();
		}while(clazz != null);
		return fields;
	}
}
