/*
 * Turns server response strings into response beans. parseCommon and parseCouponShake map fields
 * through Gson via jsonStringToObject, while parseAdertiseHome and parseCouponMyList read fields
 * with org.json and fill a new bean by hand. JSON errors are printed and swallowed, so callers get
 * a partly filled bean, or null from the Gson path, instead of an exception.
 */
package com.renrotro.mengyao.utils;

import com.google.gson.Gson;
import com.renrotro.mengyao.http.ResponseAdvertiseHomeBean;
import com.renrotro.mengyao.http.ResponseBean;
import com.renrotro.mengyao.http.ResponseCouponMyListBean;
import com.renrotro.mengyao.http.ResponseCouponShakeBean;
import com.renrotro.mengyao.model.AdvertiseHomeBean;
import com.renrotro.mengyao.model.CouponBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理Http中异步数据的解析操作 判断是否挂掉并返回
 */
public class HttpUtil {

	/** 使用Gson转化成类 */
	public static <T> T jsonStringToObject(String json, Class<T> type) {
		T t = null;
		try {
			// Any Gson failure, such as malformed JSON or a type mismatch, ends up as a null
			// result.
			t = new Gson().fromJson(json, type);
		} catch (Exception e) {
			return t;
		}
		return t;
	}
	
	/** 通用解析类，不需要处理其他数据的情况 */
	public static ResponseBean parseCommon(String result) {
		ResponseBean data = jsonStringToObject(result, ResponseBean.class);
		return data;
	}
	
	/** 获取广告列表 */
	public static ResponseAdvertiseHomeBean parseAdertiseHome(String result) {
		ResponseAdvertiseHomeBean data = new ResponseAdvertiseHomeBean();

		try {
			// Keys are read in order, and a missing key throws at that point, so fields set before
			// it stay on the returned bean.
			JSONObject object = new JSONObject(result);
			data.setCode(object.getInt("code"));
			data.setMsg(object.getString("msg"));
			JSONArray imgArray = object.getJSONArray("data");
			// An empty array returns before setData, leaving the bean's list at its default.
			if(imgArray==null || imgArray.length()==0){
				return data;
			}
			List<AdvertiseHomeBean> list= new ArrayList<AdvertiseHomeBean>();
			for(int i = 0;i<imgArray.length(); i++){
				AdvertiseHomeBean bean = new AdvertiseHomeBean();
				// Each array element is a plain URL string wrapped as one bean, e.g.
				// ["a.jpg","b.jpg"] gives two beans.
				String imgUrl = imgArray.getString(i);
				bean.setContent(imgUrl);
				list.add(bean);
			}
			data.setData(list);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return data;
	}
	
	/** 摇一摇获取优惠券 */
	public static ResponseCouponShakeBean parseCouponShake(String result) {
		// Gson first maps the top-level fields; for code 10002 only, title and content are then
		// copied from the nested data object.
		ResponseCouponShakeBean data = jsonStringToObject(result, ResponseCouponShakeBean.class);
		try {
			JSONObject object = new JSONObject(result);
			int code = object.getInt("code");
			if(code==10002){
				JSONObject dataObject = object.getJSONObject("data");
				data.setTitle(dataObject.getString("title"));
				data.setContent(dataObject.getString("content"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return data;
	}

	/** 获取我的所有优惠券 */
	public static ResponseCouponMyListBean parseCouponMyList(String result) {
		ResponseCouponMyListBean bean = new ResponseCouponMyListBean();
		try {
			JSONObject object = new JSONObject(result);
			int code = object.getInt("code");
			String msg = object.getString("msg");
			bean.setCode(code);
			bean.setMsg(msg);
			
			JSONObject dataObject = object.getJSONObject("data");
			JSONArray rowsArray = dataObject.getJSONArray("rows");

			// The rows array is re-serialized and mapped by Gson; CouponListTypeToken carries the
			// generic List<CouponBean> type that a plain Class cannot express.
			List<CouponBean> list = new Gson().fromJson(rowsArray.toString(),
					new CouponListTypeToken().getType());
			bean.setRows(list);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return bean;
	}

}
