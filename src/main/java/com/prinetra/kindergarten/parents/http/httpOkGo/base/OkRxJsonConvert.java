/*
 * Turns an OkGo HTTP response into a typed value, taking the target type from a Type, a Class or
 * the generic argument of an anonymous subclass. String, org.json and plain Gson targets are
 * returned as parsed. BaseBean responses are checked for the server code "200", and any other code
 * is thrown as a BaseException, so server failures reach the Rx error path.
 */
package com.prinetra.kindergarten.parents.http.httpOkGo.base;

import com.google.gson.stream.JsonReader;
import com.prinetra.kindergarten.parents.bean.BaseBean;
import com.prinetra.kindergarten.parents.bean.SimpleBaseBean;
import com.lzy.okgo.convert.Converter;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

public class OkRxJsonConvert<T> implements Converter<T> {
	/**
	 * The target type. When both this and clazz are null, convertResponse fills it in once from
	 * the subclass and then reuses it.
	 */
	private Type type;
	private Class<T> clazz;

	public OkRxJsonConvert() {}

	public OkRxJsonConvert(Type type) {
		this.type = type;
	}

	public OkRxJsonConvert(Class<T> clazz) {
		this.clazz = clazz;
	}

	@Override
	public T convertResponse(Response response) throws Throwable {
		if (type == null) {
			if (clazz == null) {
				// Derives the type from the anonymous subclass, so new
				// OkRxJsonConvert<BaseBean<User>>(){} yields BaseBean<User>. The no-argument
				// constructor therefore needs an anonymous subclass, because otherwise the
				// superclass is not a ParameterizedType and the cast throws.
				Type genType = getClass().getGenericSuperclass();
				type = ((ParameterizedType) genType).getActualTypeArguments()[0];
			} else
				return parseClass(response, clazz);
		}
		if (type instanceof ParameterizedType) {
			return parseParameterizedType(response, (ParameterizedType) type);
		} else if (type instanceof Class) {
			return parseClass(response, (Class) type);
		} else {
			return parseType(response, type);
		}
	}

	private T parseClass(Response response, Class<?> rawType) throws Exception {
		if (rawType == null) return null;
		T t = null;
		ResponseBody body = response.body();
		if (body == null) return null;
		JsonReader jsonReader = new JsonReader(body.charStream());
		// String and org.json targets read the whole body as text. Only the Gson branch uses the
		// reader, and only that branch closes the response itself.
		if (rawType == String.class) {
			t = (T) body.string();
		} else if (rawType == JSONObject.class) {
			t = (T) new JSONObject(body.string());
		} else if (rawType == JSONArray.class) {
			t = (T) new JSONArray(body.string());
		} else {
			t = (T) GsonConvert.fromJson(jsonReader, rawType);
			response.close();
		}
		return t;
	}

	private T parseType(Response response, Type type) throws Exception {
		if (type == null) return null;
		T t = null;
		ResponseBody body = response.body();
		if (body == null) return null;
		JsonReader jsonReader = new JsonReader(body.charStream());
		t = (T) GsonConvert.fromJson(jsonReader, type);
		response.close();
		return t;
	}

	private T parseParameterizedType(Response response, ParameterizedType type) throws Exception {
		if (type == null) return null;
		T t = null;
		ResponseBody body = response.body();
		if (body == null) return null;
		JsonReader jsonReader = new JsonReader(body.charStream());
		Type rawType = type.getRawType();
		Type typeArgument = type.getActualTypeArguments()[0];
		// Types other than BaseBean are parsed directly by Gson with no server-code check.
		if (rawType != BaseBean.class) {
			t = (T) GsonConvert.fromJson(jsonReader, type);
			response.close();
		} else {
			// BaseBean<Void>: parse as SimpleBaseBean and convert when the server reports success
			if (typeArgument == Void.class) {
				SimpleBaseBean baseBean = GsonConvert.fromJson(jsonReader, SimpleBaseBean.class);
				response.close();
				switch (baseBean.code) {
					case "200":
						if (baseBean.toLzyResponse() != null) {
							return (T) baseBean.toLzyResponse();
						}
						break;
				}
				// Reached for any code other than "200", or for "200" with a null converted
				// response. For example, code "500" with msg "x" throws BaseException("500", "x").
				throw new BaseException(baseBean.code, baseBean.msg);
			} else {
				BaseBean baseBean = (BaseBean) GsonConvert.fromJson(jsonReader, type);
				response.close();
				String code = baseBean.getCode();
				String msg = baseBean.getMessage();
				if (!code.equals("200")) {
					throw new BaseException(code, msg);
				}
				t = (T) baseBean;
			}
		}
		return t;
	}
}
