/*
 * Collects a name and an id card number for real-name verification and passes them to
 * RealNameHelper.submitRealName. Both are checked locally first: if either field is empty or the
 * number fails IdCardUtils, a toast is shown and nothing is sent. The dialog stays open while the
 * request runs; RealNameHelper closes it on success, or the back view does.
 */
package com.belsatec.tpsdktools.dialog;

import android.content.Context;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.belsatec.tpsdktools.impl.ToastText;
import com.belsatec.tpsdktools.impl.TpSdkTools;
import com.belsatec.tpsdktools.net.RealNameHelper;
import com.belsatec.tpsdktools.utils.IdCardUtils;
import com.belsatec.tpsdktools.utils.ResourceUtils;

public class RealNameDialog extends BaseDialog implements View.OnClickListener {
	private AutoCompleteTextView nameInput;
	private EditText idInput;
	private Button submitButton;
	private LinearLayout backView;
	public RealNameDialog(Context context) {
		super(context);
		// Views are looked up by resource name through ResourceUtils, so the layout has to provide
		// views under these exact names.
		setContentView(ResourceUtils.getLayoutId(context, "tp_tools_real_name"));
		nameInput = (AutoCompleteTextView)findViewById(ResourceUtils.getId(context, "act_name"));
		idInput = (EditText)findViewById(ResourceUtils.getId(context, "et_id"));
		submitButton = (Button)findViewById(ResourceUtils.getId(context, "bt_submit"));
		backView = (LinearLayout)findViewById(ResourceUtils.getId(context, "img_back"));
		submitButton.setOnClickListener(this);
		backView.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		
		// One listener serves both views, which it tells apart by view id.
		if( submitButton.getId() == view.getId()){
			String name = nameInput.getText().toString();
			String id = idInput.getText().toString();
			if(name.length()==0 || id.length()==0){
				ToastText.getInstance().toastText(getContext(), "请输入正确的身份信息！");
				return;
			}
			if(!IdCardUtils.isValidIdCard(id)){
				ToastText.getInstance().toastText(getContext(), "请输入正确的身份证！");
				return;
			}
			String openId = TpSdkTools.getInstance().getOpenId();
			RealNameHelper.submitRealName(getContext(), openId, id, name);
		}else if( view.getId() == backView.getId()){
			dismiss();
		}
	}

}
