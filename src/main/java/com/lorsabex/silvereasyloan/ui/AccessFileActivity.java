/*
 * Shows one of two bundled agreement texts in a WebView; the int extra "txt" picks both the asset
 * file and the header title from two parallel arrays, and defaults to the first.
 */
package com.lorsabex.silvereasyloan.ui;

import android.content.Intent;
import android.webkit.WebView;

import com.lorsabex.silvereasyloan.ui.common.InitHeaderActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AccessFileActivity extends InitHeaderActivity {
	private WebView contentWebView;
	/**
	 * Parallel to title and holding two entries, so the "txt" extra must be 0 or 1.
	 */
	private String[] txt = {"user.txt","service.txt"};
	private String[] title = {"用户使用协议","服务协议"};
	private int type = 0;
	
	@Override
	protected int getLayoutId() {
		return R.layout.access_file_layout;
	}

	@Override
	protected void initView() {
		Intent intent = getIntent();
		if(intent != null){
			type = intent.getIntExtra("txt", 0);
		}
		initHeader(title[type]);
		contentWebView = (WebView) findViewById(R.id.str_content_web);
		contentWebView.setBackgroundColor(android.graphics.Color.WHITE);
		getView();
	}

	@Override
	protected void initData() {
		
	}
	
	private void getView() {
        StringBuilder content = new StringBuilder("");
        BufferedReader br = null;
        InputStream is = null;
        try {
            is = getResources().getAssets().open(txt[type]);
            br = new BufferedReader(new InputStreamReader(is));
            String temp = null;
            // readLine drops line terminators, so the lines are joined with nothing between them.
            while ((temp = br.readLine()) != null) {
                content.append(temp);
            }
            // The asset base URL lets relative references in the HTML resolve to other files in
            // the assets folder.
            contentWebView.loadDataWithBaseURL("file:///android_asset/",content.toString(), "text/html", "utf-8",null);
            
        } catch (Exception e) {
            e.printStackTrace();
        } finally{
        	try {
        		is.close();
				br.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
        }
    }
}
