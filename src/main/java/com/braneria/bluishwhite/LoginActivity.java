/*
 * Signs a user in with phone and password, and can switch to a password-change form on the same
 * screen. Input is checked locally, then sent by POST. The callbacks hold the activity weakly and
 * post results to resultHandler. On login it saves the credentials and title, returns the phone to
 * the caller through setResult and finishes; on a password change it shows the server message and
 * returns to the login form. The launching intent sets the starting form and whether back can exit
 * the app.
 */
package com.braneria.bluishwhite;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braneria.bluishwhite.ui.AppUtils;
import com.braneria.bluishwhite.ui.ViewHelper;
import com.braneria.bluishwhite.util.RequestUrls;
import com.braneria.bluishwhite.base.BaseActivity;
import com.braneria.bluishwhite.data.JsonLogin;
import com.loopj.android.http.RequestParams;

import java.lang.ref.WeakReference;
import java.util.regex.Pattern;

public class LoginActivity extends BaseActivity {

	private TextView hintView;
	private RelativeLayout loginContent;
	private EditText telEdit;
	private EditText passwordEdit;

	RelativeLayout renewPasswordLayout;
	private EditText orgPasswordEdit;
	private EditText newPasswordEdit;
	private EditText confirmPasswordEdit;

	View loginProgressLayout;
	
	private String phone = "";
	/**
	 * True when the launching intent carried no phone; in that case back arms the exit sequence
	 * instead of simply closing.
	 */
	boolean phoneEmpty = false;
	/**
	 * Armed by the first back press and cleared 2500 ms later; a second press while it is armed
	 * exits with KEY_EXIT_APP set.
	 */
	boolean exitPending = false;

    /**
     * Tracks which form is shown. setRenewMode keeps it in step with the layouts, and while it is
     * true back leaves the activity directly.
     */
    private boolean renewMode = false;

	private Handler resultHandler = new Handler() {
		// Progress is hidden for every code. 66 is a login reply, 67 a finished password change,
		// and 128 only shows its payload as a toast. 67 and 128 call toString on the payload, so
		// they expect a non-null obj.
		public void handleMessage(final Message msg) {
            setProgressVisible(false);
			switch(msg.what){
                case 66:
					// A login reply without an entity is ignored, leaving the user on the form.
					if(msg.obj instanceof JsonLogin && ((JsonLogin)msg.obj).entity != null){
						JsonLogin login = (JsonLogin)msg.obj;
						AppUtils.resetApiHeaders(getTelephone());
						
						app.saveUserPassword(login.entity.user_id, login.pwd);
						String newIntentTitle = app.saveUserTitle(login.entity.user_id, login.entity.name);
						updateBaseTitle(newIntentTitle);
						
						// The result intent is filled and set before finish runs, so the caller
						// sees KEY_LOGIN_SUCCESS and the phone taken from the reply, not from the
						// form.
						Intent intent = getIntent();
						intent.putExtra("KEY_LOGIN_SUCCESS", true);
						intent.putExtra("KEY_PHONE_NUM", login.entity.tel);
						setResult(Activity.RESULT_OK, intent);
						
						AppUtils.simulateAsyncOperation(new Runnable() {
							
							@Override
							public void run() {
								LoginActivity.this.finish();
							}
						});
					}
					break;
                case 67:
					showToast(msg.obj.toString());
					setRenewMode(false);
					break;
                case 128:
					showToast(msg.obj.toString());
					break;
			}
		}
	};

	/**
	 * Enter on the confirm field submits the password change; on any other field it tries to log
	 * in. Enter is reported as handled for both down and up, so the field never receives it.
	 */
	private View.OnKeyListener keyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View view, int keyCode,
				KeyEvent keyEvent) {
			boolean handled = false;
			switch(keyCode){
		    case KeyEvent.KEYCODE_ENTER:
		    	// one press sends key down and key up: it acts on the up alone
		    	if(keyEvent.getAction() == KeyEvent.ACTION_UP){
			    	if(view.getId() == R.id.password_new_confirm_edit){
			    		attemptRenewPassword();
			    	} else {
			    		attemptLogin();
			    	}
		    	}
		    	
		    	handled = true;
		    	break;
			}
		    
			return handled;
		}
	};
	
	/**
	 * Keeps the phone and password it was sent with and copies them onto the reply, so the handler
	 * can save them without reading the form again.
	 */
	private static class LoginRequestCallback extends JsonHttpCallback {
		WeakReference<LoginActivity> activity;
	    String telephone;
	    
	    String password;
		
		LoginRequestCallback(LoginActivity activity, String telephone, String url, String password){
			super(activity, url, JsonLogin.class);
			
			this.activity = new WeakReference<LoginActivity>(activity);
			this.telephone = telephone;
			this.password = password;
		}

		@Override
		protected int onActivityErrorTips() {
			return R.string.login_login_failed;
		}

		@Override
		protected void onActivitySuccess(String orgResult, Object jsonResult) {
			LoginActivity loginActivity = activity.get();
			
			if(loginActivity != null && jsonResult instanceof JsonLogin){
				JsonLogin login = (JsonLogin)jsonResult;
				login.setPhoneNum(this.telephone);
				login.setPassword(this.password);

				Message msg = loginActivity.resultHandler.obtainMessage();
				msg.what = 66;
				msg.obj = jsonResult;
				
				loginActivity.resultHandler.sendMessage(msg);
			}
		}
	}
	
	/**
	 * The password goes in the POST body as userPass; the phone goes only into the URL built by
	 * RequestUrls.
	 */
	private void login(String telephone, String password){
        String url = RequestUrls.buildLoginUrl(telephone);
        RequestParams params = new RequestParams();
        params.put("userPass", password);

        loginProgressLayout.setVisibility(View.VISIBLE);
        RequestUrls.addAuthHeaders(httpClient);
        httpClient.post(url, params, new com.braneria.bluishwhite.LoginRequestCallback(this,
                telephone, url, password));
    }
	
	/**
	 * Checks run in order, and only the first failure is toasted: all three fields filled, new
	 * equals confirm, new differs from the old, then strength. The pattern needs eight or more
	 * ASCII letters or digits, including at least one upper case letter, one lower case letter and
	 * one digit. "Abcdefg1" passes; "abcdefg1" fails for lack of upper case; "Abcdef1!" fails on
	 * the symbol.
	 */
	private boolean checkNewPassword(String orgPassword, String newPassword, String confirmPassword) {
		boolean result = false;
		
		if(TextUtils.isEmpty(orgPassword) || TextUtils.isEmpty(newPassword)
				|| TextUtils.isEmpty(confirmPassword)){
			showToastResource(R.string.err_renew_password_empty);
		} else if(!newPassword.equals(confirmPassword)){
			showToastResource(R.string.err_renew_password_new_compare);
		} else if(orgPassword.equals(newPassword)){
			showToastResource(R.string.err_renew_password_new_org_same);
		} else if(!Pattern.matches("(?=.*[A-Z])(?=.*[a-z])(?=.*[0-9])[a-zA-Z0-9]{8,}", newPassword)){
			showToastResource(R.string.err_renew_password_strong);
		} else {
			result = true;
		}
		
		return result;
	}
	
	/**
	 * Forwards only the server message under code 67, which the handler shows before switching
	 * back to the login form.
	 */
	private static class ChangePasswordRequestCallback extends JsonHttpCallback {
		WeakReference<LoginActivity> activity;
		
	    String telephone;
	    String newPassword;
		
		ChangePasswordRequestCallback(LoginActivity activity, String telephone, String url, String newPassword){
			super(activity, url, SimpleResultEntity.class);
			
			this.activity = new WeakReference<LoginActivity>(activity);
			this.telephone = telephone;
			this.newPassword = newPassword;
		}

		@Override
		protected int onActivityErrorTips() {
			return R.string.err_renew_password_failed;
		}

		@Override
		protected void onActivitySuccess(String orgResult, Object jsonResult) {
			LoginActivity loginActivity = activity.get();
			
			if(loginActivity != null && jsonResult instanceof SimpleResultEntity){
				SimpleResultEntity result = (SimpleResultEntity)jsonResult;

				Message msg = loginActivity.resultHandler.obtainMessage();
				msg.what = 67;
				msg.obj = result.message;
				
				loginActivity.resultHandler.sendMessage(msg);
			}
		}
	}
	
	/**
	 * Takes the phone from the login form's telephone field. Old and new passwords go in the body
	 * as userpass and newpass.
	 */
	private void renewPassword(String orgPassword, String newPassword) {
		loginProgressLayout.setVisibility(View.VISIBLE);
		String telephone = telEdit.getText().toString();
		
		String url = RequestUrls.buildChangePasswordUrl(telephone);
		RequestParams params = new RequestParams();
		params.put("userpass", orgPassword);
		params.put("newpass", newPassword);
		
		loginProgressLayout.setVisibility(View.VISIBLE);
		RequestUrls.addAuthHeaders(httpClient);
		httpClient.post(url, params, new com.braneria.bluishwhite.ChangePasswordRequestCallback(this,
				telephone, url, newPassword));
	}
	
	/**
	 * Swaps the two forms and the hint text; onBackPressed consults the stored flag.
	 */
	void setRenewMode(boolean renewMode){
		this.renewMode = renewMode;
		if(renewMode){
			hintView.setText(R.string.login_hint_forget_password);
			renewPasswordLayout.setVisibility(View.VISIBLE);
			loginContent.setVisibility(View.GONE);
		} else {
			hintView.setText(R.string.login_hint_signup);
			renewPasswordLayout.setVisibility(View.GONE);
			loginContent.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void initData() {
		setContentView(R.layout.login);
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@Override
	public void setupStatusBar() {
		AppUtils.applyTitleBarColor(this, R.color.title_bar_bg);
	}

	@Override
	public void initViews() {
		hintView = (TextView)findViewById(R.id.login_hint_textview);
		loginContent = (RelativeLayout)findViewById(R.id.login_content_layout);
		telEdit = (EditText)findViewById(R.id.login_tel_edit);
		passwordEdit = (EditText)findViewById(R.id.login_password);

		renewPasswordLayout = (RelativeLayout)findViewById(R.id.renew_password_layout);
		orgPasswordEdit = (EditText)findViewById(R.id.password_org_edit);
		newPasswordEdit = (EditText)findViewById(R.id.password_new_edit);
		confirmPasswordEdit = (EditText)findViewById(R.id.password_new_confirm_edit);

		loginProgressLayout = findViewById(R.id.layout_progress);
	}

	@Override
	public void initListeners() {
		titleLabel.setText(R.string.login_title);
		
		Intent intent = getIntent();
		if(intent != null){
			phone = intent.getStringExtra("KEY_PHONE_NUM");
			phoneEmpty = TextUtils.isEmpty(phone);

            // Renew mode comes from KEY_RENEW_PASSWORD and defaults to false. It is applied last,
            // after the fields are prefilled.
            renewMode = intent.getBooleanExtra("KEY_RENEW_PASSWORD", false);
		}
		
		String previousTel = getTelephone();
		if(!TextUtils.isEmpty(previousTel)){
			telEdit.setText(previousTel);
			ViewHelper.moveCursorToEnd(telEdit);
		}

		// With a saved password, focus moves to the password field, so Enter or the login button
		// can submit at once.
		String previousPassword = getUserPassword();
		if(!TextUtils.isEmpty(previousPassword)){
			passwordEdit.setText(previousPassword);
			ViewHelper.moveCursorToEnd(passwordEdit);
			passwordEdit.requestFocus();
		}

        setRenewMode(renewMode);
	}

	@Override
	public void loadData() {
		// Enter handling is attached only to the password and confirm fields.
		passwordEdit.setOnKeyListener(new LoginKeyListener(this));
		confirmPasswordEdit.setOnKeyListener(new LoginKeyListener(this));
	}

	@Override
	public void onBackPressed() {
		// In renew mode back leaves without an exit result; when a phone was passed in, it
		// finishes at once.
		if(renewMode){
			super.onBackPressed();
		} else if(phoneEmpty){
			if(!exitPending){
				exitPending = true;
				showToastResource(R.string.exit_app_hint);

				// A new Handler clears the flag after 2500 ms, so presses more than 2.5 s apart
				// each only show the hint again.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						exitPending = false;
					}
				}, 2500);
			} else {
				Intent intent = getIntent();
		    	intent.putExtra("KEY_EXIT_APP", true);

                setResult(Activity.RESULT_OK, intent);

                finishWithAnim(false);
			}
		} else {
            finishWithAnim(true);
		}
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private boolean isValidPhone(String phoneNum){
		// Only the length is checked: any 11-character text passes, for example "12345678901",
		// while a 10-digit number fails.
		return !TextUtils.isEmpty(phoneNum) && phoneNum.length() == 11;
	}
	
	private boolean isValidPassword(String password){
		// At least six characters of any kind; the stricter pattern in checkNewPassword applies
		// only to new passwords.
		return !TextUtils.isEmpty(password) && password.length() >= 6;
	}
	
	final void attemptLogin() {
		String phoneNum = telEdit.getText().toString();
		String password = passwordEdit.getText().toString();

		if(!isValidPhone(phoneNum)){
			showToastResource(R.string.login_please_input_right_phone_num);
		} else if(!isValidPassword(password)){
			showToastResource(R.string.login_please_input_right_password);
		} else {
			login(phoneNum, password);
		}
	}
	
	final void attemptRenewPassword() {
		String orgPassword = orgPasswordEdit.getText().toString();
		String newPassword = newPasswordEdit.getText().toString();
		String confirmPassword = confirmPasswordEdit.getText().toString();
		
		if(checkNewPassword(orgPassword, newPassword, confirmPassword)){
			this.renewPassword(orgPassword, newPassword);
		}
	}
	
	
	public void onViewClick(View view) {
		Intent intent;
		
		switch (view.getId()) {
		case R.id.title_left_textview:
			onBackPressed();
			break;
		case R.id.login_tel_delete:
			telEdit.setText("");
			break;
		case R.id.login_password_delete:
			passwordEdit.setText("");
			break;
		case R.id.login_login_btn:
			attemptLogin();
			
			// The keyboard is hidden after the attempt, whether or not validation passed.
			InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        	if (inputMethodManager.isActive())
        		inputMethodManager.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
			break;
		case R.id.login_renew_password_btn:
			attemptRenewPassword();
			break;
		case R.id.login_police:
			// Opens the privacy policy page in AboutServer, titled with the login_hint_police
			// string.
			intent = new Intent(this, AboutServer.class);
            intent.putExtra("KEY_STR_TITLE", getString(R.string.login_hint_police));
            intent.putExtra("KEY_STR_URL", "http://app-host.example/privacy_policies_app.html");
            
            startActivityWithAnim(intent, true);
			break;
		}
	}
}
