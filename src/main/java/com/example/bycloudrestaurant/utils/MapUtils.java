/*
 * Turns JSON request fields and JDBC rows into maps with lowercase keys, then reads typed values
 * back out of such maps and normalises entries in place. Most readers lowercase the requested name
 * before lookup, so they only find keys stored in lowercase. getMapStrUp uppercases the name
 * instead, and getMapStrdef, getMapDoubleNoLower, removeKey and containsKey match it exactly.
 * Overloads without a default throw when the key is absent, while those taking a default return
 * it. The in-place helpers (setMapCheckBox, emptyToNull, emptyToZero, nullToEmpty) change the
 * caller's map, so later reads see the replaced values.
 */
package com.example.bycloudrestaurant.utils;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MapUtils {
	/**
	 * 转换参数为Map（键转为小写）
	 * 
	 * @param jsdata
	 * @param fieldName
	 * @param mustHave
	 * @return
	 * @throws Exception
	 */
	public static Map<String, Object> getMapFromJson(JSONObject jsdata,String fieldName,boolean mustHave) throws Exception {
		try {
			// The field is read as a string and parsed again, so it may hold a nested object or
			// its JSON text. Each top-level key is lowercased so the getMap* readers can find it.
			String data = jsdata.getString(fieldName);
			JSONObject js = JSONObject.parseObject(data);
			Map<String, Object> map = new HashMap<>();

			Set<?> set = js.keySet();
			for (Iterator<?> iter = set.iterator(); iter.hasNext();) {
				String str = (String) iter.next();
				map.put(str.toLowerCase(), js.get(str));
			}
			// An object with no keys counts as absent: it is an error when mustHave is set,
			// otherwise the result is null.
			if (map.size() == 0)
				{
					if(mustHave==true)
						throw new Exception(fieldName + "不存在数据");
					else
						return null;
				}
			return map;
		} catch (Exception e) {
			{
				// Every failure lands here, including the no-data exception thrown just above;
				// when mustHave is false every failure returns null.
				if(mustHave==true)
				{
					String msg=e.getMessage();
					// An exception with no message is replaced by one naming the field. Exceptions
					// that carry a message, like the no-data one, are rethrown unchanged.
					if(msg==null)
					{
						throw new Exception(fieldName + "参数不能为空");
					}
					else {
						throw e;
					}
				}
				else {
					return null;
				}	
			}
		}
	}

	/**
	 * 字符串替换,null转为空字符串""
	 * 
	 * @param map
	 * @param colname
	 * @return
	 */
	public static String getMapStr(Map<String, Object> map, String colname) throws Exception {
		// A missing key throws, but a key present with a null value gives "".
		String _field = colname.toLowerCase();
		if (!map.containsKey(_field))
			throw new Exception("Map中" + _field + "属性不存在");
		Object _obj = map.get(_field);
		if (_obj == null)
			return ""; // 为空，转为空字符串
		return _obj.toString();
	}

	/**
	 * 字符串替换
	 * 
	 * @param map
	 * @param colname
	 * @param def
	 * @return
	 */
	public static String getMapStr(Map<String, Object> map, String colname, String def) {
		if(map==null)
			return def;
		// Unlike the overload above, a null map, a missing key or a null value all yield def
		// instead of throwing.
		String _field = colname.toLowerCase();
		if (map.containsKey(_field)) {
			Object _obj = map.get(_field);
			if (_obj == null)
				return def; // 为空，返回缺省值
			return _obj.toString();
		}
		return def;
	}
	
	
	/**
	 * 字符串替换
	 * 
	 * @param map
	 * @param colname
	 * @param def
	 * @return
	 */
	public static String getMapStrUp(Map<String, Object> map, String colname, String def) {
		if(map==null)
			return def;
		// Keys are matched in upper case here, so this only finds keys stored in upper case, not
		// those produced by getMapFromJson or rs2Map.
		String _field = colname.toUpperCase();
		if (map.containsKey(_field)) {
			Object _obj = map.get(_field);
			if (_obj == null)
				return def; // 为空，返回缺省值
			return _obj.toString();
		}
		return def;
	}
	
	
	/**
	 * 字符串替换
	 * 
	 * @param map
	 * @param colname
	 * @param def
	 * @return
	 */
	public static String getMapStrdef(Map<String, Object> map, String colname, String def) {
		if(map==null)
			return def;
		// The name is used exactly as given, for maps whose keys keep their original case.
		String _field = colname;
		if (map.containsKey(_field)) {
			Object _obj = map.get(_field);
			if (_obj == null)
				return def; // 为空，返回缺省值
			return _obj.toString();
		}
		return def;
	}
	
	/**
	 * 取非空数值
	 */
	public static String getMapStrNoEmpty(Map<String, Object> map, String colname, String def) {
		if(map==null)return def;
		String _field = colname.toLowerCase();
		if (map.containsKey(_field)) {
			Object _obj = map.get(_field);
			if (_obj == null)return def; // 为空，返回缺省值
			// The text form is also checked, so a value that StringUtils.isEmpty reports as empty
			// yields def, just like null or a missing key.
			String str=_obj.toString();
			if(StringUtils.isEmpty(str))
			{
				return def;
			}
			return str;
		}
		return def;
	}
	
	protected static void throwException(String msg) throws Exception {
		throw new Exception(msg);
	}

	/**
	 * 获取属性，不存在就抛出异常
	 * 
	 * @param map
	 * @param colname
	 * @param errmsg
	 * @return
	 * @throws Exception
	 */
	public static String getMapStrException(Map<String, Object> map, String colname, String errmsg) throws Exception {
		// A null map, missing key, null value or empty text all throw the same caller-supplied
		// message, so the caller controls the wording.
		if(map==null)
		{
			throw new Exception(errmsg);
		}
		String _field = colname.toLowerCase();
		if (!map.containsKey(_field)) {
			throw new Exception(errmsg);
		}
		Object _obj = map.get(_field);
		if (_obj == null) {
			throw new Exception(errmsg);
		}
		if(StringUtils.isEmpty(""+_obj))
		{
			throw new Exception(errmsg);
		}
		return _obj.toString();
	}

	/**
	 * Missing key throws and null gives 0; other text goes to Integer.parseInt, so "12" gives 12
	 * while "12.5" throws NumberFormatException.
	 */
	public static int getMapInt(Map<String, Object> map, String colname) throws Exception {
		String _field = colname.toLowerCase();
		if (!map.containsKey(_field))
			throw new Exception(_field + "属性不存在");
		Object _obj = map.get(_field);
		if (_obj == null)
			return 0; // 为空，转为0
		return Integer.parseInt(_obj.toString());
	}

	public static int getMapInt(Map<String, Object> map, String colname, int def) {
		String _field = colname.toLowerCase();
		// Parse failures are caught, so "abc" or "12.5" return def. A null map also ends as def,
		// because containsKey throws inside the try.
		try {
			if (map.containsKey(_field)) {
				Object _obj = map.get(_field);
				if (_obj == null)
					return def; // 为空，转为缺省值
				return Integer.parseInt(_obj.toString());
			}
			return def;
		} catch (Exception e) {
			return def;
		}
	}

	/**
	 * There is no try here: a present value that is not a whole number makes Long.parseLong throw,
	 * unlike the int overload, which returns def.
	 */
	public static long getMapLong(Map<String, Object> map, String colname, long def) {
		String _field = colname.toLowerCase();
		if (map.containsKey(_field)) {
			Object _obj = map.get(_field);
			if (_obj == null)
				return def; // 为空，转为缺省值
			return Long.parseLong(_obj.toString());
		}
		return def;
	}

	public static long getMapLong(Map<String, Object> map, String colname) throws Exception {
		String _field = colname.toLowerCase();
		if (!map.containsKey(_field))
			throw new Exception(_field + "属性不存在");
		Object _obj = map.get(_field);
		if (_obj == null)
			return 0; // 为空，转为0
		return Long.parseLong(_obj.toString());
	}

	public static Date getMapDateTime(Map<String, Object> map, String colname) throws Exception {
		String _field = colname.toLowerCase();
		// Date values pass through unchanged. Any other value's text must start in the yyyy-MM-dd
		// HH:mm:ss layout, or parse throws ParseException.
		SimpleDateFormat FormatDateTimeAll = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		if (!map.containsKey(_field))
			throw new Exception(_field + "属性不存在");
		Object _obj = map.get(_field);
		if (_obj == null)
			return null; // 为空，返回null
		if (_obj instanceof Date) {
			return (Date) _obj;
		} else {
			return FormatDateTimeAll.parse("" + _obj);
		}
	}

	/**
	 * 返回 java.util.Date 日期时间类型
	 * 
	 * @param map     map
	 * @param colname 字段名
	 * @param def     不存在缺省值
	 * @return
	 */
	public static Date getMapDateTime(Map<String, Object> map, String colname, Date def) throws Exception {
		SimpleDateFormat FormatDateTimeAll = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat FormatDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String _field = colname.toLowerCase();
		String _data = null;
		try {
			if (map.containsKey(_field)) {
				Object _obj = map.get(_field);
				if (_obj == null)
					return def; // 为空，转为缺省值
				// The text is saved before the cast so the catch block can parse it when the value
				// is not a Date.
				_data = _obj.toString();
				// 非Date类型时转换失败，转到下面按字符串解析
				return (Date) _obj;
			} else {
				return def;
			}
		} catch (Exception e) {
			try {
				// If map is null, the first exception comes before _data is set. _data.length()
				// then throws inside this inner try, and the method falls through to return def.
				if (_data.length() > 0) {
					// A 'T' between date and time becomes a space so the text fits the pattern.
					_data = _data.replace('T', ' ');
					Date dd = null;
					// With a fraction, the zero padding guarantees at least 23 characters, so
					// substring(0, 23) is always in range; parsing stops after the seconds and the
					// fraction is ignored. Without a dot, text shorter than 19 characters makes
					// substring throw, which also ends in def.
					if (_data.indexOf(".") > 0) {
						_data = _data + "0000000000000000000000";
						dd = FormatDateTimeAll.parse(_data.substring(0, 23));
					} else {
						dd = FormatDateTime.parse(_data.substring(0, 19));
					}
					return dd;
				}
			} catch (Exception e1) {

			}
			// Text that fails both attempts, and empty text, returns def after printing the
			// original cast exception.
			e.printStackTrace();
			return def;
		}
	}

	/**
	 * 返回BigDecimal 数字类型
	 * 
	 * @param map
	 * @param colname
	 * @return
	 */
	public static BigDecimal getMapDecimal(Map<String, Object> map, String colname) throws Exception {
		// Missing key throws and null gives ZERO; unparseable text throws NumberFormatException
		// from the BigDecimal constructor.
		String _field = colname.toLowerCase();
		if (!map.containsKey(_field))
			throw new Exception(_field + "属性不存在");
		Object _obj = map.get(_field);
		if (_obj == null)
			return BigDecimal.ZERO; // 为空，转为0
		return new BigDecimal(_obj.toString());
	}

	/**
	 * 返回BigDecimal 数字类型
	 * 
	 * @param map
	 * @param colname
	 * @param def
	 * @return
	 */
	public static BigDecimal getMapDecimal(Map<String, Object> map, String colname, BigDecimal def) throws Exception {
		if(map==null)
			return def;
		// def is returned only for a null map or a missing key. A null value or unparseable text
		// gives BigDecimal.ZERO instead.
		try {
			String _field = colname.toLowerCase();
			if (map.containsKey(_field)) {
				Object _obj = map.get(_field);
				if (_obj == null)
					return BigDecimal.ZERO; // 为空，转为0
				return new BigDecimal(_obj.toString());
			} else {
				return def;
			}
		} catch (Exception e) {
			return BigDecimal.ZERO;
		}
	}

	public static double getMapDouble(Map<String, Object> map, String colname) throws Exception {
		String _field = colname.toLowerCase();
		if (!map.containsKey(_field))
			throw new Exception(_field + "属性不存在");
		Object _obj = map.get(_field);
		if (_obj == null)
			return 0.0; // 为空，转为0
		return Double.parseDouble(_obj.toString());
	}

	public static double getMapDouble(Map<String, Object> map, String colname, double def) throws Exception {
		String _field = colname.toLowerCase();
		// The missing-key exception is thrown and caught right here, so a missing key, a null
		// value and unparseable text all return def.
		try {
			if (!map.containsKey(_field))
				throw new Exception(_field + "属性不存在");
			Object _obj = map.get(_field);
			if (_obj == null)
				return def; // 为空，转为缺省值
			return Double.parseDouble(_obj.toString());
		} catch (Exception e) {
			return def;
		}
	}
	public static double getMapDoubleNoLower(Map<String, Object> map, String colname, double def) throws Exception {
		// Same rules as getMapDouble with a default, but the name is matched exactly, without
		// lowercasing.
		String _field = colname;
		try {
			if (!map.containsKey(_field))
				throw new Exception(_field + "属性不存在");
			Object _obj = map.get(_field);
			if (_obj == null)
				return def; // 为空，转为缺省值
			return Double.parseDouble(_obj.toString());
		} catch (Exception e) {
			return def;
		}
	}
	/**
	 * java.lang.Object 类型
	 * 
	 * @param map
	 * @param colname
	 * @return
	 */
	public static Object getMap(Map<String, Object> map, String colname) {
		// Returns null both for a missing key and for a key mapped to null, so callers cannot tell
		// these apart.
		String _field = colname.toLowerCase();
		if (map.containsKey(_field)) {
			return map.get(_field);
		}
		return null;
	}

	public static boolean compareTo(Map<String, Object> map, String filedName, String value) {
		String _field = filedName.toLowerCase();
		if (map.containsKey(_field)) {
			try {
				Object obj = map.get(_field);
				// A null entry compares as "", so a value of "" matches it; a missing key always
				// gives false.
				if (obj == null)
					obj = "";
				String data = obj + "";
				if (value.equals(data))
					return true;
			} catch (Exception e) {
				return false;
			}
		}
		return false;
	}

	/**
	 * resultset 转换为Map
	 * 
	 * @param rs
	 * @return
	 * @throws Exception
	 */
	public static List<Map<String, Object>> rs2Map(ResultSet rs) throws Exception {
		// Each row becomes its own map, and an empty result set gives an empty list. The ResultSet
		// is not closed here and is left after its last row.
		List<Map<String, Object>> datas = new ArrayList<>();
		while (rs.next()) {
			datas.add(setTableData(rs));
		}
		return datas;
	}

	private static HashMap<String, Object> setTableData(ResultSet rs) throws SQLException {
		HashMap<String, Object> row = new HashMap<>();
		ResultSetMetaData rsmd = rs.getMetaData();
		// JDBC columns are numbered from 1. Each label is lowercased so the lowercase getters find
		// it; if two columns share a label, only the later value is kept.
		for (int i = 1; i <= rsmd.getColumnCount(); i++) {
			row.put(rsmd.getColumnLabel(i).toLowerCase(), rs.getObject(i));
		}
		return row;
	}
	
	
	public static void removeKey(Map<String, Object> map,List<String> list)
	{
		// Names are matched exactly, not lowercased, and names that are absent are ignored.
		for(String field:list)
		{
			if(map.containsKey(field))
			{
				map.remove(field);
			}
		}		
	}
	
	
	public static boolean containsKey(Map<String, Object> map,List<String> list) throws Exception
	{
		for(String field:list)
		{
			// The first name that is absent throws, so the method returns true or throws and never
			// returns false; matching is exact.
			if(!map.containsKey(field))
			{
				throw new Exception("字段:"+field+"不存在");
			}
		}	
		return true;
	}

	/**
	 * 格式化CheckBox
	 * 
	 * @param map     Map对象
	 * @param colname 字段名
	 * @param check   true
	 * @param nocheck false
	 * @return
	 */
	public static String getMapCheckBox(Map<String, Object> map, String colname, String check, String nocheck) {
		String _field = colname.toLowerCase();
		if (map.containsKey(_field)) {
			Object _obj = map.get(_field);
			// Only the string "on" counts as checked here, and a missing key also gives nocheck.
			if ("on".equals(_obj))
				return check;
			else
				return nocheck;
		}
		return nocheck;
	}

	/**
	 * 设置CheckBox
	 * 
	 * @param map
	 * @param colname
	 * @param check
	 * @param nocheck
	 */
	public static void setMapCheckBox(Map<String, Object> map, String colname, String check, String nocheck) {
		String _field = colname.toLowerCase();
		try {
			if (map.containsKey(_field)) {
				Object _obj = map.get(_field);
				// Accepts "on" or the string "1"; an Integer 1 does not equal "1" and becomes
				// nocheck. A missing key is added with nocheck, so the key always exists
				// afterwards.
				if ("on".equals(_obj) || "1".equals(_obj)) {
					map.put(_field, check);
				} else {
					map.put(_field, nocheck);
				}
			} else {
				map.put(_field, nocheck);
			}
		} catch (Exception e) {
			map.put(_field, nocheck);
		}
	}

	/**
	 * 转为Null
	 * 
	 * @param map
	 * @param colname
	 */
	public static void emptyToNull(Map<String, Object> map, String colname) {

		if(map==null)
			return ;
		String _field = colname.toLowerCase();
		if (map.containsKey(_field)) {
			Object _obj = map.get(_field);
			if(_obj==null)
				return ;
			
			// Empty text is replaced by null but the key stays, so containsKey still reports it.
			if(StringUtils.isEmpty(""+_obj))
				map.put(_field, null);
			return ;
		}
		return;
	}
	
	/**
	 * 为空转为0
	 * 
	 * @param map
	 * @param colname
	 */
	public static void emptyToZero(Map<String, Object> map, String colname) {

		if(map==null)
			return ;
		String _field = colname.toLowerCase();
		if (map.containsKey(_field)) {
			Object _obj = map.get(_field);
			if(_obj==null)
			{
				map.put(_field, "0");
			}
			else if(StringUtils.isEmpty(""+_obj))
			{
				map.put(_field, "0");
			}
		}
		else {
			// A missing key is added under colname as given, not lowercased, so the lowercase
			// getters find it only if the name was already lowercase.
			map.put(colname, "0");
		}
	}
	
	/**
	 * null转为空
	 * 
	 * @param map
	 * @param colname
	 */
	public static void nullToEmpty(Map<String, Object> map, String colname) {

		if(map==null)
			return ;
		String _field = colname.toLowerCase();
		if (map.containsKey(_field)) {
			Object _obj = map.get(_field);
			if(_obj==null)
			{
				map.put(_field, "");
			}
		}
		else {
			// As in emptyToZero, a missing key is added under the name exactly as given.
			map.put(colname, "");
		}
	}
	
	/**
	 * Builds a new HashMap and leaves the source untouched; a null or empty source gives an empty
	 * map, not null. Keys that differ only in case collapse into one entry, and which value
	 * survives depends on the source map's iteration order.
	 */
	public static Map<String,Object> mapLowerCase(Map<String,Object> orgMap){
		Map<String,Object> resultMap = new HashMap<String,Object>();
		if(orgMap == null || orgMap.isEmpty()){
			return resultMap;
		}
		Set<String> keySet = orgMap.keySet();
		String newKey = null;
		for (String key : keySet) {
			newKey = key.toLowerCase();
			resultMap.put(newKey, orgMap.get(key));
		}
		return resultMap;
	}
}
