/*
 * Each caller chooses T through a TypeToken and checks isSuccess before reading Data.
 */
package com.elsavia.user.entity;

/** A server reply: Result "ok" or "no", a message and the data. */
public class JsonResult<T> {

	private String Result;
	private String Msg;
	private T Data;

	/**
	 * Compares with "ok" exactly, case included, so a missing Result counts as failure.
	 */
	public boolean isSuccess() {
		return "ok".equals(Result);
	}

	public String getResult() {
		return Result;
	}

	public String getMsg() {
		return Msg;
	}

	public T getData() {
		return Data;
	}
}
