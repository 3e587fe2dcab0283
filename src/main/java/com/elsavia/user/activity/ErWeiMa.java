/*
 * Fetches the current user's two QR code image URLs from the server and shows them in the two
 * ImageViews through FinalBitmap. On failure it shows the server's message, or a fixed fallback
 * text. onCreate binds the views and creates the FinalBitmap before message() is called, because
 * the callback uses both.
 */
package com.elsavia.user.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.google.gson.reflect.TypeToken;
import com.elsavia.user.R;
import com.elsavia.user.SoftApplication;
import com.elsavia.user.entity.JsonResult;
import com.elsavia.user.util.JsonUtils;
import com.elsavia.user.util.LSSApp;
import com.elsavia.user.util.LSSJsonHttpResponseHandler;
import com.elsavia.user.util.NullUtils;
import com.elsavia.user.util.Utils;
import com.loopj.android.http.RequestParams;

import net.tsz.afinal.bitmap.FinalBitmap;

public class ErWeiMa extends BaseActivity {
	private ImageView ivmy_Registration;
	private ImageView ivsusu_download;
	private FinalBitmap finalBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_erweima);
		showBackBtn();
		setHeadTitle("我的二维码");
		ivmy_Registration = (ImageView) findViewById(R.id.my_Registration);
		ivsusu_download = (ImageView) findViewById(R.id.susu_download);
		finalBitmap = FinalBitmap.create(this);
		message();
	}

	private void message() {
		RequestParams params = new RequestParams();
		// The user ID comes from SoftApplication.userInfo, which must already be set before this
		// screen opens.
		params.put("mallUserId", String.valueOf(SoftApplication.userInfo.getID()));
		LSSApp.postMethod(ErWeiMa.this, "/API/User/NewGetPromotersQrCode", "加载中，请稍等.....", params,
				new LSSJsonHttpResponseHandler() {
					@Override
					public void onFailure(Throwable throwable, String result) {
						super.onFailure(throwable, result);
					}

					@Override
					public void onSuccess(String result) {
						super.onSuccess(result);
						TypeToken<JsonResult<Details>> typeToken = new TypeToken<JsonResult<Details>>() {
						};
						JsonResult<Details> jsonResult = JsonUtils.fromJson(result, typeToken);
						if (jsonResult != null && jsonResult.isSuccess()) {
							// Both paths go through Utils.getPicURL before loading. The first
							// image is the registration QR code and the second is the client
							// download QR code.
							finalBitmap.display(ivmy_Registration, Utils.getPicURL(jsonResult.getData().getQrCodeImgUrl()));
							finalBitmap.display(ivsusu_download, Utils.getPicURL(jsonResult.getData().getClientAppQrCodeImgUrl()));
						} else {
							// The server's message is used only when the result parsed and its
							// message is not empty; otherwise the fixed text is shown.
							Utils.showMsg(ErWeiMa.this,
									jsonResult != null && NullUtils.isNotEmpty(jsonResult.getMsg()) ? jsonResult.getMsg() : "请求失败请稍后...");
						}
					}
				});
	}

	/**
	 * JsonUtils fills this class from the "data" part of the response through the TypeToken above.
	 * Only the two QR URL getters are read in this file.
	 */
	class Details {
		private String ID;// ID
		private String IsFieldwork;// 是否外勤
		private String QrCodeImgUrl;// 二维码
		private String clientAppQrCodeImgUrl;// 二维下载
		/**
		 * @return the iD
		 */
		public String getID() {
			return ID;
		}
		/**
		 * @param iD the iD to set
		 */
		public void setID(String iD) {
			ID = iD;
		}
		/**
		 * @return the isFieldwork
		 */
		public String getIsFieldwork() {
			return IsFieldwork;
		}
		/**
		 * @param isFieldwork the isFieldwork to set
		 */
		public void setIsFieldwork(String isFieldwork) {
			IsFieldwork = isFieldwork;
		}
		/**
		 * @return the qrCodeImgUrl
		 */
		public String getQrCodeImgUrl() {
			return QrCodeImgUrl;
		}
		/**
		 * @param qrCodeImgUrl the qrCodeImgUrl to set
		 */
		public void setQrCodeImgUrl(String qrCodeImgUrl) {
			QrCodeImgUrl = qrCodeImgUrl;
		}
		/**
		 * @return the clientAppQrCodeImgUrl
		 */
		public String getClientAppQrCodeImgUrl() {
			return clientAppQrCodeImgUrl;
		}
		/**
		 * @param clientAppQrCodeImgUrl the clientAppQrCodeImgUrl to set
		 */
		public void setClientAppQrCodeImgUrl(String clientAppQrCodeImgUrl) {
			this.clientAppQrCodeImgUrl = clientAppQrCodeImgUrl;
		}
	}
}
