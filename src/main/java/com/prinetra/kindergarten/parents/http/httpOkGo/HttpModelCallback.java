/*
 * Groups the callback interfaces that HTTP model code uses to hand results back. Each pairs a
 * success method with a failure method. They differ in what the failure carries (a Throwable or a
 * BaseException) and in whether success receives the whole BaseBean or just the payload.
 */
package com.prinetra.kindergarten.parents.http.httpOkGo;

import com.prinetra.kindergarten.parents.bean.BaseBean;
import com.prinetra.kindergarten.parents.http.httpOkGo.base.BaseException;

public class HttpModelCallback {
	public interface HttpModelGsonCallback<T> {
		abstract void onSuccess(T tClass);

		abstract void onFail(Throwable error);
	}

	public interface HttpModelGsonCallbacks<T> {
		abstract void onSuccess(BaseBean<T> baseBean);

		abstract void onFail(BaseException error);
	}
	/**
	 * Adds a second success and failure pair for data read from the local database, kept separate
	 * from the pair for the network result.
	 */
	public interface HttpModelGsonWithDbCallback<T> {
		abstract void onGetDbSuccess(T tClass);
		
		abstract void onGetDbError(Throwable error);
		
		abstract void onSuccess(T tClass);
		
		abstract void onFail(Throwable error);
	}

	public interface HttpModelStringCallback<T> {
		abstract void onSuccess(T result);

		abstract void onFail(BaseException e);
	}
	
	public interface HttpReloginallback<T> {
		abstract void onSuccess(T result);
		
		abstract void onFail(BaseException e);
	}
}
