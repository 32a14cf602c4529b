package com.PeltaDex;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.unity3d.player.UnityPlayerActivity;
import com.util.IabHelper;

public class IabActivity extends UnityPlayerActivity{
    public static UnityPlayerActivity currentActivity = null;


    @Override
    public void onCreate(Bundle icicle) {

        ygstishi(this);
    	super.onCreate(icicle);
        currentActivity = this;
        Log.i("Google_IAB", "Iab Activity OnCreate");
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Log.d("Google_IAB", "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        
        IabHelper helper = MessageWrapper.GetIabHelper();
        
        if (!helper.handleActivityResult(requestCode, resultCode, data))
        {
        	super.onActivityResult(requestCode, resultCode, data);
        }
        else
        {
            Log.d("Google_IAB", "onActivityResult handled by IABUtil.");
        }
    }
    
    public void ygstishi(Object showContext)
    {
    	Context context;
    	try
    	{
    		 context = ((Context) showContext);
    	    
    	}catch(Exception e)
    	{
    		return;
    		
    	}     
    	
        Toast.makeText(context, "本游戏由【示例组】提供分享\n更多精彩破解游戏尽在:games.example", Toast.LENGTH_LONG).show();
        Toast.makeText(context, "本游戏由【示例组】提供分享\n更多精彩破解游戏尽在:games.example", Toast.LENGTH_LONG).show();
        Toast.makeText(context, "本游戏由【示例组】提供分享\n更多精彩破解游戏尽在:games.example", Toast.LENGTH_LONG).show();
    }
    

    @Override
    public void onDestroy()
    {
        
        Log.d("Google_IAB", "Destroying helper.");
        IabHelper helper = MessageWrapper.GetIabHelper();
        if (helper != null)
        {
        	 helper.dispose();      
	        
        }
        super.onDestroy();
    }
    
    
	
}
