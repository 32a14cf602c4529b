/* Stand-in for China Mobile's game opening screen (a billing service's screen, not served here): a plain activity. */
package cn.cmgame.billing.ui;

import android.app.Activity;

public class GameOpenActivity extends Activity {
}
