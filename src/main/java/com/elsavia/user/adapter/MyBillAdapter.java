/*
 * Lists bill entries from MyBillDetails, grouping them under date headers and showing each amount
 * signed and coloured by direction. The constructor keeps its own reference to the list so that
 * buildView can compare an entry with the one before it.
 */
package com.elsavia.user.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elsavia.user.R;
import com.elsavia.user.data.MyBillDetails;
import com.elsavia.user.util.BaseAdapterTool;
import com.elsavia.user.util.ViewHodlerTool;

import java.util.List;

public class MyBillAdapter extends BaseAdapterTool<MyBillDetails> {
	String time;
	private List<MyBillDetails> list;
	   public MyBillAdapter(Context mContext, List<MyBillDetails> list) {
	        super(mContext, list);
	        this.list=list;
	    }

	    @Override
	    public int getContentView() {
	        return R.layout.item_mybill;
	    }

	    @Override
	    public void buildView(Context mContext, ViewHodlerTool holders, int position, MyBillDetails data) {
	    	// The date-header logic applies to every row.
	    	if(position<list.size()){//判断长度
	    	    // A header shows on the first row and on any row whose createTime string differs
	    	    // from the previous row's. With times A, A, B, headers appear on rows 0 and 2, so
	    	    // equal times only group when they are next to each other in the list.
	    	    if(position==0){//等于0就设置为data的时间
	    	    	 ((TextView)holders.getView(R.id.tv_time)).setVisibility(View.VISIBLE);
					 ((TextView)holders.getView(R.id.tv_time)).setText(data.getCreateTime());
	    	    }else{
	    	    	if(list.get(position).getCreateTime().equals(list.get(position-1).getCreateTime())){//判断它的time是否等于前一个的
		    	    	 ((TextView)holders.getView(R.id.tv_time)).setVisibility(View.GONE);
		    	    }else{
		    	    	 ((TextView)holders.getView(R.id.tv_time)).setVisibility(View.VISIBLE);
						 ((TextView)holders.getView(R.id.tv_time)).setText(data.getCreateTime());
		    	    }
	    	    }
	    	}
	         // Both text and colour are set in each branch: an amount of 5 becomes "+5元" in
	         // btn_text_p colour, or "-5元" in red.
	         if(data.getIsSpending()==1){//1为加钱，否则减钱
	        	 ((TextView)holders.getView(R.id.tv_money)).setTextColor(mContext.getResources().getColor(R.color.btn_text_p));
             	 ((TextView)holders.getView(R.id.tv_money)).setText("+"+data.getMoney()+"元");
	         }else{
	        	 ((TextView)holders.getView(R.id.tv_money)).setTextColor(mContext.getResources().getColor(R.color.red));
	        	 ((TextView)holders.getView(R.id.tv_money)).setText("-"+data.getMoney()+"元");
	         }
             ((TextView)holders.getView(R.id.tv_name)).setText("冰冰乐桶装水");
             ((TextView)holders.getView(R.id.tv_createtime)).setText(data.getCreateTime());
	    }
}
