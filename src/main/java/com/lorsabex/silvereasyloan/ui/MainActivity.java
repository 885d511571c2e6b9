/*
 * Hosts the main screen's three tabs, each a fragment swapped into one container, with a bottom
 * bar of icon and label pairs that mirrors the current tab. radioTypeChange is the single path for
 * switching: clicks, the "intentFlag" extra at creation or on a new intent, and a one-shot flag on
 * the application all go through it, and lastFragment records what is shown. On creation it also
 * starts a background check for a forced upgrade and, when a phone number is stored, a location
 * lookup. While the "opengesture" preference is on, a sixty-second countdown restarted by each
 * touch opens the lock screen when it runs out.
 */
package com.lorsabex.silvereasyloan.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.brataro.common.utils.ActiveActUtil;
import com.brataro.common.utils.CodeString;
import com.brataro.common.utils.HttpConBase;
import com.brataro.common.utils.NetWork;
import com.brataro.common.utils.ParseJsonCommon;
import com.brataro.common.utils.PreferencesUtils;
import com.brataro.common.view.CustomProgressDialog;
import com.brataro.common.view.LightToastView;
import com.lorsabex.silvereasyloan.ui.common.Constant;
import com.lorsabex.silvereasyloan.ui.entity.ResultInfo;
import com.lorsabex.silvereasyloan.ui.fragment.BillFragment;
import com.lorsabex.silvereasyloan.ui.fragment.MoneyFragment;
import com.lorsabex.silvereasyloan.ui.fragment.UserInfoFragment;
import com.lorsabex.silvereasyloan.ui.lock.LockActivity;
import com.lorsabex.silvereasyloan.ui.manager.LocationService;
import com.lorsabex.silvereasyloan.ui.utils.InitLocation;
import com.lorsabex.silvereasyloan.ui.utils.UpdataInfoParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends FragmentActivity implements View.OnClickListener{

	/**上层布局*/
	private LinearLayout layout1,layout2,layout3;
	/**下层布局内按钮*/
	private ImageView img1,img2,img3;
	/**下层布局文字*/
	private TextView text1,text2,text3;
	/**生成fragment*/
	private MoneyFragment frame1 = MoneyFragment.newInstance();
	private BillFragment frame2 = BillFragment.newInstance();
	private UserInfoFragment frame3 = UserInfoFragment.newInstance();
	/**fragment数量*/
	private final int countFragment = 3;
	
	/**
	 * One slot per tab, indexed like the tabs, holding the fragment last added for that tab.
	 */
	List<Fragment> contentFragmentList = new ArrayList<Fragment>();
	/**当前显示的fragment*/
	private int lastFragment = -1;
	public static boolean hasNewVersion = false;//当是否有新版本
	
	/**
	 * Time of the last back press that showed the exit hint.
	 */
	private long exitTime;//退出 
	private String TAG = "MainActivity--->";
	private InitLocation initLocation;
	private InitLocation.InitLocationText initLocationText;
	private MyApp app;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ActiveActUtil.getInstance().addActivity(MainActivity.this);
		initMainView();
	}
	
	private void initMainView(){
		
		layout1 = (LinearLayout)findViewById(R.id.layout1);
		layout2 = (LinearLayout)findViewById(R.id.layout2);
		layout3 = (LinearLayout)findViewById(R.id.layout3);
		img1 = (ImageView)findViewById(R.id.img1);
		img2 = (ImageView)findViewById(R.id.img2);
		img3 = (ImageView)findViewById(R.id.img3);
		text1 = (TextView)findViewById(R.id.text1);
		text2 = (TextView)findViewById(R.id.text2);
		text3 = (TextView)findViewById(R.id.text3);
		
		// Filled with nulls first because ArrayList.set throws on an index that does not yet
		// exist.
		for(int i=0;i<countFragment;i++){
			contentFragmentList.add(i, null);
		}
		/**初始化fragment*/
		radioTypeChange(getIntent().getIntExtra("intentFlag", lastFragment));
		
		layout1.setOnClickListener(this);
		layout2.setOnClickListener(this);
		layout3.setOnClickListener(this);
		
		// The upgrade check runs on every creation, whether or not a phone number is stored.
		new updateTask().execute();
		if(!CodeString.isEmpty(PreferencesUtils.getString(MainActivity.this, "phone"))){
			getLocation();
		}
		// With the gesture lock on, the lock screen opens straight away at launch as well as after
		// inactivity.
		if(PreferencesUtils.getBoolean(MainActivity.this, "opengesture", false)){
			showLockActivity();
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent in step with the latest intent.
		setIntent(intent);
		radioTypeChange(intent.getIntExtra("intentFlag", lastFragment));
	}
	
	/**
	 * fragment 更换
	 * @param _typeIndex
	 */
	private void radioTypeChange(int _typeIndex){
		int typeIndex = _typeIndex;
		// Out-of-range indexes fall back to tab 0; for example an intentFlag of 5 shows tab 0, and
		// changes nothing if tab 0 is already shown.
		if(_typeIndex>=countFragment||_typeIndex<0)
			typeIndex = 0;
		/**fragment变化才变化*/
		if(typeIndex!=lastFragment){
			replaceFrame(typeIndex);
			changeBottomImg(typeIndex);
			// Updated only after replaceFrame, which still reads the old value to know which
			// fragment to remove.
			lastFragment = typeIndex;
		}
      
	}
	
	/**
	 * Returns null for indexes outside 0 to 2; radioTypeChange keeps those from reaching it.
	 */
	private Fragment getInstance(int _index){
		Fragment fragmentTemp = null;
		switch(_index){
		case 0:
			fragmentTemp=frame1;
			break;
		case 1:
			fragmentTemp=frame2;
			break;
		case 2:
			fragmentTemp=frame3;
			break;
	    default:
	    	
		}
		return fragmentTemp;
	}
	
	/**每次都替换添加*/
	private void replaceFrame(int _index){
		FragmentTransaction fTransaction = getSupportFragmentManager().beginTransaction();
	 	// The new fragment is added and shown and the previous one removed in the same
	 	// transaction; removing the old instance lets it be added again when its tab is picked
	 	// later.
	 	contentFragmentList.set(_index, getInstance(_index));
		fTransaction.add(R.id.content_frame, contentFragmentList.get(_index));
		addFragment(_index,fTransaction);
		removeFragment(lastFragment,fTransaction);
		fTransaction.commit();
	}
	
	
	private void removeFragment(int _index,FragmentTransaction _fTransaction){
		// Skipped on the first switch, when nothing is shown yet.
		if(lastFragment!=-1)
			if(_index<countFragment&&_index>=0){
					_fTransaction.remove(contentFragmentList.get(_index));
			}
	}
	
	private void addFragment(int _index,FragmentTransaction _fTransaction){
		if(lastFragment!=-1)
			if(_index<countFragment&&_index>=0){
					_fTransaction.show(contentFragmentList.get(_index));
			}
	}
	
	private void changeBottomImg(int _page){
		int offColor = getResources().getColor(R.color.light_gray);
		int onColor = getResources().getColor(R.color.text_btn_off);
		// All three tabs are reset to off first, so only the chosen one ends up highlighted.
		img1.setImageResource(R.drawable.tab_1_off);
		img2.setImageResource(R.drawable.tab_2_off);
		img3.setImageResource(R.drawable.tab_3_off);
		text1.setTextColor(offColor);
		text2.setTextColor(offColor);
		text3.setTextColor(offColor);
		switch(_page){
		case 0:
			img1.setImageResource(R.drawable.tab_1_on);
			text1.setTextColor(onColor);
			break;
		case 1:
			img2.setImageResource(R.drawable.tab_2_on);
			text2.setTextColor(onColor);
			break;
		case 2:
			img3.setImageResource(R.drawable.tab_3_on);
			text3.setTextColor(onColor);
			break;
		default:
		}
	}

	@Override
	public void onClick(View v) {
		NetWork.judgeNetWork(MainActivity.this);
		if (v == layout1){
			radioTypeChange(Constant.FRAGMENT_MAIN_FLAG);
		}else if(v == layout2){
			radioTypeChange(Constant.FRAGMENT_BILL_FLAG);
		}else if(v == layout3){
			radioTypeChange(Constant.FRAGMENT_USER_FLAG);
		}
	}
	
    private void showSetLockActivity() {
    }
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
			// Only the first down event of a back press counts. Presses at 0 and 2500 ms finish
			// the activity; presses at 0 and 3500 ms show the hint a second time instead.
			if(event.getKeyCode()==KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_DOWN
					&&event.getRepeatCount() == 0){
				if((System.currentTimeMillis() - exitTime) > 3000){
					LightToastView.showToast(MainActivity.this,R.string.click_double);
					exitTime = System.currentTimeMillis();
				} 
				else {
					finish(); 
				}
				// Returning false without calling super keeps the default back handling from
				// running.
				return false;}
	            return super.dispatchKeyEvent(event); 
	   }	
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
	    // Each touch restarts the full sixty seconds, so the lock appears only after a minute
	    // without touches.
	    if(PreferencesUtils.getBoolean(MainActivity.this, "opengesture", false)){
	        timer.cancel();
	        timer.start();
	    }		
	    return super.dispatchTouchEvent(ev);
	}
	

	/**
	 * Ticks are ignored; only the end of the countdown triggers anything.
	 */
	CountDownTimer timer =  new CountDownTimer(60000, 1000) {
	        @Override
	        public void onTick(long millisUntilFinished) {
	            
	        }
	        @Override
	        public void onFinish() {            
	            showLockActivity();
	        }
	};
	 
	private void showLockActivity(){
		startActivity(new Intent(MainActivity.this, LockActivity.class));
	}
	
	
	private BroadcastReceiver mFinishReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Finishes the activity when a broadcast with action "finish" arrives.
			if ("finish".equals(intent.getAction())) {
				finish();
			}
		}
	};
	
	   @Override
	    protected void onResume() {
		   CustomProgressDialog.stopProgressDialog();
	       if(PreferencesUtils.getBoolean(MainActivity.this, "opengesture", false)){
	        // Restarts the inactivity countdown whenever the screen comes back to the foreground.
	        timer.start();
	       }
	       app = (MyApp) getApplication();
	        // One-shot request from elsewhere in the app to return to the main tab, cleared once
	        // handled.
	        if(app.showMainActivity){
	            radioTypeChange(Constant.FRAGMENT_MAIN_FLAG);
	            app.showMainActivity = false;
	        }
	        super.onResume();
	     }
	    
	    @Override
	    protected void onPause() {
	        if(PreferencesUtils.getBoolean(MainActivity.this, "opengesture", false)){
	            // Cancelled so the lock screen does not open while the activity is paused.
	            timer.cancel();  
	        }        
	        super.onPause();
	    }
	    
	    private void getLocation(){
	        initLocation = new InitLocation();
	        initLocationText = new InitLocation.InitLocationText(){
	               @Override
	                public void initLocationText(String location,BDLocation bdLocation) {
	                // An empty location is ignored; otherwise it is stored in preferences before
	                // LocationService is started.
	                if(CodeString.isEmpty(location)){
	                    
	                }else{
	                    PreferencesUtils.putString(MainActivity.this, "location", location);
	                    startService(new Intent(MainActivity.this,LocationService.class));
	                }
	            }
	        };
	        initLocation.getLocation(MainActivity.this, initLocationText);
	    }
	    
	    @Override
	    public void onDestroy() {
	        // initLocation is set only when getLocation ran, so this check covers launches with no
	        // stored phone.
	        if(initLocation!=null){
	            initLocation.stopLocationListener();
	        }
	        super.onDestroy();
	    }
	    
	    private class updateTask extends AsyncTask<Void, Void, Object>{

	        @Override
	        protected Object doInBackground(Void... params) {
	            
	            Object mObject = null;
	            String requestUrl = MyApp.baseUrl+"checkForceUpgradeFlag.do";
	            
	            // Posts an empty parameter map.
	            HashMap<String,String> mParams = new HashMap<String, String>();
	            try{
	                String jsonData = HttpConBase.getJsonByHttpPost(requestUrl, mParams);
	                // Any failure, including the RuntimeException thrown while parsing, leaves the
	                // result null.
	                mObject = ParseJsonCommon.parseJsonDataToObject(jsonData, ResultInfo.class);
	            } catch(Exception e){
	                e.printStackTrace();
	            }
	            
	            return mObject;
	        }
	        
	        @Override
	            protected void onPostExecute(Object result) {
	            CustomProgressDialog.stopProgressDialog();
	                if(result != null) {
	                    ResultInfo object = (ResultInfo)result;
	                    // The must-update flag is rewritten only when the reply code equals
	                    // RESULT_OK; otherwise the stored value is kept.
	                    if(object.getRetCode().equals(Constant.RESULT_OK)){
	                        
	                        if(object.getRetDesc().equals(Constant.MUST_UPDATE)){
	                            //如果是必须升级
	                            PreferencesUtils.putBoolean(MainActivity.this, "mustupdate", true);
	                        }else{
	                            
	                            PreferencesUtils.putBoolean(MainActivity.this, "mustupdate", false);
	                        }
	                    }

	                }
	                CustomProgressDialog.stopProgressDialog();
	                // The version check runs whatever the result, even when the request failed.
	                UpdataInfoParser.checkVersionFromMain(MainActivity.this);
	            }
	        
	    }
	    
	    
}
