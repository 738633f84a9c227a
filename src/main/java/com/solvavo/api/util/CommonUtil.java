/*
 * Static helpers shared by widget and script-bridge code. They add and remove widgets in the
 * script VM's parent scope using reference counts, build native clones of widget trees, and
 * convert indices and values between the script VM and Java. They also cover small byte, stream,
 * file, display and manifest tasks. The scope helpers tell the VM only when a widget's count moves
 * between 0 and 1, while the clone path calls the VM directly. Script-facing conversions branch on
 * KonyMain.isLua() and KonyMain.isJS(), so the same input can give different results per VM. The
 * only mutable state is the static hasDoLayoutCallback flag and the lazily built cache of doubles.
 */
package com.solvavo.api.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.collection.LruCache;

import com.solvavo.android.KonyApplication;
import com.solvavo.android.KonyMain;
import com.solvavo.api.ui.KonySkin;
import com.solvavo.api.ui.LuaContainer;
import com.solvavo.api.ui.LuaWidget;
import com.solvavo.api.ui.flex.LuaFlexLayout;
import com.solvavo.libintf.Library;
import com.solvavo.vm.Function;
import com.solvavo.vm.LuaNil;
import com.solvavo.vm.LuaTable;
import com.solvavo.vmintf.IKonyVM;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import obfuscation.CharKeyC;
import obfuscation.CharKeyB;
import obfuscation.CharKeyA;
import obfuscation.StringDecoder;

public class CommonUtil{
	
	/**
	 * Tag passed with every log call made from these helpers.
	 */
	public static final String TAG = "CommonUtil";
	
	/**
	 * Directions of the index conversion done by convertIndex
	 */
	public static final int INDEX_FROM_SCRIPT = 0;
	public static final int INDEX_TO_SCRIPT = 1;
	
	/**
	 * 
	 * Param types enumerated
	 */
	public static final int PARAM_TYPE_BOOLEAN = 0;
	/**
	 * Checked by isValidParamType and convertStringToParamType; any other paramType value is
	 * treated as unknown there.
	 */
	public static final int PARAM_TYPE_DOUBLE = 1;
	public static final int PARAM_TYPE_STRING = 2;
	
	/**
	 * Shared result of checkDoLayoutCallbackInCloneContainer; only ever set to true during a scan,
	 * so it must be reset to false before a new scan, as createFlexContainerNativeClone does.
	 */
	private static boolean hasDoLayoutCallback = false;
	/**
	 * Cache of boxed doubles keyed by their integer value
	 */
	private static LruCache<Integer, Double> cachedDoubles;

	static {
		// Class lookup whose failure is ignored
		try {
			Class.forName("");
		} catch (Exception e) {
		}
	}
	
	/**
	 * Source bytes follow target bytes, so [1,2] plus [3] gives [1,2,3]; a null argument fails on
	 * its length.
	 */
	public static byte[] addByteArrays(final byte[] target, final byte[] source){
		final byte[] result = new byte[target.length + source.length];
		System.arraycopy(target, 0, result, 0, target.length);
		System.arraycopy(source, 0, result, target.length, source.length);
	    return result;
	}

	
	/**
	 * Only a widget whose count is still 0 is handed to the VM; the count is then raised in every
	 * case, so a widget added to two parents reaches 2 and is scoped once.
	 */
	public static void addToParentScope(LuaWidget dummyParent, LuaWidget child){
		// Update reference count of the child, if reference count
		// is 0 then only we will add the child to the parent
		// as a non-zero value indicates that the child is already
		// added to another parent
		int refCount = child.getReferenceCount();
		KonyApplication.getKonyLoggerInstance().log(0, TAG,
				"************** Reference count of " + child.getID() + ": " + refCount);
		if(refCount == 0){
			KonyMain.getVM().addToParentScope(dummyParent, child);
		}
		
		child.increaseReferenceCount();
	}

	/**
	 * An empty list does nothing; a single widget goes through the one-widget overload.
	 */
	public static void addToParentScope(LuaWidget dummyParent, ArrayList<LuaWidget> widgets){
		int size = widgets.size();
		if(size == 1){
			addToParentScope(dummyParent, widgets.get(0));
		}else if(size > 1){
			// Works on an array copy, and each widget's count is raised before the next is read,
			// so a widget listed twice with count 0 is collected once (second read sees 1).
			LuaWidget[] widgetArray = widgets.toArray(new LuaWidget[size]);
			ArrayList<LuaWidget> widgetsToAdd = null;
			for(int i=0; i<size; i++){
				LuaWidget widget = widgetArray[i];
				int refCount = widget.getReferenceCount();
				KonyApplication.getKonyLoggerInstance().log(0, TAG, 
						"************** Reference count of " + widget.getID() + ": " + refCount);
				if(refCount == 0){
					if(widgetsToAdd == null){
						widgetsToAdd = new ArrayList<LuaWidget>();
					}
					widgetsToAdd.add(widget);
				}
				//increase reference count
				widget.increaseReferenceCount();
			}
			// All newly scoped widgets are passed to the VM in one call instead of one call per
			// widget.
			if((widgetsToAdd != null) && (!widgetsToAdd.isEmpty())){
				KonyMain.getVM().addToParentScope(dummyParent, widgetsToAdd);
			}
		}
	}
	
	public static String bytesToHex(byte[] in) {
	    StringBuilder builder = new StringBuilder();
	    for(byte b : in) {
	        builder.append(String.format("", b));
	    }
	    return builder.toString();
	}
	 /**
     * Converts the given byte array into string.
     **/
    public static String bytesToString(byte[] bytes){
    	if(bytes == null)
    		return null;
    	
    	StringBuffer sb = new StringBuffer();
    	for(int i=0; i< bytes.length; i++){
    		sb.append((char) bytes[i]);
    	}
    	return sb.toString();
    }

    
    /**
     * Checks whether the widget or any of its children has a doLayout or drag event callback
     */
    public static boolean checkDoLayoutCallbackInCloneContainer(LuaWidget widget){
    	if(widget.getTable(LuaWidget.ATTR_WIDGET_DO_LAYOUT) != LuaNil.nil 
    			|| widget.getTable(LuaWidget.ATTR_WIDGET_DRAG_EVENT) != LuaNil.nil){
    		hasDoLayoutCallback = true;
    	}
    	if(widget instanceof LuaContainer){
    		ArrayList<LuaWidget> childWidgets = ((LuaContainer)widget).childwidgets;
    		int size = childWidgets.size();
    		for(int i=0; i<size;){
    			if(!hasDoLayoutCallback){
    				checkDoLayoutCallbackInCloneContainer(childWidgets.get(i));
    				i++;
    			}else{
					break;
    			}
    		}
    	}
    	return hasDoLayoutCallback;
    }
	/**
	 * Converts the given index to the respective index in the script VM. 
	 * The function parameter value indicates whether the index has to be converted from script to 
	 * respective java values or vice versa. 
	 * Returns unchanged value if the VM is not lua.
	 * INDEX_FROM_SCRIPT constant indicates the index conversion from script VM to java VM
	 * INDEX_TO_SCRIPT constant indicates the index conversion from java VM to script VM
	 */
	public static int convertIndex(int index, int function){
		
		if(KonyMain.isLua()){
			if(function == INDEX_FROM_SCRIPT){
				index--;
			}else if(function == INDEX_TO_SCRIPT){
				index++;
			}
		}
		return index;
	}
		
	/**
	 * intValue truncates, so a Lua value of 2.7 becomes 1 and a JS value of 2.7 becomes 2.
	 */
	public static List<Integer> convertIndicesFromScript(List<Double> fromList){
		int size = fromList.size();
		ArrayList<Integer> toList = new ArrayList<Integer>(size);
		if(KonyMain.isLua()){
			for(int i=0; i<size; i++){
				toList.add(fromList.get(i).intValue()-1);
			}
		}else{
			for(int i=0; i<size; i++){
				toList.add(fromList.get(i).intValue());
			}
		}
		return toList;
	}
	
	/**
	 * Returns null when the VM is neither JS nor Lua; values come from the shared double cache, so
	 * equal indices share one Double.
	 */
	public static LuaTable convertIndicesToScript(List<Integer> fromList){
		int size = fromList.size();
		LuaTable toList = null;
		if(KonyMain.isJS()){
			toList = new LuaTable(size, 0);
			for(int i=0; i<size; i++){
				toList.add(getCachedDouble(fromList.get(i)));
			}
		}else if(KonyMain.isLua()){
			toList = new LuaTable(size, 0);
			for(int i=0; i<size; i++){
				toList.add(getCachedDouble(fromList.get(i)+1));
			}
		}
		return toList;
	}
	/**
	 * Converts the LuaTable to HashTable if argument is not null else returns null.
	 * An empty HashTable is returned when the table has no convertible entries.
	 */
	public static Hashtable convertLuaTableMapToHashtable(LuaTable response){
		KonyApplication.getKonyLoggerInstance().log(0, TAG,
				"convertLuaTableMapToHashtable is called ");
		if(response == null)
			return null;
		Hashtable responseTable = convertLuaTableToHashtable(response);
		if(responseTable == null){
			responseTable = new Hashtable();
		}
		return responseTable;
	}
	
	/**
	 * A Hashtable argument is stored in the result directly, not copied, so later changes to
	 * either are visible in both. A HashMap, including a LinkedHashMap, is copied into a new
	 * Hashtable, which throws on null keys or values. Any other Map type leaves the new table's
	 * own map in place.
	 */
	public static LuaTable convertMapToLuaTable(Map<String, Object> responseMap){
		KonyApplication.getKonyLoggerInstance().log(0, TAG,
				"convertMapToLuaTable is called ");
		if(responseMap == null)
			return null;
		LuaTable result = new LuaTable();
		if(responseMap instanceof Hashtable){
			result.map = (Hashtable)responseMap;
		}else if(responseMap instanceof HashMap<?, ?>){
			Hashtable newTable = new Hashtable();
			newTable.putAll(responseMap);
			result.map = newTable;
		}
		return result;
	}
	
	/**
	 * Rounds to the nearest second: 1500 gives 2, 1499 gives 1, and -1500 gives -1 because
	 * Math.round rounds halves up.
	 */
	public static int convertMilliSecondsToSeconds(int milliSeconds){
		return (int)Math.round((double)milliSeconds/1000);
	} 

	/**
	 * Exceeds int range above 2147483 seconds and wraps around.
	 */
	public static int convertSecondsToMilliSeconds(int seconds){
		return seconds * 1000;
	}	

	/**
	 * Resets the shared flag first so a match from an earlier scan cannot leak in; clones
	 * synchronously only when a doLayout or drag callback exists somewhere in the tree or
	 * automation is enabled.
	 */
	public static void createFlexContainerNativeClone(final LuaWidget widget, final LuaWidget widgetToAdd){
        hasDoLayoutCallback = false;
        checkDoLayoutCallbackInCloneContainer(widget);
		if(hasDoLayoutCallback || KonyApplication.automationEnabled){
            widget.setTable("cloneId", System.currentTimeMillis());
    		CommonUtil.createNativeCloneInternal(widget,widgetToAdd,false);
        }
	}
	
	/**
	 * Runs later on the Lua handler's thread, so the clone does not exist yet when this method
	 * returns; createNativeCloneSync does the same work at once on the calling thread.
	 */
	public static void createNativeClone(final LuaWidget widget, final LuaWidget widgetToAdd){
		KonyMain.getLuaHandler().post(new Runnable() {
			
			@Override
			public void run() {
				// Stamps the widget with the current time in milliseconds before cloning, as both
				// other entry points do.
				widget.setTable("cloneId", System.currentTimeMillis());
				createNativeCloneInternal(widget, widgetToAdd,false);				
			}
		});
	}
	
	/**
	 * Already cloned widgets are skipped with their whole subtree. Children are cloned with
	 * isRecursive true and no target, and then added to their container's scope in one call. The
	 * widget itself is added to widgetToAdd last. These scope calls go to the VM directly, so
	 * reference counts are not touched.
	 */
	public static void createNativeCloneInternal(LuaWidget widget, LuaWidget widgetToAdd, boolean isRecursive){
		if(widget.isJsObjectCloneCreated()){
			return;
		}
		IKonyVM vm = KonyMain.getVM();
		widget.createNativeClone(isRecursive);
		if(widget instanceof LuaContainer){
			ArrayList<LuaWidget> childWidgets = ((LuaContainer)widget).childwidgets;
			int size = childWidgets.size();
			for(int i=0; i<size; i++){
				createNativeCloneInternal(childWidgets.get(i), null,true);
			}
			vm.addToParentScope(widget,childWidgets);
		}

		if(widgetToAdd != null){
			ArrayList<LuaWidget> childwidgets = new ArrayList<LuaWidget>(1);
			childwidgets.add(widget);
			vm.addToParentScope(widgetToAdd, childwidgets);			
		}
	}

	public static void createNativeCloneSync(final LuaWidget widget, final LuaWidget widgetToAdd){
		widget.setTable("cloneId", System.currentTimeMillis());
		createNativeCloneInternal(widget, widgetToAdd, false);
	}
	
	/**
	 * Returns false for a null or missing path. When listFiles gives null, the path is deleted and
	 * true is returned whatever the delete result. Otherwise the result of deleting the path
	 * itself is returned, and the children's results are ignored.
	 */
	public static boolean deleteDirectory(File path) {
	    try {
	    if( path != null && path.exists() ) {
	      File[] files = path.listFiles();
	      if (files== null) {
	        path.delete();
	        return true;
	      }
	      for(int i=0; i<files.length; i++) {
	         File file = files[i];
	         Method method = Class.forName(StringDecoder.decodeWithTwoKeys("",
	        		 (char) (CharKeyA.getKey() ^ 0x19408922),
	        		 (char) (CharKeyA.getKey() ^ 0x194089b5)))
	        		 .getMethod(StringDecoder.decodeWithTwoKeys("",
	        		 (char) (CharKeyA.getKey() ^ 0x194089d6),
	        		 (char) (CharKeyA.getKey() ^ 0x194089b3)));
	         Object result;
	         try {
	        	 result = method.invoke(file, new Object[0]);
	         } catch (InvocationTargetException e) {
	        	 // Unwraps the reflected call's failure so the outer catch rethrows the real
	        	 // cause, unchecked, through sneakyThrow.
	        	 throw e.getCause();
	         }
	         // the reflected call's result selects recursive or plain deletion
	         if((Boolean) result) {
	           deleteDirectory(files[i]);
	         }
	         else {
	           files[i].delete();
	         }
	      }
	      return( path.delete() );
	    }
	    return false;
	    } catch (Throwable ex) {
	    	throw sneakyThrow(ex);
	    }
	  }

	
	/**
	 * A null path makes the File constructor throw NullPointerException.
	 */
	public static boolean deleteDirectory(String path) {
		File directory = new File (path);
		return deleteDirectory(directory);
	}
	
	/**
	 * Always throws ClassNotFoundException.
	 */
	public static void dummyMethodToThrowClassNotFoundException() throws ClassNotFoundException{
		Class.forName("dummy");
	}
	
	/**
	 * Returns a byte array from an InputStream.
	 */
	public static byte[] getByteArrayFromInputStream(InputStream is) throws IOException{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		final int bufferLength = 1024;
		final byte[] buffer = new byte[bufferLength];
		int length = 0;
		while( (length = is.read(buffer, 0, bufferLength)) != -1){
		    baos.write(buffer, 0, length);
		}
		baos.flush();     
		return baos.toByteArray();
	}
	
	
	/**
	 * The 50-entry cache is built on first use; a miss calls create, which boxes the key, and the
	 * result is stored, so repeated small indices reuse the same Double object.
	 */
	public static Double getCachedDouble(int value){
		if(cachedDoubles == null){
			cachedDoubles = new LruCache<Integer, Double>(50){
				@Override
				public Double create(Integer key) {
					KonyApplication.getKonyLoggerInstance().log(0, TAG,
							"Creating an entry in cached doubles for " + key);
					return new Double(key);
				}
			};
		}
		return cachedDoubles.get(value);
	}
	
	/**
	 * Returns the converted parameter value based on its type
	 * @param value - value extracted from JSON data
	 * @param paramType - type of value required
	 * @return converted value
	 */
	public static Object getConvertedParamValue(Object value, int paramType){
		if(KonyMain.isJS()){
			Object retValue = null;
			if((value != null) && (value != LuaNil.nil)){
				if(isValidParamType(value, paramType)){
					retValue = value;
				}else{
					try{
						// Attempt to convert the value from string to respective type
						retValue = convertStringToParamType(value.toString(), paramType);
					}catch(Exception e){
					}
				}
			}
			return retValue;
		}else{
			return value;
		}
	}
	
	/**
	 * Returns the converted parameter value based on its type else returns the default value
	 * specified
	 * @param value - value extracted from JSON data
	 * @param paramType - type of value required
	 * @param defaultValue - default value to be returned
	 * @return converted value or default
	 */
	public static Object getConvertedParamValueOrDefaultValue(Object value, int paramType, Object defaultValue){
		// A conversion result of null, including a failed parse, is replaced by the default.
		Object returnedObject = CommonUtil.getConvertedParamValue(value, paramType);
		return (returnedObject != null) ? returnedObject : defaultValue;
	}

	/**
	 * calculate the device diagonal in inches.
	 */
	public static double getDeviceDiagonalInches()
    {
        // For 1080 by 1920 pixels at 480 dpi on both axes this gives 2.25 and 4 inches and a
        // diagonal of about 4.59.
        DisplayMetrics dm = KonyMain.getAppContext().getResources().getDisplayMetrics();
        float yInches= dm.heightPixels/dm.ydpi;
        float xInches= dm.widthPixels/dm.xdpi;
        double diagonalInches = Math.sqrt(xInches*xInches + yInches*yInches);
        KonyApplication.getKonyLoggerInstance().log(0, TAG, "device diagonal inches = "+diagonalInches);
        return diagonalInches;
    }
    


    /**
     * Maps each method name to its position in the library's array; for a repeated name the later
     * position wins. The capacity of the length with load factor 1 sizes the map for exactly that
     * many entries.
     */
    public static HashMap<String, Integer> getMethodIndicesMap(Library lib){
    	String[] index = lib.getMethods();
    	HashMap<String, Integer> result = new HashMap<String, Integer>(index.length, 1);
    	for (int i = 0; i < index.length; i++) {
    		result.put(index[i], i);
		}
		return result;
    }
    
    
	/**
	 * For JS, only the strings "true" and "false" in any case give a Boolean, so "TRUE" gives true
	 * and "yes", null or nil give null; other VMs get the value back unchanged.
	 */
	public static Object getStrictBooleanValue(Object value) {
		if(KonyMain.isJS()){
			if (value == null || value == LuaNil.nil)
				return null;
			try {
				String stringValue = value.toString();
				if (stringValue.equalsIgnoreCase("true")) {
					return true;
				} else if (stringValue.equalsIgnoreCase("false")) {
					return false;
				}
			} catch (Exception e) {
			}
			return null;
		}else{
			return value;
		}
	}
	
    /**
     * Invoke the addWidgets and init on a FlexLayout and, recursively, on its master flex layouts.
     */
    public static void invokeAddWidgetsInit(LuaFlexLayout parent){
        // Every layout in the master tree gets addWidgets before any of them gets init.
        parent.addWidgets();
        masterAddWidgets(parent.getMasters());
        parent.init();
        masterInit(parent.getMasters());
    }
    
    /**
     * Returns false when the context cannot be obtained or the reflected lookup fails. It returns
     * true only when the application's manifest metadata holds a non-null value under the maps
     * key. A non-string value there throws ClassCastException, which is caught and logged, leaving
     * false. Other failures of the reflective lookup itself are rethrown unchecked.
     */
    public static Boolean isMapV2KeyAdded() {
	    try {
		Boolean value = false;
		String key = null;
		Context context;
		try {
		    context = KonyMain.getAppContext();
		} catch (Exception e) {
		    KonyApplication.getKonyLoggerInstance().log(2, "CommonUtil", Log.getStackTraceString(e));
		    return value;
		}
		Method method = Class.forName(StringDecoder.decodeWithThreeKeys("",
			(char) (CharKeyC.getKey() ^ 0x3d32bc8a),
			(char) (CharKeyA.getKey() ^ 0x1940890f),
			(char) (CharKeyB.getKey() ^ 0x87572d3a)))
			.getMethod(StringDecoder.decodeWithTwoKeys("",
			(char) (CharKeyB.getKey() ^ 0x87572d1f),
			(char) (CharKeyA.getKey() ^ 0x194089b3)));
		Object result;
		try {
		    try {
			result = method.invoke(context, new Object[0]);
		    } catch (InvocationTargetException e) {
			throw e.getCause();
		    }
		} catch (Exception e) {
		    KonyApplication.getKonyLoggerInstance().log(2, "CommonUtil", Log.getStackTraceString(e));
		    return value;
		}
		// The reflected call's result is used as the PackageManager for the metadata lookup.
		PackageManager manager = (PackageManager) result;
		try {
		    ApplicationInfo app = manager.getApplicationInfo(context.getPackageName(),PackageManager.GET_META_DATA);
		    if (app != null && app.metaData != null)
			key = (String) app.metaData.get("com.google.android.maps.v2.API_KEY");
		    if (key != null)
			value = true;
		    KonyApplication.getKonyLoggerInstance().log(0, "CommonUtil", "Maps v2 API key added: " + value);
		} catch (Exception e) {
		    KonyApplication.getKonyLoggerInstance().log(2, "CommonUtil", Log.getStackTraceString(e));
		}
		return value;
	    } catch (Throwable ex) {
		throw sneakyThrow(ex);
	    }
    }
		
    /**
     * Anything Double.parseDouble accepts counts, so " 12 ", "NaN" and "Infinity" give true. A
     * null argument throws NullPointerException, which is not caught here.
     */
    public static boolean isNumeric(String str) {  
    	try {  
    		Double.parseDouble(str);  
    	}  
    	catch(NumberFormatException nfe) {  
    		return false;  
    	}  
    	return true;  
    }
    
    /**
     * Depth-first, in pre-order: each master is handled before its own masters.
     */
    public static void masterAddWidgets(Vector<LuaFlexLayout> masters){
        for(LuaFlexLayout master:masters){
            master.addWidgets();
            masterAddWidgets(master.getMasters());
        }
    }
    public static void masterInit(Vector<LuaFlexLayout> masters){
        for(LuaFlexLayout master:masters){
            master.init();
            masterInit(master.getMasters());
        }
    }        
    /**
     * Returns the same instance when properties is null or empty, and otherwise a copy. Only the
     * "background_image" key is applied: nil clears the image, and any other value must be a
     * String or the cast throws.
     */
    public static KonySkin overrideSkinProperties(KonySkin skin, LuaTable properties) {

    	// Updated the skin if properties is not null
    	// otherwise return the same skin instance
    	if(properties == null){
    		return skin;
    	}
    	Enumeration keys = properties.map.keys();
    	if(!keys.hasMoreElements()){
    		return skin;
    	}
    	KonySkin newSkin = new KonySkin(skin);
    	while(keys.hasMoreElements()){
    		String key = (String)keys.nextElement();
    		Object value = properties.getTable(key);
    		if (key.intern() == "background_image") {
				// value can be a nil or a string
				if (value == LuaNil.nil) {
					// Background image is removed
					newSkin.setBackgroundImageFileName(null);
				} else {
					newSkin.setBackgroundImageFileName((String) value);
				}
			}
    	}
    	return newSkin;
    }
    /**
     * This method will convert pixel to dp.
     */
    public static int pxToDp(int px){
        DisplayMetrics displayMetrics = KonyMain.getAppContext().getResources().getDisplayMetrics();
        // Dividing by the float density keeps the fraction before rounding, so 3 pixels at density
        // 2.0 gives 1.5 and rounds to 2.
        int dp = Math.round(px / (displayMetrics.density));
        return dp;
    }
    
    /**
     * Does nothing when cb is null. Otherwise the callback goes in the message's obj and the data
     * in its bundle under "key0", with message code 7. The message is sent to the handler of the
     * current thread rather than invoked here.
     */
    public static void raiseCallback(LuaTable data, Function cb) {
		/**
		 * Doing the async operation for the native call
		 */
    	if(cb != null){
    		Bundle argBundle = new Bundle(1);
    		argBundle.putSerializable("key0", data);
    		Message msg = Message.obtain();
    		msg.what = 7;
    		msg.obj = cb;
    		msg.setData(argBundle);
    		KonyMain.getCurrentThreadHandler().sendMessage(msg);
    	}
	}
    
    /**
     * Returns null without a context. A failed open or load is logged and returns an empty or
     * partly loaded Properties rather than null.
     */
    public static Properties readPropertiesFromAssetFile(String filePath) {
		Context context = KonyApplication.getAppContext();
		if (context == null) {
			return null;
		}
		Properties properties = new Properties();
		InputStream is = null;
		try {
			is = context.getAssets().open(filePath);
			properties.load(is);
		} catch (IOException e) {
			KonyApplication.getKonyLoggerInstance().log(0, TAG, e.getMessage() + "");
		}
		safeCloseStream(is);
		return properties;
	}
    
	/**
	 * Reads the content of a file from internal storage.
	 * 
	 * @param fileName
	 */
	public static String readtextFileFromInternalStorage(String fileName){
		KonyApplication.getKonyLoggerInstance().log(2, TAG,
					"readtextFileFromInternalStorage is called");
			if(fileName == null){
				KonyApplication.getKonyLoggerInstance().log(2, TAG,
						"fileName is null");
				return null;
			}
			String content = null;
			BufferedReader myReader = null;
			try {
				FileInputStream fIn = KonyMain.getAppContext().openFileInput(fileName);
				myReader = new BufferedReader(new InputStreamReader(fIn));
				String aDataRow = "";
				StringBuffer aBuffer = new StringBuffer();
				while ((aDataRow = myReader.readLine()) != null) {
					aBuffer.append(aDataRow).append("\n");
				}
				content = aBuffer.toString();
				KonyApplication.getKonyLoggerInstance().log(0, TAG,
						"File Content =  "+content);
			} catch (FileNotFoundException e) {
				KonyApplication.getKonyLoggerInstance().log(2, TAG,
						e.toString());
			} catch (Exception e){
				KonyApplication.getKonyLoggerInstance().log(2, TAG,
						e.toString());
			}
			// Closing the reader also closes the file stream it wraps; when the open failed the
			// reader is null and nothing is closed.
			safeCloseStream(myReader);
			return content;
		}

	/**
	 * The count is lowered before it is checked, so a widget added to two parents (count 2) stays
	 * in scope after one removal and leaves the VM scope on the second.
	 */
	public static void removeFromParentScope(LuaWidget parent, LuaWidget child){
		child.decreaseReferenceCount();
		int refCount = child.getReferenceCount();
		KonyApplication.getKonyLoggerInstance().log(0, TAG,
				"************** Reference count of " + child.getID() + ": " + refCount);
		if(refCount == 0){
			KonyMain.getVM().removeFromParentScope(parent, child);			
		}
	}
	

	public static void removeFromParentScope(LuaWidget parent, ArrayList<LuaWidget> children) {
		int size = children.size();
		if(size == 1){
			removeFromParentScope(parent, children.get(0));
		}else if(size > 1){
			// Reduce the reference count of each widget and
			// remove only the widgets with reference count 0
			LuaWidget[] childArray = children.toArray(new LuaWidget[size]);
			ArrayList<LuaWidget> widgetsToRemove = null;
			for(int i=0; i<size; i++){
				LuaWidget widget = childArray[i];
				widget.decreaseReferenceCount();
				int refCount = widget.getReferenceCount();				
				KonyApplication.getKonyLoggerInstance().log(0, TAG,
						"************** Reference count of " + widget.getID() + ": " + refCount);
				if(refCount == 0){
					if(widgetsToRemove == null){
						widgetsToRemove = new ArrayList<LuaWidget>();
					}
					widgetsToRemove.add(widget);
				}
			}
			if((widgetsToRemove != null) && (!widgetsToRemove.isEmpty())){
				KonyMain.getVM().removeFromParentScope(parent, widgetsToRemove);
			}
		}
	}

	/**
	 * Null is ignored, and a failure to close is logged, not thrown.
	 */
	public static void safeCloseStream(Closeable stream) {
    	if (stream != null) {
			try {
				stream.close();
			} catch (Exception e) {
				KonyApplication.getKonyLoggerInstance().log(2, TAG, Log.getStackTraceString(e));
			}
		}
    }
	
    /**
     * Converts the given string into a byte array that is of the same value as the string.
     */
	public static byte[] stringToBytes(String str){
		if(str == null)
			return null;
		
		int len = str.length();
		byte[] bytes = new byte[len];
		for(int i=0; i< len; i++){
			bytes[i] = (byte)str.charAt(i);
		}
		return bytes;
	}

    /**
     * Converts the string value to respective {@link Object}
     * @param value - value extracted from JSON data
     * @param paramType - type of value to be returned
     */
    private static Object convertStringToParamType(Object value, int paramType){
    	switch(paramType){
    		case CommonUtil.PARAM_TYPE_BOOLEAN : 
    			return Boolean.parseBoolean((String)value);
    		case CommonUtil.PARAM_TYPE_DOUBLE : 
    			try{
    				return Double.parseDouble((String)value);
    			}catch(NumberFormatException e){
    				return null;
    			}
    		case CommonUtil.PARAM_TYPE_STRING : 
    			return value.toString();				
			default:
				return value;
    	}
	}
    
    /**
     * Converts a Lua Table to Hashtable
     * @param table
     * @return table as Hashtable or null
     */
	private static Hashtable convertLuaTableToHashtable(LuaTable table){
		if(table != null && table.hashSize() > 0){
			Hashtable result = new Hashtable();
			for(Object key : table.getKeys()){
				Object value = table.getTable(key);
				if(value instanceof LuaTable){
					value = convertLuaTableToJavaObject((LuaTable)value);
				}
				if(value != null)
					result.put(key, value);
			}
			return result;
		}else{
			return null;
		}
	}
	
	/**
	 * A table with array entries becomes an ArrayList of them, with nested tables converted and
	 * its hash part ignored. Otherwise it is converted as a Hashtable, which may be null.
	 */
	private static Object convertLuaTableToJavaObject(LuaTable table){
		if(table == null)
			return null;
		
		Object value = null;
		if(table.arraySize() > 0){
			Object[] arrayValues = table.getArrayValues();
			int size = arrayValues.length;
			ArrayList<Object> result = new ArrayList<Object>();
			for(int i=0; i<size; i++){
				Object arrValue = arrayValues[i];
				if(arrValue instanceof LuaTable){
					arrValue = convertLuaTableToJavaObject((LuaTable)arrValue);
				}
				result.add(arrValue);
			}
			value = result;
		}else{
			value = convertLuaTableToHashtable(table);
		}
		return value;
	}
	
    /**
     * Checks whether the passed object is a valid type or not
     * @param value
     * @param paramType
     */
    private static boolean isValidParamType(Object value, int paramType){
    	switch(paramType){
    		case CommonUtil.PARAM_TYPE_BOOLEAN : 
    			if(value instanceof Boolean){
    				return true;
    			}else{
    				return false;
    			}
    		case CommonUtil.PARAM_TYPE_DOUBLE : 
    			if(value instanceof Double){
    				return true;
    			}else{
    				return false;
    			}
    		case CommonUtil.PARAM_TYPE_STRING :
    			if(value instanceof String){
    				return true;
    			}else{
    				return false;
    			} 
			default:
				return false;
    	}
    }

    /**
     * Rethrows the given throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    	throw (T) thrown;
    }
    
}
