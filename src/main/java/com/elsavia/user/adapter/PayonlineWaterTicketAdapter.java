/*
 * Lists water tickets with minus and plus buttons that change how many of each ticket the user
 * picks. The chosen count lives in each UsedFragmentDetails as showWaterVoteNum, kept between 0
 * and waterVoteNum, and the selected flag follows it. Each press calls notifyDataSetChanged, which
 * rebinds the visible rows. Whenever getView binds the last position, it calls the ChangePrice
 * callback.
 */
package com.elsavia.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsavia.user.R;
import com.elsavia.user.data.UsedFragmentDetails;
import com.elsavia.user.util.NullUtils;

import java.util.List;

import net.tsz.afinal.bitmap.FinalBitmap;

public class PayonlineWaterTicketAdapter extends BaseAdapter {
	private Context mContext;
	List<UsedFragmentDetails> list;
	int count = 0;
	FinalBitmap finalBitmap;
	LayoutInflater inflater;
	ChangePrice change;

	public PayonlineWaterTicketAdapter(Context mContext, List<UsedFragmentDetails> list, ChangePrice change) {
		super();
		this.mContext = mContext;
		this.list = list;
		finalBitmap = FinalBitmap.create(mContext);
		inflater = LayoutInflater.from(mContext);
		this.change = change;
	}

	@Override
	public int getCount() {
		return NullUtils.isNotEmpty(list) ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return NullUtils.isNotEmpty(list) ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder is stored as the row's tag, so a recycled row skips inflation and the id
		// lookups.
		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();

			convertView = inflater.inflate(R.layout.item_payonline_water_ticket, null);
			holder.name = (TextView) convertView.findViewById(R.id.tv_item_payonline_water_ticket_name);
			holder.num = (TextView) convertView.findViewById(R.id.tv_item_payonline_water_ticket_num);
			holder.icon = (ImageView) convertView.findViewById(R.id.img_item_payonline_water_ticket);

			holder.jia = (ImageView)convertView.findViewById(R.id.img_item_payonline_water_ticket_jia);
			holder.jian = (ImageView)convertView.findViewById(R.id.img_item_payonline_water_ticket_jian);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// New listeners are set on every bind, so a recycled row's buttons act on the item it now
		// shows, not the one it held before.
		final UsedFragmentDetails mydata = list.get(position); 
		holder.name.setText(mydata.getWaterName());
		holder.num.setText(mydata.getShowWaterVoteNum()+"");
		holder.jian.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// At zero a minus press does nothing; going from 1 to 0 also clears selected.
				if(mydata.getShowWaterVoteNum()>0){
					mydata.setShowWaterVoteNum(mydata.getShowWaterVoteNum() - 1);
					if(mydata.getShowWaterVoteNum()==0){
						mydata.setSelected(false);
					}
					PayonlineWaterTicketAdapter.this.notifyDataSetChanged();
				}
			}
		});
		
		holder.jia.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With waterVoteNum 3 and 3 already chosen, a plus press does nothing. Below that,
				// it adds one and marks the ticket selected.
				if(mydata.getShowWaterVoteNum()<mydata.getWaterVoteNum()){
					mydata.setShowWaterVoteNum(mydata.getShowWaterVoteNum() + 1);
					mydata.setSelected(true);
					PayonlineWaterTicketAdapter.this.notifyDataSetChanged();
				}
			}
		});
		
		// This runs on every bind of the last position, including binds from scrolling, not only
		// after a button press.
		if(list.size()==(position+1)){
			change.changePrice();
		}
		
		return convertView;
	}

	class ViewHolder {
		private TextView name, num;
		private ImageView icon, jia, jian;
	}
	
	public interface ChangePrice{
		public void changePrice();
	}
}
