/*
 * Startup activity that initializes FeeInterface with itself, then opens either the billing
 * library's GameOpenActivity or a resource-named activity, depending on FeeInterface.allowYD().
 */
package zj.sdk.charge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.cmgame.billing.ui.GameOpenActivity;

import com.zaltetix.fantashooting.R;

public class CGChargeActivity extends Activity
{
	  @Override
	    protected void onCreate(Bundle icicle)
	    {
	        super.onCreate(icicle);
	        
	        // Runs before allowYD so the branch below is chosen only after initialization.
	        FeeInterface.initializeApp(this);
	        
	        if(FeeInterface.allowYD())
	        {
		        Intent intent = new Intent();
		       
		        intent.setClass(this, GameOpenActivity.class);
				// No finish() is called, so this activity stays on the back stack under the
				// started one.
				startActivity(intent);  
	        }
	        else
	        {
	        	Intent intent = new Intent();
	        	
	        	// the activity to start is named by a string resource
	        	intent.setClassName(this, getString(R.id.metaps_detail_outer));
	        	
	        	startActivity(intent);  
	        }
	        
	
	    }

}
