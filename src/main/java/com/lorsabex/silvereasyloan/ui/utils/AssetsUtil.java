/*
 * Reads a text file from the app's assets into a single string with its line breaks removed, which
 * suits JSON content.
 */
package com.lorsabex.silvereasyloan.ui.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetsUtil {
	
	public static String getJsonFromAssetsFile(Context context,String name){
		String str = null;
		// A null or empty name returns null without opening anything; a failed read also returns
		// null, because str is set only after every line has been read.
		if(name!=null&&!name.equals("")){
			InputStream is = null;
			BufferedReader br = null;
			StringBuilder content = new StringBuilder("") ;
			try {
				is = context.getResources().getAssets().open(name);
				br = new BufferedReader(new InputStreamReader(is));
				String temp="";
				while ((temp  = br.readLine()) != null){
					content.append(temp);
				}
				str = content.toString();
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				try {
					if (is != null) is.close();
					if (br != null) br.close();
				} catch (IOException e) {
					System.out.println("qu yu huo qu yi chang !");
					e.printStackTrace();
				}
			}
		}
		return str;
	}

}
