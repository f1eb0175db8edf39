/*
 * Base class for the SDK's full-screen dialogs. onCreate sets up the window, loads the layout by
 * resource name, prepares the optional loading spinner and then calls initViews. onStart pushes
 * the dialog onto DialogStack and dismiss removes it. Views are found by id name. A view tagged
 * with "img_back" dismisses the dialog when clicked. The language chosen by switchLanguage is
 * applied when the content view is set.
 */
package com.welsatra.gamesdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.welsatra.gamesdk.manager.DialogStack;
import com.welsatra.gamesdk.state.StoragePaths;
import com.welsatra.gamesdk.state.UserSession;
import com.welsatra.gamesdk.tools.Logger;
import com.welsatra.gamesdk.tools.ResourceUtils;
import com.welsatra.gamesdk.view.LoadingDialog;

public abstract class BaseDialog extends Dialog implements View.OnClickListener {
    /**
     * 是否使用showLoading()，如果在initViews里使用showLoading，需要重写此方法，返回true
     */
    protected boolean useLoading(){
        return false;
    }
    protected Activity activity;
    private LoadingDialog loadingDialog;

    public BaseDialog(@NonNull Context context) {
        // The theme is looked up by name at runtime from the raymond_activity_dialog style.
        this(context, ResourceUtils.getStyleResId("raymond_activity_dialog"));
    }

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context,themeResId);
        // The context must be an Activity; any other kind of context throws ClassCastException
        // here.
        activity = (Activity) context;
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    public void show(){
        // Any exception thrown while showing is printed and swallowed, so callers get no sign that
        // the dialog failed to appear.
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取layout
     */
    protected abstract String getLayoutName();

    protected void setLayoutByName(String layoutName) {
        if (TextUtils.isEmpty(layoutName)) {
            return;
        }
        int layoutId = ResourceUtils.getLayoutResId(layoutName);
        // A lookup that finds no id returns a value that is not positive, so the dialog stays
        // without content and only an error is logged.
        if (layoutId > 0) {
            setContentView(layoutId);
            this.updateLocale();
        } else {
            Logger.error("layout not found!");
        }
    }

    protected <E extends View> E findView(String idName) {
        return (E) findViewById(ResourceUtils.getIdResId(idName));
    }

    protected <E extends View> void bindClick(E view){
        if (view==null){
            Logger.error("setOnClick view is null");
            return;
        }
        view.setOnClickListener(this);
    }
    protected <E extends View> E findTaggedView(String idName) {
        // The tag is the id name itself, which is how handleClick recognises the back button set
        // up in setTitle.
        E result = (E) findViewById(ResourceUtils.getIdResId(idName));
        if (result != null){
            result.setTag(idName);
        }
        return result;
    }

    protected <E extends View> E findViewAndSetTag(String idName,String tag) {
        E result = (E) findViewById(ResourceUtils.getIdResId(idName));
        if (result != null){
            result.setTag(tag);
        }
        return result;
    }

    protected void setTitle(String title,boolean setBackClick){
        TextView tvTitle = findView("tv_title");
        if (tvTitle != null) {
            tvTitle.setText(title);
            if (setBackClick) {
                View imgBack = findTaggedView("img_back");
                bindClick(imgBack);
            }
        }
    }

    protected void handleClick(View v){
        if (v.getTag()==null){
            return;
        }
        if (v.getTag().toString() == "img_back"){
            this.dismiss();
        }
    }


    protected void showToast(String content){
        if (!TextUtils.isEmpty(content)) {
            Toast.makeText(activity, content, Toast.LENGTH_SHORT).show();
        }
    }

    protected void showToastRes(String stingName) {
        int stringId = ResourceUtils.getStringResId(stingName);
        if (stringId != 0) {
            Toast.makeText(this.activity, stringId, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 初始化控件
     */
    @CallSuper
    protected void initViews(){

    }

    /**
     * 更新语言
     */
    public void updateLocale() {
        // Runs only after switchLanguage has set languageSwitched; otherwise the system locale is left
        // alone.
        if (StoragePaths.languageSwitched) {
            try {
                Resources resources = activity.getBaseContext().getResources();
                Configuration configuration = resources.getConfiguration();
                configuration.locale = UserSession.getInstance().locale;
                resources.updateConfiguration(configuration, resources.getDisplayMetrics());
                // 应用用户语言环境
                Resources applicationResources = activity.getApplication().getBaseContext().getResources();
                applicationResources.updateConfiguration(configuration,activity.getBaseContext().getResources().getDisplayMetrics());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale is applied here and again after setContentView inside setLayoutByName.
        updateLocale();
        // requestWindowFeature has to run before setContentView, which is why it comes before
        // setLayoutByName.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // A ColorDrawable with no color is transparent, so only the layout's own background shows.
        getWindow().setBackgroundDrawable(new ColorDrawable());
        setLayoutByName(getLayoutName());
        // The loading dialog is created before initViews so that a subclass calling showLoading
        // from initViews already has it; this only works when useLoading returns true.
        initLoading();
        initViews();
    }

    /**
     * 初始化loading
     */
    @CallSuper
    protected void initLoading(){
        if(useLoading()){
            getLoadingDialog();
        }
    }

    protected void setWindowAnim(){
        getWindow().setWindowAnimations(ResourceUtils.getStyleResId("raymond_activity_animation"));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Pushed on every start, so a dialog that is shown again is pushed again.
        DialogStack.getInstance().push(this);
    }

    @Override
    @CallSuper
    public void dismiss() {
        try {
            if(useLoading()){
                dismissLoading();
            }
            super.dismiss();
            // Removal comes after super.dismiss; if that call throws, the catch skips this line
            // and the dialog stays in DialogStack.
            DialogStack.getInstance().remove(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        handleClick(v);
    }

    protected LoadingDialog getLoadingDialog(){
        // The loading dialog is created once and then reused; it is not built while the activity
        // is finishing.
        if(loadingDialog!=null){
            return loadingDialog;
        }
        try {
            if (activity != null && !activity.isFinishing()) {
                loadingDialog = new LoadingDialog(activity);
                loadingDialog.setCancelable(true);
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // A back-press cancel also closes the spinner, because setCancelable(true)
                        // is set above.
                        loadingDialog.dismiss();
                    }
                });
                return loadingDialog;
            }else{
                Logger.warn("DialogHttpCallBack Activity is finishing");
            }
            return null;
        } catch (Exception e) {
            // Clearing the field lets the next call try again to create the loading dialog.
            loadingDialog = null;
            Logger.warn(e.getMessage());
            return null;
        }
    }

    protected void showLoading() {
        // When useLoading is false, showLoading and dismissLoading do nothing, even if a subclass
        // calls them.
        if(useLoading()){
            if(getLoadingDialog()!=null){
                try {
                    loadingDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    protected void dismissLoading(){
        if(useLoading()){
            if(getLoadingDialog()!=null){
                try {
                    loadingDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
