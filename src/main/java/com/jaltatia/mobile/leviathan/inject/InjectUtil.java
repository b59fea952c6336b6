/*
 * Wires annotated fields and methods of activities, fragments and adapters to views, resources,
 * framework managers, new objects and event listeners through reflection. init starts a background
 * thread that scans the app's dex file and loads classes whose names match the given prefixes. For
 * each class it records the annotated fields and methods in two synchronized caches. inject then
 * sets the layout, fills each non-final field, and posts listener binding for each method to the
 * main thread; on a cache miss it walks the full class hierarchy instead. Objects marked as
 * singletons are shared through a map keyed by the field's declared type, and most failures are
 * caught and logged.
 */
package com.jaltatia.mobile.leviathan.inject;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltatia.mobile.leviathan.adapter.BaseItemAdapter;
import com.jaltatia.mobile.leviathan.application.BaseApplication;
import com.jaltatia.mobile.leviathan.fragment.InitFragment;
import com.jaltatia.mobile.leviathan.inject.annotation.Inject;
import com.jaltatia.mobile.leviathan.inject.annotation.InjectLayout;
import com.jaltatia.mobile.leviathan.inject.annotation.InjectListener;
import com.jaltatia.mobile.leviathan.inject.annotation.InjectManager;
import com.jaltatia.mobile.leviathan.inject.annotation.InjectObject;
import com.jaltatia.mobile.leviathan.inject.annotation.InjectResource;
import com.jaltatia.mobile.leviathan.inject.annotation.InjectView;

import dalvik.system.DexFile;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * All state and methods are static. inject works without init, but then it reflects over every
 * field and method of the hierarchy on each call instead of reading the cached annotated subsets.
 */
@TargetApi(11)
public class InjectUtil {
	
	private static final String TAG = "InjectUtil";
	
	/**
	 * Created by init on the thread that calls it, so that thread needs a Looper. Classes whose
	 * static initializer fails on the scan thread are retried through it.
	 */
	private static Handler mHandler;
	
	private static Map<Class<?>, Object> mSingletonObjs = new HashMap<Class<?>, Object>();
	/**
	 * Annotated fields per class, including those inherited from superclasses. The scan thread
	 * writes it and inject reads it, hence the synchronized wrapper.
	 */
	private static Map<Class<?>, List<Field>> mFieldCache = Collections.synchronizedMap(new HashMap<Class<?>, List<Field>>());
	private static Map<Class<?>, List<Method>> mMethodCache = Collections.synchronizedMap(new HashMap<Class<?>, List<Method>>());
	
	/**
	 * init injection
	 */
	public static void init(){
		// Passes one element, so the package array is not empty and initClass keeps it instead of
		// falling back to the application package name.
		init(new String());
	}
	/**
	 * init injection
	 * @param packageNames the package name prefixes of the classes to scan
	 */
	public static void init(final String... packageNames){
		// Handler() binds to the current thread's looper, so init must run on a thread that has
		// one. It is assigned before the thread starts, so the scan can already post to it.
		mHandler = new Handler();
		// The scan runs off the calling thread. inject calls made before it finishes miss the
		// cache and reflect over the whole hierarchy.
		new Thread("initialize-inject-thread"){
			@Override
			public void run() {
				long t = System.currentTimeMillis();
				initClass(packageNames);
				Log.d(TAG, "injection initializtion cost time: "+(System.currentTimeMillis() - t));
			}
		}.start();
		
	}
	
	/*package*/ static void initClass(String... packageNames){
		// Null or empty input narrows the scan to classes under the application's own package.
		if(packageNames == null || packageNames.length ==0){
			packageNames = new String[]{ BaseApplication.getApp().getPackageName() };
		}
		
		try {
			// Opens the installed APK's dex so every class name in it can be listed without
			// loading the class first.
			DexFile df = new DexFile(BaseApplication.getApp().getPackageResourcePath());
			for(Enumeration<String> iter = df.entries() ; iter.hasMoreElements();){
				String className = iter.nextElement();
				
				try
				{
					// Classes under the generated R package are skipped, and so is any nested or
					// anonymous class (a '$' in the name). A nested class can still be injected,
					// only without cache entries.
					String rPackageName = BaseApplication.getApp().getPackageName()+".R";
					if(!className.contains("$") && !className.startsWith(rPackageName)){
						boolean ok = false;
						// A class is kept if its name starts with any of the prefixes. For
						// example, prefixes {"com.a", "com.b"} accept com.b.Foo after the first
						// test fails.
						for(String prefix : packageNames){
							if(className.startsWith(prefix)){
								ok = true;break;
							}
						}
						if(ok){
							try{
								// Loading can run static initializers. If one throws, the class is
								// retried by name on mHandler's thread through initClassByHandler.
								Class<?> clazz = df.loadClass(className, BaseApplication.getApp().getClassLoader());
								if(clazz != null){
									Log.e("------------->", "load class: "+clazz);
									loadInjectData(clazz);
								}
							}catch(ExceptionInInitializerError e){
								initClassByHandler(className);
							}
						}
					}
				}catch(ExceptionInInitializerError e){
					// Either error skips only this class, and the loop goes on with the next dex
					// entry.
					Log.e(BaseApplication.TAG, "initialize class failed. class: "+className);
				}catch(NoClassDefFoundError e){
					Log.e(BaseApplication.TAG, "load class failed. class: "+className);
				}
				
			}
		} catch (IOException e) {
			// An unreadable APK leaves both caches empty, so every inject call falls back to
			// walking the full hierarchy.
			Log.e(BaseApplication.TAG, "load dex file failed. path: "+BaseApplication.getApp().getPackageResourcePath(), e);
		}
	}
	
	/**
	 * Retries a class whose static initializer failed during the scan, loading it with
	 * Class.forName on mHandler's thread. A class that is still not found is left uncached without
	 * a log entry.
	 */
	private static void initClassByHandler(final String className){
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				try {
					loadInjectData(Class.forName(className));
				} catch (ClassNotFoundException e) {
				}
			}
		});
	}
	
	/*package*/ static void loadInjectData(Class<?> clazz){
		// getDeclaredFields covers only one level, so fields are collected from the class and
		// every superclass up to Object, private ones included.
		List<Field> temps = new ArrayList<Field>();
		Class<?> current = clazz;
		do{
			temps.addAll(Arrays.asList(current.getDeclaredFields()));
			current = current.getSuperclass();
		}while(current != null);
		
		List<Field> annotatedFields = new ArrayList<Field>();
		for(Field f : temps){
			if(isFieldAnnotated(f)){
				annotatedFields.add(f);
			}
		}
		// The list is stored only once it is complete. A class with no annotated fields gets no
		// cache entry.
		if(!annotatedFields.isEmpty()){
			mFieldCache.put(clazz, annotatedFields);
		}
		
		
		// Methods are gathered the same way. An annotated override and its annotated super method
		// are listed separately, so both get cached and both bind listeners.
		List<Method> methods = new ArrayList<Method>();
		current = clazz;
		do{
			methods.addAll(Arrays.asList(current.getDeclaredMethods()));
			current = current.getSuperclass();
		}while(current != null);
		
		List<Method> annotatedMethods = new ArrayList<Method>();
		for(Method m : methods){
			if(isMethodAnnotated(m)){
				annotatedMethods.add(m);
			}
		}
		if(!annotatedMethods.isEmpty()){
			mMethodCache.put(clazz, annotatedMethods);
		}
	}
	
	private static boolean isMethodAnnotated(Method method){
		boolean ok = false;
		ok = method.isAnnotationPresent(InjectListener.class);
		return ok;
	}
	
	private static boolean isFieldAnnotated(Field field){
		boolean ok = false;
		ok = field.isAnnotationPresent(InjectListener.class) ||
				field.isAnnotationPresent(InjectManager.class) ||
				field.isAnnotationPresent(InjectObject.class) ||
				field.isAnnotationPresent(InjectResource.class) ||
				field.isAnnotationPresent(InjectView.class);
		return ok;
	}
	
	/**
	 * Fills one target object. The layout is set first because, for an Activity, injectView
	 * searches the decor view for ids from that layout. A null object throws at getClass.
	 */
	public static void inject(final Object object){
		Class<?> objClass = object.getClass();
		injectLayout(objClass, object);
		
		List<Field> allFields = new ArrayList<Field>();
		if(mFieldCache.containsKey(objClass)){
			allFields.addAll(mFieldCache.get(objClass));
		}else{
			Class<?> temp = objClass;
			do{
				allFields.addAll(Arrays.asList(temp.getDeclaredFields()));
				temp = temp.getSuperclass();
			}while(temp != null);
		}
		
		for(final Field field : allFields){
			if(Modifier.isFinal(field.getModifiers())){
				continue;
			}
			field.setAccessible(true);
			// injectView must run before injectResource, because the resource step reads the view
			// back from the field and casts it.
			injectView(field, object);
			injectResource(field, object);
			if(field.isAnnotationPresent(InjectManager.class)){
				injectService(field, object);
			}
			// injectObject returns at once for fields without @InjectObject, so calling it for
			// every field has no effect on those fields.
			injectObject(field, object);
		}
		
		List<Method> allMethods = new ArrayList<Method>();
		if(mMethodCache.containsKey(objClass)){
			allMethods.addAll(mMethodCache.get(objClass));
		}else{
			// On a cache miss objClass itself is walked up to null, so after this block it no
			// longer names the target's class.
			do{
				allMethods.addAll(Arrays.asList(objClass.getDeclaredMethods()));
				objClass = objClass.getSuperclass();
			}while(objClass != null);
		}
		
		// Listener binding is posted to the main looper, so it runs after the current main-thread
		// message. The views it looks up must exist by then; for example, a fragment's getView is
		// non-null only after its view is created.
		Handler handler = new Handler(BaseApplication.getApp().getMainLooper());
		for(final Method method : allMethods){
			method.setAccessible(true);
			handler.post(new Runnable() {
				@Override
				public void run() {
					// A cache miss also lists methods without @InjectListener; those return early
					// inside injectListeners.
					injectListeners(method, object);
				}
			});
		}
	}
	
	public static void injectLayout(Class<?> objectClass, Object object){
		InjectLayout layoutInfo = objectClass.getAnnotation(InjectLayout.class);
		if(layoutInfo == null){
			return;
		}
		if(object instanceof Activity){
			((Activity) object).setContentView(layoutInfo.id());
		}else if(object instanceof InitFragment){
			Field field = null;
			try{
				// Walks up from the annotated class until one declares mResId. objectClass is only
				// a parameter copy, so the caller's value is unaffected.
				do{
					try{
						field = objectClass.getDeclaredField("mResId");
					}catch(NoSuchFieldException e){
					}
					if(field != null){
						break;
					}
					objectClass = objectClass.getSuperclass();
				}while(objectClass != null);
				
				if(field == null){
					throw new IllegalStateException("can not find resource: mResId, buggy");
				}
				field.setAccessible(true);
				// setInt requires mResId to be an int field; any other type throws and lands in
				// the catch below.
				field.setInt(object, layoutInfo.id());
				return;
			}catch (Exception e) {
				Log.e(BaseApplication.TAG, "inject layout failed for fragment.", e);
			}
		}else if(object instanceof BaseItemAdapter){
			Field field = null;
			try{
				do{
					try{
						field = objectClass.getDeclaredField("mViewTypeArr");
					}catch(NoSuchFieldException e){
					}
					if(field != null){
						break;
					}
					objectClass = objectClass.getSuperclass();
				}while(objectClass != null);
				
				if(field == null){
					throw new IllegalStateException("can not find SparseIntArray: mViewTypeArr, buggy");
				}
				field.setAccessible(true);
				// The array must already exist on the adapter. A null value makes put throw, and
				// the error is only logged.
				SparseIntArray arr = (SparseIntArray)field.get(object);
				arr.put(0, layoutInfo.id());
				return;
			}catch (Exception e) {
				Log.e(BaseApplication.TAG, "inject layout failed for adapter.", e);
			}
		}
	}
	
	/**
	 * Assigns the view found by id under the object's root view, then may attach the one listener
	 * named in the annotation to it.
	 */
	private static void injectView(final Field field, final Object object){
		if(field.isAnnotationPresent(InjectView.class)){
			InjectView injectView = field.getAnnotation(InjectView.class);
			
			// Only activities and both fragment kinds yield a root. A null root, such as a
			// fragment before its view exists, makes the lookup throw inside the try and leaves
			// only a log entry.
			View rootView = null;
			if(object instanceof Activity){
				rootView = ((Activity)object).getWindow().getDecorView();
			}else if(object instanceof Fragment){
				rootView = ((Fragment)object).getView();
			}else if(object instanceof android.app.Fragment){
				rootView = ((android.app.Fragment)object).getView();
			}
			try{
				field.set(object, rootView.findViewById(injectView.id()));
			}catch(Exception e){
				Log.e(BaseApplication.TAG, "inject view failed.", e);
			}
			
			// This matches when the declared field type is AbsListView or one of its subclasses.
			if(AbsListView.class.isAssignableFrom(field.getType())){
				// Item click takes precedence: onItemLongClickListener is read only when
				// onItemClickListener is empty.
				if(!TextUtils.isEmpty(injectView.onItemClickListener())){
					try{
						// getMethod finds only public methods, declared or inherited, with exactly
						// these parameter types, e.g. onItemClick(AdapterView, View, int, long). A
						// method with other parameters throws here, and the outer catch logs it.
						final Method method = object.getClass().getMethod(injectView.onItemClickListener(), AdapterView.class, View.class, int.class, long.class);
						if(method == null){
							Log.e(BaseApplication.TAG, "inject onItemClick failed. cannot find onClickListener.");
						}else{
							((AbsListView)field.get(object)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
									try{
										method.invoke(object, parent, view, position, id);
									}catch(Exception e){
										Log.e(BaseApplication.TAG, "call onItemClickListener failed.", e);
									}
								}
							});
						}
					}catch(Exception e){
						Log.e(BaseApplication.TAG, "inject onItemClickListener failed.", e);
					}
				}else if(!TextUtils.isEmpty(injectView.onItemLongClickListener())){
					try{
						final Method method = object.getClass().getMethod(injectView.onItemLongClickListener(), AdapterView.class, View.class, int.class, long.class);
						if(method == null){
							Log.e(BaseApplication.TAG, "inject onItemLongClick failed. cannot find onClickListener.");
						}else{
							((AbsListView)field.get(object)).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
								@Override
								public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
									// Any failure in the call, including a result that is not a
									// Boolean, returns false and leaves the long press unconsumed.
									boolean ret = false;
									try{
										ret = (Boolean)method.invoke(object, parent, view, position, id);
									}catch(Exception e){
										Log.e(BaseApplication.TAG, "call onItemLongClickListener failed.", e);
									}
									return ret;
								}
							});
						}
					}catch(Exception e){
						Log.e(BaseApplication.TAG, "inject onItemLongClickListener failed.", e);
					}
				}
			}else if(View.class.isAssignableFrom(field.getType())){
				// As with lists, click wins over long click when both names are given.
				if(!TextUtils.isEmpty(injectView.onClickListener())){
					try{
						final Method method = object.getClass().getMethod(injectView.onClickListener(), View.class);
						if(method == null){
							Log.e(BaseApplication.TAG, "inject onClick failed. cannot find onClickListener.");
						}else{
							((View)field.get(object)).setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									try{
										method.invoke(object, view);
									}catch(IllegalArgumentException e){
										Log.e(BaseApplication.TAG, "call onClickListener failed. arguments mismatched.", e);
									}catch(IllegalAccessException e){
										Log.e(BaseApplication.TAG, "call onClickListener failed.", e);
									}catch(InvocationTargetException e){
										Log.e(BaseApplication.TAG, "call onClickListener failed.", e);
									}
								}
							});
						}
					}catch(Exception e){
						Log.e(BaseApplication.TAG, "inject onClickListener failed.", e);
					}
				}else if(!TextUtils.isEmpty(injectView.onLongClickListener())){
					try{
						final Method method = object.getClass().getMethod(injectView.onLongClickListener(), View.class);
						if(method == null){
							Log.e(BaseApplication.TAG, "inject onLongClick failed. cannot find onLongClickListener.");
						}else if(!method.getReturnType().isAssignableFrom(boolean.class)){
							Log.e(BaseApplication.TAG, "onLongClickListener must return boolean.");
						}else{
							((View)field.get(object)).setOnLongClickListener(new View.OnLongClickListener() {
								@Override
								public boolean onLongClick(View view) {
									try{
										return (Boolean)method.invoke(object, view);
									}catch(IllegalArgumentException e){
										Log.e(BaseApplication.TAG, "call onLongClickListener failed. arguments mismatched.", e);
									}catch(IllegalAccessException e){
										Log.e(BaseApplication.TAG, "call onLongClickListener failed.", e);
									}catch(InvocationTargetException e){
										Log.e(BaseApplication.TAG, "call onLongClickListener failed.", e);
									}
									// Reached only after a logged failure, so the long press is
									// not consumed.
									return false;
								}
							});
						}
					}catch(Exception e){
						Log.e(BaseApplication.TAG, "inject onLongClickListener failed.", e);
					}
				}
			}
			
		}
	}
	
	private static void injectResource(Field field, Object object){
		if(field.isAnnotationPresent(InjectResource.class)){
			InjectResource ann = field.getAnnotation(InjectResource.class);
			if(TextView.class.isAssignableFrom(field.getType())){
				try{
					TextView view = (TextView)field.get(object);
					// Each attribute is applied only when its id is zero or more; a negative value
					// skips it.
					if(ann.textRes() >= 0){
						view.setText(ann.textRes());
					}
					if(ann.textColorRes() >= 0){
						view.setTextColor(view.getResources().getColor(ann.textColorRes()));
					}
					// Runs after textColorRes, so when both are set the color state list wins.
					// Likewise, backgroundColorRes below overrides backgroundRes.
					if(ann.textColorStateList() >= 0){
						view.setTextColor(view.getResources().getColorStateList(ann.textColorStateList()));
					}
					if(ann.backgroundRes() >= 0){
						view.setBackgroundResource(ann.backgroundRes());
					}
					if(ann.backgroundColorRes() >= 0){
						view.setBackgroundColor(view.getResources().getColor(ann.backgroundColorRes()));
					}
				}catch(Exception e){
					Log.e(BaseApplication.TAG, "inject resource to TextView failed.", e);
				}
			}else if(ImageView.class.isAssignableFrom(field.getType())){
				try{
					ImageView view = (ImageView)field.get(object);
					if(ann.srcRes() >= 0){
						view.setImageResource(ann.srcRes());
					}
					if(ann.backgroundRes() >= 0){
						view.setBackgroundResource(ann.backgroundRes());
					}
					if(ann.backgroundColorRes() >= 0){
						view.setBackgroundColor(view.getResources().getColor(ann.backgroundColorRes()));
					}
				}catch(Exception e){
					Log.e(BaseApplication.TAG, "inject resource to ImageView failed.", e);
				}
			}
			
			// The test asks whether the field type is a supertype, so fields typed String,
			// CharSequence or Object all match. The checks run in order, so an Object field always
			// takes this String branch.
			if(field.getType().isAssignableFrom(String.class)){
				Inject ans = field.getAnnotation(Inject.class);
				// Only a Context, such as an Activity, can resolve the id; for fragments the field
				// is left unchanged. A TextView or ImageView field matches none of these types and
				// falls to the final else.
				if(object instanceof Context && ans != null && ans.res() >= 0){
					try{
						Object[] params = new Object[1];
						params[0] = ((Context)object).getString(ans.res());
						field.set(object, params[0]);
					}catch(Exception e){
						Log.e(BaseApplication.TAG, "inject resource to String failed.", e);
					}
				}
			} else if(field.getType().isAssignableFrom(Drawable.class)){
				Inject ans = field.getAnnotation(Inject.class);
				// Loads through the object's Resources, so the same Context condition applies.
				if(object instanceof Context && ans.res() >= 0){
					try{
						Object[] params = new Object[1];
						params[0] = ((Context)object).getResources().getDrawable(ans.res());
						field.set(object, params[0]);
					}catch(Exception e){
						Log.e(BaseApplication.TAG, "inject resource to Drawable failed.", e);
					}
				}
			} else if(field.getType().isAssignableFrom(Animation.class)){
				Inject ans = field.getAnnotation(Inject.class);
				if(object instanceof Context && ans.res() >= 0){
					try{
						Object[] params = new Object[1];
						// AnimationUtils inflates a new Animation from the id each time inject
						// runs.
						params[0] = AnimationUtils.loadAnimation((Context)object, ans.res());
						field.set(object, params[0]);
					}catch(Exception e){
						Log.e(BaseApplication.TAG, "inject resource to Animation failed.", e);
					}
				}
			} else if(field.getType().isAssignableFrom(Animator.class)){
				
			} else{
				// Here injectService is reached for @InjectResource fields whose type matched none
				// of String, Drawable, Animation or Animator; inject reaches it for @InjectManager.
				injectService(field, object);
			}
		}
	}
	
	/**
	 * Sets a loader or fragment manager matching the field type, taken from the object's own
	 * getters. The branch order decides fields typed as a common supertype. For example, an Object
	 * field matches the first test and receives the support LoaderManager, or nothing if the
	 * object is neither a FragmentActivity nor a support Fragment.
	 */
	private static void injectService(Field field, Object object){
		// The field carries @InjectManager, or @Inject beside @InjectResource.
		if(field.isAnnotationPresent(Inject.class) || field.isAnnotationPresent(InjectManager.class)){
			Class<?> fieldType = field.getType();
			if(fieldType.isAssignableFrom(android.support.v4.app.LoaderManager.class)){
				if(field.getType().isAssignableFrom(android.support.v4.app.LoaderManager.class)){
					try{
						// An object of any other type leaves the field unchanged, without logging.
						if(object instanceof FragmentActivity){
							field.set(object, ((FragmentActivity)object).getSupportLoaderManager());
						}else if(object instanceof Fragment){
							field.set(object, ((Fragment)object).getLoaderManager());
						}
					}catch(Exception e){
						Log.e(BaseApplication.TAG, "inject resource to v4 LoaderManager failed.", e);
					}
				}
			} else if(fieldType.isAssignableFrom(android.app.LoaderManager.class)){
				if(field.getType().isAssignableFrom(android.app.LoaderManager.class)){
					try{
						if(object instanceof Activity){
							field.set(object, ((Activity)object).getLoaderManager());
						}else if(object instanceof android.app.Fragment){
							field.set(object, ((android.app.Fragment)object).getLoaderManager());
						}
					}catch(Exception e){
						Log.e(BaseApplication.TAG, "inject resource to LoaderManager failed.", e);
					}
				}
			} else if(fieldType.isAssignableFrom(android.support.v4.app.FragmentManager.class)){
				if(field.getType().isAssignableFrom(android.support.v4.app.FragmentManager.class)){
					try{
						if(object instanceof FragmentActivity){
							field.set(object, ((FragmentActivity)object).getSupportFragmentManager());
						}else if(object instanceof Fragment){
							// A fragment receives the manager it is attached to, as returned by
							// getFragmentManager, not its child manager.
							field.set(object, ((Fragment)object).getFragmentManager());
						}
					}catch(Exception e){
						Log.e(BaseApplication.TAG, "inject resource to v4 FragmentManager failed.", e);
					}
				}
			} else if(fieldType.isAssignableFrom(android.app.FragmentManager.class)){
				if(field.getType().isAssignableFrom(android.app.FragmentManager.class)){
					try{
						if(object instanceof Activity){
							field.set(object, ((Activity)object).getFragmentManager());
						}else if(object instanceof android.app.Fragment){
							field.set(object, ((android.app.Fragment)object).getFragmentManager());
						}
					}catch(Exception e){
						Log.e(BaseApplication.TAG, "inject resource to FragmentManager failed.", e);
					}
				}
			}
		}
	}
	
	public static void injectListeners(Method method, Object object){
		InjectListener injectListener = method.getAnnotation(InjectListener.class);
		if(injectListener == null){
			return;
		}
		
		View rootView = null;
		if(object instanceof Activity){
			rootView = ((Activity)object).getWindow().getDecorView();
		}else if(object instanceof Fragment){
			rootView = ((Fragment)object).getView();
		}else if(object instanceof android.app.Fragment){
			rootView = ((android.app.Fragment)object).getView();
		}else{
			Log.e(BaseApplication.TAG, "inject listener failed. can not find view.");
			return;
		}
		
		// Each id in the annotation gets the same method. The first id with no view ends the loop,
		// so ids {a, b, c} with b missing bind only a.
		for(int id : injectListener.ids()){
			View view = rootView.findViewById(id);
			if(view == null){
				Log.e(BaseApplication.TAG, String.format("inject listener failed. can not find view by id(%d)", id));
				return;
			}
			injectListenerExternal(injectListener, view, method, object);
		}
	}
	
	private static void injectObject(Field field, Object object){
		Class<?> fieldType = field.getType();
		InjectObject injector = field.getAnnotation(InjectObject.class);
		
		// Primitive fields are skipped, since no constructor can produce them.
		if(injector == null || fieldType.isPrimitive()){
			return;
		}
		
		if(injector.isSingleton()){
			// A cached singleton is reused only if present. On a miss, creation continues below
			// and stores its result.
			Object target = mSingletonObjs.get(fieldType);
			if(target != null){
				try{
					field.set(object, target);
					return;
				}catch(Exception e){
					Log.e(BaseApplication.TAG, "inject object failed.", e);
					return;
				}
			}
		}
		
		Class<?> factory = injector.factory();
		// Void.class marks that no factory was given.
		if(factory != Void.class){
			// if has factory method
			List<Method> allMethods = new ArrayList<Method>();
			// Collects methods of the factory class and its superclasses, so a static factory
			// inherited from a parent is found.
			do{
				Collections.addAll(allMethods, factory.getDeclaredMethods());
				factory = factory.getSuperclass();
			}while(factory != null);
			
			Method factoryMethod = null;
			for(Method m : allMethods){
				// The first static method carrying @InjectObject decides. If it takes parameters
				// it is rejected, the search still stops, and the constructor below is used.
				// getDeclaredMethods has no fixed order, so with several such methods it is
				// unspecified which one wins.
				if(m.isAnnotationPresent(InjectObject.class) && Modifier.isStatic(m.getModifiers())){
					if(m.getParameterTypes().length == 0){
						factoryMethod = m;
					}else{
						Log.e(BaseApplication.TAG, "the method related to @InjectObject must not contains parameter.");
						factoryMethod = null;
					}
					break;
				}
			}
			
			if(factoryMethod != null){
				// execute factory method
				try{
					// The factory is static, so it is invoked with a null receiver. A result that
					// does not fit the field type makes field.set throw into the catch.
					Object target = factoryMethod.invoke(null, new Object[0]);
					if(injector.isSingleton()){
						mSingletonObjs.put(fieldType, target);
					}
					field.set(object, target);
					return;
				}catch(Exception e){
					Log.e(BaseApplication.TAG, "inject object failed.", e);
				}
			}
			
			// factory method not found or failed.
			try{
				// empty constructor
				Object target = injector.factory().getDeclaredConstructor().newInstance();
				if(injector.isSingleton()){
					mSingletonObjs.put(fieldType, target);
				}
				field.set(object, target);
				return;
			}catch(Exception e){
				Log.e(BaseApplication.TAG, "inject object failed.", e);
				return;
			}
		}else{
			// empty constructor
			try{
				// Interfaces, abstract types and classes without a no-arg constructor fail here
				// and leave the field unchanged.
				Object target = field.getType().getDeclaredConstructor().newInstance();
				if(injector.isSingleton()){
					mSingletonObjs.put(fieldType, target);
				}
				field.set(object, target);
				return;
			}catch(Exception e){
				Log.e(BaseApplication.TAG, "inject object failed.", e);
				return;
			}
		}
	}
	
	/**
	 * Attaches listeners to one view that call the annotated method reflectively on object. Click
	 * and long click are exclusive, but the expandable and list flags are independent, so one
	 * method can be registered for several events at once.
	 */
	private static void injectListenerExternal(final InjectListener injectListener, final View view, final Method method, final Object object){
		
		if(injectListener.isClick()){
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try{
						method.invoke(object, v);
					}catch(IllegalArgumentException e){
						Log.e(BaseApplication.TAG, "call onClickListener failed. arguments mismatched.", e);
					}catch(IllegalAccessException e){
						Log.e(BaseApplication.TAG, "call onClickListener failed.", e);
					}catch(InvocationTargetException e){
						Log.e(BaseApplication.TAG, "call onClickListener failed.", e);
					}
				}
			});
		}else if(injectListener.isLongClick()){
			view.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// The return type is checked at event time, not at binding. A mismatched
					// method still installs a listener, which logs and returns false on each long
					// press.
					if(!method.getReturnType().isAssignableFrom(boolean.class)){
						Log.e(BaseApplication.TAG, "onLongClickListener must return boolean.");
					}else{
						try{
							return (Boolean)method.invoke(object, v);
						}catch(IllegalArgumentException e){
							Log.e(BaseApplication.TAG, "call onLongClickListener failed. arguments mismatched.", e);
						}catch(IllegalAccessException e){
							Log.e(BaseApplication.TAG, "call onLongClickListener failed.", e);
						}catch(InvocationTargetException e){
							Log.e(BaseApplication.TAG, "call onLongClickListener failed.", e);
						}
					}
					return false;
				}
			});
		}
		
		// ExpandableListView is tested first because it is itself an AbsListView. In this branch
		// the item click flags are not applied.
		if(view instanceof ExpandableListView){
			if(injectListener.isGroupClick()){
				((ExpandableListView)view).setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
					@Override
					public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
						if(!method.getReturnType().isAssignableFrom(boolean.class)){
							Log.e(BaseApplication.TAG, "onGroupClickListener must return boolean.");
						}else{
							try{
								// Invoked with (ExpandableListView, View, int, long). The method's
								// parameters must accept these, or invoke throws
								// IllegalArgumentException, which is logged.
								return (Boolean)method.invoke(object, parent, v, groupPosition, id);
							}catch(IllegalArgumentException e){
								Log.e(BaseApplication.TAG, "call onGroupClickListener failed. arguments mismatched.", e);
							}catch(IllegalAccessException e){
								Log.e(BaseApplication.TAG, "call onGroupClickListener failed.", e);
							}catch(InvocationTargetException e){
								Log.e(BaseApplication.TAG, "call onGroupClickListener failed.", e);
							}
						}
						return false;
					}
				});
			}
			if(injectListener.isChildClick()){
				((ExpandableListView)view).setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
					@Override
					public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
						if(!method.getReturnType().isAssignableFrom(boolean.class)){
							Log.e(BaseApplication.TAG, "onChildClickListener must return boolean.");
						}else{
							try{
								return (Boolean)method.invoke(object, parent, v, groupPosition, childPosition, id);
							}catch(IllegalArgumentException e){
								Log.e(BaseApplication.TAG, "call onChildClickListener failed. arguments mismatched.", e);
							}catch(IllegalAccessException e){
								Log.e(BaseApplication.TAG, "call onChildClickListener failed.", e);
							}catch(InvocationTargetException e){
								Log.e(BaseApplication.TAG, "call onChildClickListener failed.", e);
							}
						}
						return false;
					}
				});
			}
			if(injectListener.isGroupCollapse()){
				((ExpandableListView)view).setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
					@Override
					public void onGroupCollapse(int groupPosition) {
						try{
							// Collapse and expand pass only the group position, so the method must
							// take a single int.
							method.invoke(object, groupPosition);
						}catch(IllegalArgumentException e){
							Log.e(BaseApplication.TAG, "call onGroupCollapseListener failed. arguments mismatched.", e);
						}catch(IllegalAccessException e){
							Log.e(BaseApplication.TAG, "call onGroupCollapseListener failed.", e);
						}catch(InvocationTargetException e){
							Log.e(BaseApplication.TAG, "call onGroupCollapseListener failed.", e);
						}
					}
				});
			}
			if(injectListener.isGroupExpand()){
				((ExpandableListView)view).setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
					@Override
					public void onGroupExpand(int groupPosition) {
						try{
							method.invoke(object, groupPosition);
						}catch(IllegalArgumentException e){
							Log.e(BaseApplication.TAG, "call onGroupExpandListener failed. arguments mismatched.", e);
						}catch(IllegalAccessException e){
							Log.e(BaseApplication.TAG, "call onGroupExpandListener failed.", e);
						}catch(InvocationTargetException e){
							Log.e(BaseApplication.TAG, "call onGroupExpandListener failed.", e);
						}
					}
				});
			}
		}else if(view instanceof AbsListView){
			// Covers ListView, GridView and other AbsListView views, whose listeners pass
			// (AdapterView, View, int, long).
			if(injectListener.isItemClick()){
				((AbsListView)view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
						try{
							method.invoke(object, parent, v, position, id);
						}catch(IllegalArgumentException e){
							Log.e(BaseApplication.TAG, "call onItemClickListener failed. arguments mismatched.", e);
						}catch(IllegalAccessException e){
							Log.e(BaseApplication.TAG, "call onItemClickListener failed.", e);
						}catch(InvocationTargetException e){
							Log.e(BaseApplication.TAG, "call onItemClickListener failed.", e);
						}
					}
				});
			}
			if(injectListener.isItemLongClick()){
				((AbsListView)view).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
						// Same return check as for long click: only a primitive boolean result is
						// passed back, otherwise the press is not consumed.
						if(!method.getReturnType().isAssignableFrom(boolean.class)){
							Log.e(BaseApplication.TAG, "onItemLongClickListener must return boolean.");
						}else{
							try{
								return (Boolean)method.invoke(object, parent, v, position, id);
							}catch(IllegalArgumentException e){
								Log.e(BaseApplication.TAG, "call onItemLongClickListener failed. arguments mismatched.", e);
							}catch(IllegalAccessException e){
								Log.e(BaseApplication.TAG, "call onItemLongClickListener failed.", e);
							}catch(InvocationTargetException e){
								Log.e(BaseApplication.TAG, "call onItemLongClickListener failed.", e);
							}
						}
						return false;
					}
				});
			}
			

		}
	}
	
}
