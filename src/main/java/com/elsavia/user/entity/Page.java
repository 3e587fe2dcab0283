/*
 * Generic page of results. The index, size and totals are independent fields filled by whoever
 * builds the page, so nothing keeps TotalPageCount consistent with TotalItemCount and PageSize: 45
 * items at 10 per page gives 5 pages only if the caller sets 5.
 */
package com.elsavia.user.entity;

import java.io.Serializable;
import java.util.List;

public class Page<T> implements Serializable {
	private static final long serialVersionUID = 471514934737028047L;

	private int CurrentPageIndex;// 当前页码下标
	private int PageSize;         // 每页条数
	private int TotalItemCount;// 总条数
	private int TotalPageCount;// 总页数

	/**
	 * These are two separate lists. A reader must pick the one the source filled, since the other
	 * stays null unless it is set.
	 */
	private List<T> data; // 商品类型
	private List<T> date; // 限量版用这个

	public int getCurrentPageIndex() {
		return CurrentPageIndex;
	}

	public List<T> getData() {
		return data;
	}

	public List<T> getDate() {
		return date;
	}

	public int getPageSize() {
		return PageSize;
	}

	public int getTotalItemCount() {
		return TotalItemCount;
	}

	public int getTotalPageCount() {
		return TotalPageCount;
	}

	public void setCurrentPageIndex(int currentPageIndex) {
		CurrentPageIndex = currentPageIndex;
	}

	public void setData(List<T> data) {
		this.data = data;
	}

	public void setDate(List<T> date) {
		this.date = date;
	}

	public void setPageSize(int pageSize) {
		PageSize = pageSize;
	}

	public void setTotalItemCount(int totalItemCount) {
		TotalItemCount = totalItemCount;
	}

	public void setTotalPageCount(int totalPageCount) {
		TotalPageCount = totalPageCount;
	}

}
