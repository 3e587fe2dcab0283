/*
 * Shows one banner image per PreferentialDetails in an item_preferential row, loaded from the
 * item's image URL.
 */
package com.elsavia.user.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.elsavia.user.R;
import com.elsavia.user.data.PreferentialDetails;
import com.elsavia.user.util.BaseAdapterTool;
import com.elsavia.user.util.Utils;
import com.elsavia.user.util.ViewHodlerTool;

import java.util.List;

import net.tsz.afinal.bitmap.FinalBitmap;

public class PreferentialAdapter extends BaseAdapterTool<PreferentialDetails> {
	private FinalBitmap finalBitmap;
	public PreferentialAdapter(Context mContext,
			List<PreferentialDetails> list) {
		super(mContext, list);
		finalBitmap = FinalBitmap.create(mContext);
	}

	@Override
	public int getContentView() {
		return R.layout.item_preferential;
	}

	@Override
	public void buildView(Context mContext, ViewHodlerTool holders, int position, PreferentialDetails data) {
		((ImageView) holders.getView(R.id.iv_head)).setBackgroundResource(R.drawable.bar_bg);
		// bar_bg has just been set as the view's background, so the row shows it before or beneath
		// the picture that display fetches from the URL.
		finalBitmap.display((ImageView) holders.getView(R.id.iv_head), Utils.getPicURL(data.getImgUrl()));
	}

}
