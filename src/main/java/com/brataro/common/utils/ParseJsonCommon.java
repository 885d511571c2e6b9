/*
 * Turns JSON text into Gson-built objects of a caller-given class, or pulls selected string fields
 * out of a flat JSON object. The list parsers share one loop: each JSON array element is cast to
 * an object, printed back to text and handed to Gson, so elements that are not objects fail the
 * cast. Envelope-style inputs are first streamed with Gson's JsonReader to find a code field and a
 * content or list field, and only that field's text is then parsed. Null or empty input gives null
 * everywhere; some methods rethrow failures as RuntimeException while others print the stack trace
 * and return what they have.
 */
package com.brataro.common.utils;

import com.brataro.common.R;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParseJsonCommon {
	
	/**
	 * 将获取的JSON格式字符串转换成对象
	 * @param _jsonData 待转换的JSON格式字符串
	 * @param _class 对象类型
	 * @param retCode 返回码字段名
	 * @param retDesc 返回内容字段名
	 **/
	@SuppressWarnings("null")
	public static List<Object> parseJson(String _jsonData,Class<?> _class,String retCode,String retDesc) {
		// Stays null, and is returned as null, when the input is empty or parseJsonToString yields
		// no content.
		List<Object> list = null;
		if(_jsonData == null||_jsonData.equals("")) {
			return list;
		}else {
			// The content field must be a string value whose text is a JSON array;
			// parseJsonToString hands it back only when the code field holds one of its accepted
			// codes.
			String content = parseJsonToString(_jsonData, retCode, retDesc);
			if(content!=null){
				try{
					Gson gson = new Gson();
					list =new ArrayList<Object>();
					JSONArray jsonObjs = new JSONArray(content);
					for(int i = 0; i<jsonObjs.length();i++){
						// An element that is not an object makes this cast throw, and the catch
						// turns that into a RuntimeException, so no partial list is returned.
						JSONObject jsonObj = (JSONObject)jsonObjs.opt(i);
						Object object = gson.fromJson(jsonObj.toString(), _class);
						list.add(object);
					}
				} catch(Exception e) {
					throw new RuntimeException(String.valueOf(R.string.parse_error)+e);
				}
			}
		}
		
			
		return list;
	}
	
	/**
	 * 将获取的JSON格式字符串转换成对象
	 * @param _jsonData 待转换的JSON格式字符串
	 * @param _class 对象类型
	 * @return 对象列表，解析出错时为已解析的部分
	 **/
	@SuppressWarnings("null")
	public static List<Object> parseArrayJson(String _jsonData,Class<?> _class) {
		List<Object> list = null;
		if(_jsonData == null || _jsonData.equals("")){
			return list;
		}else {
			try{
				Gson gson = new Gson();
				// The list exists before parsing starts, so unparsable text yields an empty list
				// and a bad element yields the objects before it; errors are only printed.
				list =new ArrayList<Object>();
				JSONArray jsonObjs = new JSONArray(_jsonData);
				for(int i = 0; i<jsonObjs.length();i++){
					JSONObject jsonObj = (JSONObject)jsonObjs.opt(i);
					Object object = gson.fromJson(jsonObj.toString(), _class);
					list.add(object);
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
		return list;
	}
	
	/**
	 * 将获取的JSON格式字符串转换成对象
	 * @param _jsonData 待转换的JSON格式字符串
	 * @param _class 对象类型
	 * @param parseName 列表所在的字段名
	 **/
	@SuppressWarnings("null")
	public static List<Object> parseListJson(String _jsonData,Class<?> _class,String parseName) {
		List<Object> list = null;
		if(_jsonData == null||_jsonData.equals("")) {
			return list;
		}else {
		try {
			String listObj = null;
			// Walks the top-level object's fields, keeping the text of the one named parseName and
			// skipping the rest; if that name repeats, the last value wins.
			JsonReader reader =  new JsonReader(new StringReader(_jsonData));
			reader.beginObject();
			while(reader.hasNext()) {			
				String tagName = reader.nextName();				
				if(tagName.equals(parseName)) {
					// The field must be a JSON string holding the array text; an actual array here
					// makes nextString throw, leaving list null.
					listObj = reader.nextString();
				}else {
					reader.skipValue();
				}
			   }
			reader.endObject();
			// A missing, empty or "[]" field returns null rather than an empty list.
			if(listObj==null||listObj.equals("")||listObj.equals("[]")){
				return null;
			}else{
				Gson gson = new Gson();
				list =new ArrayList<Object>();
				JSONArray jsonObjs = new JSONArray(listObj);
				for(int i = 0; i<jsonObjs.length();i++){
					JSONObject jsonObj = (JSONObject)jsonObjs.opt(i);
					Object object = gson.fromJson(jsonObj.toString(), _class);
					list.add(object);
				}
			}
		} catch(Exception e) {
			// After a failure the result is null if the list had not been made yet, otherwise the
			// objects parsed so far.
			e.printStackTrace();
		}
		}
		return list;
	}
	
	/**
	 * 将获取的JSON格式字符串转换成对象
	 * @param _jsonData 待转换的JSON格式字符串
	 * @param _class 对象类型
	 * @return 将公共参数也转化为对象(参数)
	 **/
	public static List<Object> parseJsonData(String _jsonData,Class<?> _class) {
		List<Object> list = null;
		// Null or empty input returns null; any other input that parses gives a list, which is
		// empty for "[]".
		if(_jsonData!=null && _jsonData.length()>0) {
			list = new ArrayList<Object>();
			Gson gson = new Gson();
			try {
				// An array is taken as the list and an object as its one element. For example,
				// [{"a":1}] becomes {"result":[{"a":1}]}, and {"a":[{"b":1}]} becomes
				// {"result":[{"a":[{"b":1}]}]}.
				String jsonString = _jsonData.trim().startsWith("[")?"{\"result\":"+_jsonData+"}":"{\"result\":["+_jsonData+"]}";
				// Wrapping both shapes under one key lets a single getJSONArray call serve either.
				JSONArray jsonObjs = new JSONObject(jsonString).getJSONArray("result");
				for(int i = 0; i<jsonObjs.length();i++){
					JSONObject jsonObj = (JSONObject)jsonObjs.opt(i);
					Object object = gson.fromJson(jsonObj.toString(), _class);
					list.add(object);
				}
			} catch(Exception e) {
				throw new RuntimeException(String.valueOf(R.string.parse_error)+e);
			}
		}
		return list;
	}
	
	
	/**
	 * 将特殊返回码的JSON字符串解析为内容字段
	 * @param _jsonData 待转换的JSON格式字符串
	 * @param retCode 返回码
	 * @param retDesc 返回信息
	 * @return 内容字段或者null
	 */
	public static String parseJsonToString(String _jsonData,String retCode,String retDesc){
		String content = null;
		if(_jsonData == null||_jsonData.equals("")) {
			return content;
		}
		try{
			// Because success starts true, a retDesc field that comes before the retCode field is
			// read whatever the code turns out to be, and a later code never clears content
			// already read.
			boolean success = true;
			JsonReader reader = new JsonReader(new StringReader(_jsonData));
			reader.beginObject();
			while(reader.hasNext()){
				String tagName = reader.nextName();
				if(tagName.equals(retCode)){
					String code = reader.nextString();
					// Codes 0000, 3001, 4001 and 6001 count as success; any other code stops a
					// following retDesc from being read.
					if(code.equals("0000")||code.equals("3001")||code.equals("4001")
							||code.equals("6001")){
						success = true;
					}else {
						success = false;
					}
				}else if(tagName.equals(retDesc)){
                  if(success){
			    	content = reader.nextString();
				}
			 }
				else{
					reader.skipValue();
				}
			}
			reader.endObject();
		}catch(Exception e){
			e.printStackTrace();
		}
		return content;
	}
	
	
	
	
	/**
	 * 将特殊返回码的JSON字符串解析为内容字段
	 * @param _jsonData 待转换的JSON格式字符串
	 * @param retCode 返回码
	 * @return 内容字段列表或者null
	 */
	public static List<String> parseJsonToStringArray(String _jsonData,String retCode){
		List<String> contentList = null;
		if(_jsonData == null||_jsonData.equals("")) {
			return contentList;
		}
		try{
			boolean success = true;
			JsonReader reader = new JsonReader(new StringReader(_jsonData));
			reader.beginObject();
			while(reader.hasNext()){
				String tagName = reader.nextName();
				if(tagName.equals(retCode)){
					String code = reader.nextString();
					// Only 0000 both creates the list and allows the content to be read; 4001
					// creates a list that stays empty, and every other code leaves contentList
					// null.
					if(code.equals("0000")){
						contentList = new ArrayList<String>();
						success = true;
					}else if(code.equals("4001")){
						contentList = new ArrayList<String>();
						success = false;
					}else if(code=="3001"){
						success = false;
					}else {
						success = false;
					}
				}else if(tagName.equals("resultContent")){
					if(success){
						reader.beginArray();
						while(reader.hasNext()){
							contentList.add(CodeString.getGBKString(reader.nextString()));
						}
						reader.endArray();
					}
				}else{
					reader.skipValue();
				}
			}
			reader.endObject();
		}catch(Exception e){
			e.printStackTrace();
		}
		return contentList;
	}
	
	/**
	 * 将获取的JSON格式字符串转换成对象
	 * @param _jsonData 待转换的JSON格式字符串
	 * @param _class 对象类型
	 * @return 不包括result固定结构的单个对象
	 **/
	public static Object parseJsonDataToObject(String _jsonData,Class<?> _class) {
		Object object = null;
		if(_jsonData == null||_jsonData.equals("")) {
			return object;
		}else {
			try{
				// Parsing into a JSONObject first requires a single top-level object; a top-level
				// array throws and is rethrown as RuntimeException.
				JSONObject jObject = new JSONObject(_jsonData);
				Gson gson = new Gson();
				object = gson.fromJson(jObject.toString(), _class);
			} catch(Exception e) {
				throw new RuntimeException(String.valueOf(R.string.parse_error)+e);
			}
		}
		return object;
	}
}
