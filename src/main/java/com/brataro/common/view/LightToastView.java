/*
 * Shows a centred toast with a custom layout, reusing one static Toast across calls while
 * inflating a fresh view each time. Text longer than nine characters is shown a second time two
 * seconds later from a Timer, so long messages stay on screen longer.
 */
package com.brataro.common.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brataro.common.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 封装的toast
 *
 */ 
public class LightToastView { 
    private static View view; 
    private static Toast toast; 
    /**
     * Delay in milliseconds before the repeat show.
     */
    private static int TIME = 2000; 
    /**
     * Messages with more characters than this get the repeat show.
     */
    private static int LENGTH = 9;
    private static TextView toastText; 
    
    public static void showToast(Context context, CharSequence message){ 
    	if (message != null) { 
    		view = LayoutInflater.from(context).inflate(R.layout.toast_layout, null);
    		toastText = (TextView) view.findViewById(R.id.toast); 
    		// Duration and centre gravity are set only when the toast is first built; later calls
    		// just swap in the new view and text.
    		if (toast == null) { 
    			toast = new Toast(context); 
    	    	toastText.setText(message);
    	    	toast.setDuration(Toast.LENGTH_LONG);
    	    	toast.setGravity(Gravity.CENTER, 0, 0);
    	    	toast.setView(view);
    		}else{
    			toastText.setText(message); 
    	    	toast.setView(view); 
    		}
    		toast.show();
    		// An empty message still shows an empty toast, then stops before the length check.
    		if ( "".equals(message) ) 
    			return;
    		if(message.length()>LENGTH){ 
    			execToast(toast);
    		}
    	}
    } 
    
    public static void showToast(Context context,int id){ 
    	view = LayoutInflater.from(context).inflate(R.layout.toast_layout, null);
    	toastText = (TextView) view.findViewById(R.id.toast); 
    	String msg = context.getResources().getString(id); 
    	if (toast==null) {
    		toast = new Toast(context);
        	toastText.setText(msg); 
        	toast.setDuration(Toast.LENGTH_LONG); 
        	toast.setGravity(Gravity.CENTER, 0, 0); 
        	toast.setView(view);
		}else{
    		toastText.setText(msg); 
        	toast.setView(view); 
		}
    	toast.show(); 
    	if(msg.length()>LENGTH){ 
    		execToast(toast); 
    	} 
    } 
      
    private static void execToast(final Toast toast){ 
    	final Timer timer = new Timer(); 
    	timer.schedule(new TimerTask() { 
    		@Override 
    		public void run() { 
    			initToast(toast);
    			// Cancelling after its single run lets the timer's thread end.
    			timer.cancel(); }
    		}, 
    		TIME);
    } 

  
    private static void initToast(Toast toast) { 
    	toast.show(); 
    } 
}
