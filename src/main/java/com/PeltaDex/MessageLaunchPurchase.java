/*
 * Carries one purchase request from the main-thread handler to the shared billing helper and turns
 * the helper's answers into Unity messages on InAppPurchasePluginReceive#. doProcess starts the
 * purchase flow with request code 10001. On failure the purchase listener reports the SKU, or 0
 * when there is no purchase, together with the result text. On success it either consumes the
 * purchase first, when mMultiple is set, or maps the purchase state at once. Both listeners send
 * Success for state 0 and Cancel for state 1, and only log state 2.
 */
package com.PeltaDex;

import com.unity3d.player.UnityPlayer;
import com.util.IabHelper;
import com.util.IabResult;
import com.util.Purchase;

final class MessageLaunchPurchase extends MessageWrapper {
	String			mProduct	= "";
	boolean			mMultiple	= false;

	public MessageLaunchPurchase( String product, boolean multiple ) {
		mProduct = product;
		mMultiple = multiple;
	}

	@Override
	protected final void doProcess() {
		// An empty product name starts no flow and sends nothing to Unity, so the request ends
		// silently.
		if ( mProduct.length() > 0 ) {
			mHelper.launchPurchaseFlow( sUnityActivity, mProduct, 10001, mPurchaseFinishedListener );
		}
	}

	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		@Override
		public void onIabPurchaseFinished( IabResult result, Purchase purchase ) {
			MyLogD( "Purchase finished: " + result + ", purchase: " + purchase );
			if ( result.isFailure() ) {
				MyLogD( "Error purchasing: " + result );
				if ( purchase == null ) {
					// The argument joins SKU and result text with a plus sign. For example, a
					// cancel with no purchase gives 0+User canceled.
					UnityPlayer.UnitySendMessage( "InAppPurchasePluginReceive#", "OnLaunchPurchaseFail", "0" + "+" + result.getMessage() );
				} else {
					UnityPlayer.UnitySendMessage( "InAppPurchasePluginReceive#", "OnLaunchPurchaseFail", purchase.getSku() + "+" + result.getMessage() );
				}
				return;
			} else {
				MyLogD( "Purchase successful." );

				// Consumable purchases are consumed before Unity hears of them. Their state is
				// reported from mConsumeFinishedListener, and only if consumption succeeds; a
				// failed consume is only logged.
				if ( mMultiple ) {
					mHelper.consumeAsync( purchase, mConsumeFinishedListener );
				} else {
					int purchaseState = purchase.getPurchaseState();

					switch ( purchaseState ) {
						case 0:
							 {
								UnityPlayer.UnitySendMessage( "InAppPurchasePluginReceive#", "OnLaunchPurchaseSuccess", purchase.getSku() );
								break;
							}
						case 1:
							 {
								UnityPlayer.UnitySendMessage( "InAppPurchasePluginReceive#", "OnLaunchPurchaseCancel", purchase.getSku() );
								break;
							}
						case 2:
							 {
								MyLogD( "Purchase refunded." );
								break;
							}
						default:
							 {
								break;
							}
					}
				}
			}
		}
	};

	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		@Override
		public void onConsumeFinished( Purchase purchase, IabResult result ) {
			MyLogD( "Consumption finished. Purchase: " + purchase + ", result: " + result );
			if ( result.isSuccess() ) {
				int purchaseState = purchase.getPurchaseState();

				switch ( purchaseState ) {
					case 0:
						 {
							UnityPlayer.UnitySendMessage( "InAppPurchasePluginReceive#", "OnLaunchPurchaseSuccess", purchase.getSku() );
							break;
						}
					case 1:
						 {
							UnityPlayer.UnitySendMessage( "InAppPurchasePluginReceive#", "OnLaunchPurchaseCancel", purchase.getSku() );
							break;
						}
					case 2:
						 {
							MyLogD( "Purchase refunded." );
							break;
						}
					default:
						 {
							break;
						}
				}
			} else {
				MyLogD( "Error while consuming: " + result );
			}
			MyLogD( "End consumption flow." );
		}
	};
}
