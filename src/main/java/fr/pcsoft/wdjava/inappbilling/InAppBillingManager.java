/*
 * Wraps the device's in-app billing service behind static methods that the rest of the runtime
 * calls. A purchase binds the service, asks it for a buy intent and launches that intent from the
 * current activity while remembering the product and callback in pendingPurchase.
 * handlePurchaseResult later checks the returned purchase data against its signature, maps the
 * outcome to an error code and fires that callback. Purchase listing, product detail and
 * consumption queries run on a CallbackThread, a task paired with a callback object that both
 * share one result array. The static billingService, serviceConnection and pendingPurchase fields
 * are shared by all of these, and every service call needs bindService to have succeeded first.
 */
package fr.pcsoft.wdjava.inappbilling;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import fr.pcsoft.wdjava.core.Callbackable;
import fr.pcsoft.wdjava.core.DataConversions;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;
import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.debug.DebugChecks;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.core.utils.Loader;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.activite.ActiviteUtils;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppBillingManager
{
	/**
	 * Passed as the API level argument on every call made to billingService.
	 */
	private final static int API_VERSION = 3;
	
	/**
	 * Each constant is built once at class load by passing a literal through toXorChars and then
	 * decryptChars; the results are used as bundle keys, intent extra names, item types and a key
	 * for DataConversions.encodeString.
	 */
	private final static String SKU_ID_LIST_KEY			= decryptChars( toXorChars( "" ) );
	private final static String EXTRA_PURCHASE_DATA		= decryptChars( toXorChars( "" ) );
	public final static String PURCHASE_ITEM_LIST			= decryptChars( toXorChars( "" ) );
	private final static String EXTRA_SIGNATURE			= decryptChars( toXorChars( "" ) );
	private final static String DETAILS_LIST				= decryptChars( toXorChars( "" ) );
	public final static String TYPE_INAPP					= decryptChars( toXorChars( "" ) );
	private final static String ENCRYPTION_KEY			= decryptChars( toXorChars( "" ) );
	private final static String BUY_INTENT_KEY			= decryptChars( toXorChars( "" ) );
	private final static String SERVICE_ACTION			= decryptChars( toXorChars( "" ) );
	private final static String RESPONSE_CODE_KEY			= decryptChars( toXorChars( "" ) );
	public final static String PURCHASE_SIGNATURE_LIST	= decryptChars( toXorChars( "" ) );
	public final static String TYPE_SUBS					= decryptChars( toXorChars( "" ) );
	
	/**
	 * Compared against the service's response codes, not against Activity.RESULT_OK;
	 * getResponseCode also returns it when a bundle carries no response code.
	 */
	private final static int			RESULT_OK				= 0;

	/**
	 * Upper bound on product identifiers per detail query; querySkuDetails raises an error for a
	 * larger collection.
	 */
	private final static int			MAX_BATCH_SIZE			= 20;
	
	/**
	 * Looked up by position throughout the class: message formats for errors, JSON field names,
	 * the key and signature algorithm names, the service package and resource lookups.
	 */
	private final static String STRINGS[] =	new String[] { 
		decryptChars( toXorChars( "" ) ),//0
		decryptChars( toXorChars( "" ) ),//1 
		decryptChars( toXorChars( "" ) ),//2
		decryptChars( toXorChars( "" ) ),//3 
		decryptChars( toXorChars( "" ) ),//4
		
		decryptChars( toXorChars( "" ) ),//5
		decryptChars( toXorChars( "" ) ),//6
		decryptChars( toXorChars( "" ) ),//7
		decryptChars( toXorChars( "" ) ),//8
	  decryptChars( toXorChars( "" ) ),//9
	  decryptChars( toXorChars( "" ) ),//10
	  decryptChars( toXorChars( "" ) ),//11
	  decryptChars( toXorChars( "" ) ),//12
	  decryptChars( toXorChars( "" ) ),//13
	  decryptChars( toXorChars( "" ) ),//14
	  decryptChars( toXorChars( "" ) ),//15
	  decryptChars( toXorChars( "" ) ),//16
	  decryptChars( toXorChars( "" ) ),//17
	  decryptChars( toXorChars( "" ) ),//18
	  decryptChars( toXorChars( "" ) ),//19
	  decryptChars( toXorChars( "" ) ),//20
	  decryptChars( toXorChars( "" ) ),//21
	  decryptChars( toXorChars( "" ) ),//22
	  decryptChars( toXorChars( "" ) ),//23
	  decryptChars( toXorChars( "" ) ),//24
	  decryptChars( toXorChars( "" ) ),//25
	  decryptChars( toXorChars( "" ) ),//26
	  decryptChars( toXorChars( "" ) ),//27
	  decryptChars( toXorChars( "" ) ),//28
	  decryptChars( toXorChars( "" ) ),//29
 	};
	
	
	/**
	 * Cleared together with billingService by unbindService2; bindService treats a non-null
	 * billingService as already connected and returns at once.
	 */
	static ServiceConnection serviceConnection = null;
	static IInAppBillingService billingService = null;
	
	
	/**
	 * Product and callback of the purchase whose buy intent is on screen; purchase refuses to
	 * start another while it is set, and handlePurchaseResult fires its callback and resets it to
	 * null.
	 */
	private static ProductCallbackHolder pendingPurchase = null;
	/**
	 * Bits of the flags argument of loadPurchases, each adding one tab-prefixed column per
	 * purchase; for example flags 0b101 adds the description and the STRINGS[3] field after the
	 * first column.
	 */
	private final static int FLAG_DESCRIPTION		= 0b1;
	private final static int FLAG_PURCHASE_TIME	= 0b10;
	private final static int FLAG_EXTRA			= 0b100;
	private final static int FLAG_BOOLEAN			= 0b1000;


	/**
	 * Turns an activity result into a success flag and an error code and reports them to the
	 * pending purchase's callback, if any; with no pending purchase the result is dropped.
	 */
	public final static void handlePurchaseResult( Intent data, int resultCode )
	{
		DebugChecks.assertNull( pendingPurchase, STRINGS[2] );
		String hash = null;
		// Generic failure code, kept unless one of the branches below replaces it; a resultCode
		// other than OK or CANCELED leaves it unchanged.
		int errValue = 690017;
		if (data != null)
		{
			try {
				int responseCode = getResponseCode(data.getExtras());
				String purchaseDataStr  = data.getStringExtra(EXTRA_PURCHASE_DATA);
				String signatureResult = data.getStringExtra(EXTRA_SIGNATURE);
				// Success needs both the activity result and the service response code to report
				// OK.
				if (resultCode == Activity.RESULT_OK && responseCode == RESULT_OK) {
					boolean missing = (purchaseDataStr == null) || (signatureResult == null);
					DebugChecks.assertFalse(missing, STRINGS[0]);
					if (!missing) {
						// Set to the signature failure first and only replaced by responseCode
						// once the JSON yields a non-empty hash; responseCode is still 0 only if
						// the signature checked out, so valid signature plus hash gives 0, while a
						// failed check gives 690018.
						errValue = 690018;
						// Vérification de la signature des données d'achat
						if (signatureResult.equals("")) {
							responseCode = 690018;
						} else {
							try {
								// Data and signature go through DataConversions.encodeString with
								// ENCRYPTION_KEY, and the signature bytes are then base64-decoded
								// before being checked against the public key.
								if (!verifySignature(DataConversions.encodeString(purchaseDataStr, ENCRYPTION_KEY), StringUtils.decodeBase64(DataConversions.encodeString(signatureResult, ENCRYPTION_KEY)))) {
									responseCode = 690018;
								}
							} catch (Exception e) {
								// Any failure while verifying, including key loading, counts as a
								// bad signature rather than escaping.
								DebugChecks.logError(STRINGS[4], e);
								responseCode = 690018;
							}
						}
						try {
							// An unparsable payload or an absent hash leaves errValue at 690018,
							// so the callback reports failure.
							JSONObject purchaseInfo = new JSONObject(purchaseDataStr);
							hash = purchaseInfo.optString(STRINGS[3]);
							if (!StringUtils.isEmpty(hash)) {
								errValue = responseCode;
							}
						} catch (JSONException e) {
							
						}
					}
				} else if (resultCode == Activity.RESULT_CANCELED) {
					// A cancelled purchase screen maps to 690019 whatever the response code says.
					errValue = 690019;
				} else if (resultCode == Activity.RESULT_OK) {
					// Activity OK but a non-zero service code: translated through getErrorCode,
					// e.g. 7 becomes 690022.
					errValue = getErrorCode(responseCode);
				}
			} finally {
				ProductCallbackHolder callbackHolder = pendingPurchase;
				if (callbackHolder != null) {
					WDCallback callback = callbackHolder.getCallback();
					// Only errValue 0 counts as success; on failure the last error is recorded
					// with errValue so the callback can read it.
					boolean result = (errValue == 0);
					if (!result) {
						WDErreurManager.setLastError((WDAppelContexte.getContexte( )), MessageFormatter.format(STRINGS[1], new  String[] {}), errValue);
					}
					// Arguments are filled by position to match what the callback declares:
					// success flag, product, purchase hash, then the constant 1; the array holds
					// at most four entries.
					int attrCount = callback.getParamCount();
					WDObjet param[] = new WDObjet[Math.min(attrCount, 4)];
					for (int cnt = 0; cnt < attrCount; cnt++) {
						switch (cnt) {
						case 0: {
							param[cnt] = new WDBooleen(result);
							break;
						}
						case 1: {
							param[cnt] = pendingPurchase.getProduct();
							break;
						}
						case 2: {
							param[cnt] = ObjectAllocator.allocateString(hash);
							break;
						}
						case 3: {
							param[cnt] = ObjectAllocator.allocateInt(1);
							break;
						}
						}
					}
					callback.execute(param);
					// Resetting to null is what lets purchase accept a new request.
					pendingPurchase.clearCallback();
					pendingPurchase = null;
				}
			}
		}
		else
		{
			// No intent data: errValue is still 690017 and hash is null, so the callback gets
			// false and an empty hash.
			ProductCallbackHolder callbackHolder = pendingPurchase;
			if( callbackHolder != null )
			{
				WDCallback callback = callbackHolder.getCallback();
				boolean result		= errValue == 0;
				if( !result )
					WDErreurManager.setLastError( WDAppelContexte.getContexte(), MessageFormatter.format( STRINGS[1], new String[] {} ), errValue );			
				int attrCount		= callback.getParamCount();
				
				WDObjet param[] = new WDObjet[Math.min( attrCount, 4 )];
				for( int cnt = 0; cnt < attrCount; cnt++ )
				{
					switch( cnt )
					{
						case 0:
							param[cnt] = new WDBooleen( result );
							break;
						case 1:
							param[cnt] = pendingPurchase.getProduct();
							break;
						case 2:
							param[cnt] = ObjectAllocator.allocateString( hash );
							break;
						case 3:
							param[cnt] = ObjectAllocator.allocateInt( 1 );
							break;
					}
				}
				callback.execute( param );
				pendingPurchase.clearCallback();
				pendingPurchase = null;
			}
		}
	}
	
	/**
	 * Fails at once on an emulator, then runs a ProductInfoTask in the background with state and
	 * hands the result to a CallbackRunner.
	 */
	public final static void queryPurchases( int state, Callbackable cb ) throws BillingException
	{
		// Vérifie si on s'exécute sur émulateur
		if( ( ApplicationManager.getInstance() ).isEmulator() )
			throw new BillingException( MessageFormatter.format( STRINGS[14], new String[] {} ) );

		WDCallback callback = WDCallback.getCallback( cb, -1, true );
		
		WDObjet param1 = new WDBooleen( true );
		WDChaine param2 = new WDChaine();
		// The task and the runner receive the same array object, preset to true and an empty
		// string.
		WDObjet resultParam[] = new WDObjet[] { param1, param2 };
		
		InAppBillingManager.runInBackground(new ProductInfoTask(state,
				resultParam), new CallbackRunner( callback, resultParam ));
	
	}
	
	/**
	 * Accepts either one identifier or a collection of them, builds the identifier list on the
	 * calling thread and runs the detail query in the background.
	 */
	public final static void querySkuDetails( WDObjet productId, Callbackable cb ) throws BillingException
	{
		// Vérifie si on s'exécute sur émulateur
		if( ( ApplicationManager.getInstance() ).isEmulator() )
			throw new BillingException( MessageFormatter.format( STRINGS[14], new String[] {} ) );

		WDCallback callback = WDCallback.getCallback( cb, -1, true );
		
		ArrayList<String> skuList;
		IWDCollection collection = productId.checkType(IWDCollection.class);
		if (collection != null) {
			// A collection of three elements gives a list of three strings; more than
			// MAX_BATCH_SIZE elements raises an error.
			int cnt = (int) collection.size2();
			if (cnt > MAX_BATCH_SIZE)
				WDErreurManager.raiseError(MessageFormatter.format(STRINGS[13],
						String.valueOf(MAX_BATCH_SIZE)));
			skuList = new ArrayList<String>(cnt);
			for (int i = 0; i < cnt; i++) {
				WDObjet param = collection.getElementAt(i);
				// A null element is sent as an empty identifier so list positions still match the
				// collection.
				String strElem = "";
				if (param != null)
					strElem = param.getString();
				skuList.add(strElem);
			}
		} else {
			skuList = new ArrayList<String>(1);
			skuList.add(productId.getString());
		}
		
		WDObjet param1 = new WDBooleen( true );
		// Second slot starts empty; the same array goes to the task and to the CallbackExecutor.
		WDObjet param2 = null;
		WDObjet resultParam[] = new WDObjet[] { param1, param2 };
		
		InAppBillingManager.runInBackground(new SkuDetailsQueryTask(skuList,
				resultParam), new CallbackExecutor( callback, resultParam ));
	}
	

    /**
     * Maps a service response code to a runtime error code; 6 and any unlisted code fall through
     * to 690016, an unlisted code also tripping a debug check.
     */
    private final static int getErrorCode( int responseCode )
    {
  
    	switch( responseCode )
    	{
			case 1:
				return 690019;
			case 3:
				return 690020;
			case 4:
				return 690021;
			case 5:
				return 690025;
			case 6:
				break;
			case 7:
				return 690022;
			case 8:
				return 690023;
			default:
				DebugChecks.fail( STRINGS[26] );
				break;
    	}
    	return 690016;
    }
    
    /**
     * Verifies data against a signature with the algorithm named by STRINGS[28]; the public key is
     * rebuilt on every call.
     */
    private final static boolean verifySignature( byte _data[], byte _signature[] )
		throws NoSuchAlgorithmException, InvalidKeyException, SignatureException, InvalidKeySpecException
	{		
		Signature sig = Signature.getInstance(STRINGS[28]);
    	sig.initVerify( loadPublicKey() );
    	sig.update( _data );
		return sig.verify( _signature );	    	    	
	}
		
	/**
	 * The license key is turned into bytes with encodeString, base64-decoded and read as an X.509
	 * public key by the KeyFactory for the STRINGS[27] algorithm.
	 */
	private final static PublicKey loadPublicKey() throws NoSuchAlgorithmException, InvalidKeySpecException
	{ 		    
    	byte[] decodedKey = StringUtils.decodeBase64(DataConversions.encodeString(getLicenseKey(), ENCRYPTION_KEY));
        KeyFactory keyFactory = KeyFactory.getInstance(STRINGS[27]);
        return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
	} 
    
	/**
	 * Builds the key by appending a string resource, found by name and type in the app package, to
	 * an application meta-data string, then decodes the result with the project's build number.
	 */
	private final static String getLicenseKey()
	{
    	ApplicationManager appMgr = ApplicationManager.getInstance();

    	String str = appMgr.getMetaDataString(STRINGS[23]);
    	
    	// Récupération de la clé de licence dans les ressources
    	Resources resource 	= appMgr.getResources(); 	             
    	// getIdentifier returns 0 when no such resource exists.
    	int resourceId 		= resource.getIdentifier(STRINGS[25], STRINGS[22],
    			appMgr.getPackageName());
    	DebugChecks.assertLessOrEqual(resourceId, 0L, STRINGS[24]);
    	str+=appMgr.getResources().getString(resourceId);
    	
    	return StringUtils.decodeKey( str, WDAppelContexte.getContexte().getProjet().getBuildNumber() );

	}	
    
    /**
     * Same shape as queryPurchases: emulator check, then a background ConsumeTask whose one-slot
     * result array, preset to true, is also given to a CallbackNotifier.
     */
    public final static void consumeProduct(String productId, String token,
			Callbackable cb) throws BillingException {
		if (ApplicationManager.getInstance().isEmulator())
			throw new BillingException(
					(MessageFormatter.format(STRINGS[14], new String[0])));
		final WDCallback callback = (WDCallback.getCallback(cb, -1, true));
		WDObjet param1 = new WDBooleen(true), resultParam[] = { param1 };
		InAppBillingManager.runInBackground(new ConsumeTask(productId, token,
				resultParam), new CallbackNotifier(callback, resultParam));
	}

	/**
	 * Synchronized so two threads cannot both pass the pendingPurchase check before one of them
	 * sets it.
	 */
	public final synchronized static void purchase(
			WDIABProduct wdIabProduct,
			Callbackable consumeCallback)
			throws BillingException
	{
		if( ( ApplicationManager.getInstance() ).isEmulator() )
			throw new BillingException( MessageFormatter.format( STRINGS[14], new String[] {} ) );
		String productId	= wdIabProduct.getIdentifier();
		// Only one purchase may be in flight at a time.
		if( pendingPurchase != null )
			WDErreurManager.raiseError( MessageFormatter.format( STRINGS[17], productId ) );
		WDCallback callback = WDCallback.getCallback( consumeCallback, -1, true );
		
		bindService();
		try
		{
			String productType = TYPE_INAPP;
			// Type 2 selects the subscription item type; any other value buys a one-time item.
			if (wdIabProduct.getType()==2)
				productType=TYPE_SUBS;
			Bundle buyIntentBundle	= billingService.getBuyIntent( API_VERSION, ApplicationManager.getInstance().getPackageName(),
											productId, productType, "" );
			int errCode			= getResponseCode( buyIntentBundle );
			// A refused buy intent fails before pendingPurchase is set, carrying the mapped error
			// code.
			if( errCode != RESULT_OK )
				throw new BillingException( MessageFormatter.format( STRINGS[18], new String[] {} ), getErrorCode( errCode ));
	        PendingIntent intent = buyIntentBundle.getParcelable(BUY_INTENT_KEY);
	
	        Activity act = ActiviteUtils.getCurrentActivity();
				// Without a current activity nothing is launched, pendingPurchase stays null and
				// the callback is never fired.
				if( act != null )
				{
					BillingResultReceiver purchaseRecv	= new BillingResultReceiver();
					// Must be set before the intent starts so handlePurchaseResult finds the
					// callback when the result arrives.
					pendingPurchase						= new ProductCallbackHolder( wdIabProduct, callback );
					ApplicationManager.getInstance().getContext().registerReceiver(purchaseRecv, new IntentFilter(STRINGS[19] ) );
					// Request code 0x100b tags the activity result; the three zeros are the flags
					// and extra flags arguments.
					act.startIntentSenderForResult(intent.getIntentSender(), 0x100b, new Intent(), Integer.valueOf( 0 ).intValue(),
							Integer.valueOf( 0 ).intValue(), Integer.valueOf( 0 ).intValue());
				}
			}
			catch( RemoteException e )
			{
				// Clearing here keeps a failed launch from blocking later purchases.
				pendingPurchase		= null;	// Remet à 0 en cas d'échec
				throw new BillingException( MessageFormatter.format( STRINGS[9], new String[] {} ), e.getMessage() );
			}
			catch( IntentSender.SendIntentException e )
			{
				pendingPurchase		= null;	// Remet à 0 si on a du mal à lancer l'intent
				throw new BillingException( MessageFormatter.format( STRINGS[9], new String[] {} ), e.getMessage() );
			}
			finally
			{
				// Unbinds on every path, including success, so the service is released as soon as
				// the buy intent has been launched.
				unbindService2();
			}

		
	}
/**
 * Each call starts a new CallbackThread given the task and the callback runnable.
 */
private final static void runInBackground( Runnable runnable, Runnable runnable2 )
	{
		new CallbackThread( runnable, runnable2 ).start();
	}
/**
 * Reads the response code from a bundle; a null bundle or a missing key counts as OK, an Integer
 * or a Long is narrowed to int, e.g. Long 3 gives 3, and any other type trips a debug check and
 * gives 690017.
 */
private final static int getResponseCode( Bundle bundle )
	{
		Object val	= bundle != null ? bundle.get( RESPONSE_CODE_KEY ) : null;
		if( val == null )
			return RESULT_OK;
		if( val instanceof Integer )
			return ( (Integer) val ).intValue( );
		if( val instanceof Long )
			return ( (Long) val ).intValue( );
		DebugChecks.failUnconditionally( STRINGS[16] );
		return 690017;
	}


	/**
	 * Does nothing when not connected; otherwise unbinds and clears both fields so the next
	 * bindService connects again.
	 */
	public final synchronized static void unbindService2()
	{
		if( serviceConnection != null )
		{
			ApplicationManager.getInstance().getContext().unbindService( serviceConnection );
			serviceConnection	= null;
			billingService	= null;
		}
	}
	/**
	 * Returns at once when a service is held; otherwise checks that the service intent, limited to
	 * the STRINGS[21] package, resolves before binding.
	 */
	static final void bindService() throws BillingException
	{
		if( billingService != null )
			return;

		Intent serviceIntent		= new Intent( SERVICE_ACTION );
		serviceIntent.setPackage( STRINGS[21] );			
		// Vérifie si accessible
		PackageManager pm			= ApplicationManager.getInstance().getPackageManager();
		List<ResolveInfo> services	= pm.queryIntentServices( serviceIntent, 0 );
		// No matching service on the device fails before any connection is attempted.
		if ( services.isEmpty() )
			throw new BillingException( MessageFormatter.format( STRINGS[20], new String[] {} ) );

		// Connection
		Loader loader	= new BillingServiceBinder( serviceIntent );
		try
		{
			// Runs the BillingServiceBinder loader in mode 1; any failure clears billingService, a
			// BillingException is rethrown as is and anything else is wrapped with its message.
			loader.setMode( 1 );
			loader.execute();
		}
		catch( Exception e )
		{
			billingService	= null;
			if( e instanceof BillingException )
				throw (BillingException)e;
			throw new BillingException( e.getMessage() );
		}
	}

	/**
	 * Uses billingService directly, so the service must already be bound; an empty or null
	 * identifier list returns with detailsList unchanged.
	 */
	final synchronized static void fetchSkuDetails( ArrayList<String> skuIds, String itemType, List<String> detailsList )
		throws BillingException
	{
		if( skuIds == null || skuIds.size() == 0 )
			return;
		Bundle querySku		= new Bundle( );
		querySku.putStringArrayList( SKU_ID_LIST_KEY, skuIds );

		// Extraction des détails depuis le service
		Bundle skuDetails;
		try
		{
			skuDetails	= billingService.getSkuDetails( API_VERSION, ApplicationManager.getInstance().getPackageName(), itemType, querySku);
		}
		catch( Exception e )
		{
			throw new BillingException(MessageFormatter.format( STRINGS[9], new String[] {} ), e.getMessage() );
		}

		// Récupération de l'information
		if( !skuDetails.containsKey( DETAILS_LIST ) )
		{
			int responseCode = getResponseCode( skuDetails );
			if( responseCode != RESULT_OK)
				throw new BillingException( MessageFormatter.format( STRINGS[15], new String[] {} ), getErrorCode( responseCode ));
			else
				throw new BillingException( MessageFormatter.format( STRINGS[15], new String[] {} ), 690017 );
		}
		ArrayList<String> skuDetailsList = skuDetails.getStringArrayList( DETAILS_LIST );
		// Results are appended, so entries already in detailsList are kept.
		detailsList.addAll( skuDetailsList );
	}

	/**
	 * Lists purchases of the item type nameId as text, one record per purchase, paging through the
	 * service with continuation tokens; billingService must already be bound.
	 */
	final synchronized static String loadPurchases( int flags, String nameId ) throws BillingException
	{
		String continuationToken	= null;
		StringBuilder builder		= new StringBuilder();
		do
		{
			// Chargement des données
			Bundle ownedItems;
			try
			{
				ownedItems	= billingService.getPurchases( API_VERSION, ApplicationManager.getInstance().getPackageName(), nameId, continuationToken );
			}
			catch( RemoteException e )
			{
				throw new BillingException( MessageFormatter.format( STRINGS[9], new String[] {} ), e.getMessage() );
			}

			// Each page is checked on its own; a bad code on any page aborts the whole listing,
			// including pages already read.
			int errorCode	= getResponseCode( ownedItems );
			if( errorCode != RESULT_OK )
				throw new BillingException( MessageFormatter.format( STRINGS[10], new String[] {} ), getErrorCode( errorCode ));

			// Both the data list and the signature list must be present; they are matched by
			// position.
			if( ( ownedItems.containsKey( PURCHASE_ITEM_LIST ) == false ) || ( ownedItems.containsKey( PURCHASE_SIGNATURE_LIST ) == false ) )
				throw new BillingException( MessageFormatter.format( STRINGS[10], new String[] {} ), 690017 );
			ArrayList<String> dataList		= ownedItems.getStringArrayList( PURCHASE_ITEM_LIST );
			ArrayList<String> signatureList	= ownedItems.getStringArrayList( PURCHASE_SIGNATURE_LIST );
			// Vérification des signatures
			int current	= 0;
			for (String curPurchData : dataList) {
				boolean validsign;
				try {
					validsign = verifySignature(DataConversions.encodeString(
							curPurchData, ENCRYPTION_KEY),
							StringUtils.decodeBase64(DataConversions.encodeString(signatureList
									.get(current), ENCRYPTION_KEY)));
				} catch (Exception e) {
					DebugChecks.logError(STRINGS[4], e);
					validsign = false;
				}
				// Vérifie si la signature correspond aux données.
				if (!validsign) {
					//Signature invalide pour la donnée achetée
					throw new BillingException(MessageFormatter.format(
							STRINGS[10], new String[] {}),
							690018);
				}
				if (current > 0)
					builder.append(STRINGS[5]);
				// Prépare les données pour passer en argument
				try {
					// The first column is always the STRINGS[8] field; missing fields come out
					// empty, 0 or false because opt getters are used.
					JSONObject jo = new JSONObject(curPurchData);
					builder.append(jo
							.optString(STRINGS[8]));

					if ((flags & FLAG_DESCRIPTION) == FLAG_DESCRIPTION) {
						builder.append("\t");
						builder.append(jo
								.optString(STRINGS[12]));
					}

					if ((flags & FLAG_PURCHASE_TIME) == FLAG_PURCHASE_TIME) {
						// The purchase time is read as milliseconds and formatted as a date-time;
						// a missing value gives the epoch.
						long purchaseTime = jo.optLong(STRINGS[7]);
						builder.append("\t");
						builder.append(DataConversions
								.formatDateTime(new Date(purchaseTime)));
					}

					if ((flags & FLAG_EXTRA) == FLAG_EXTRA) {
						builder.append("\t");
						builder.append(jo

								.optString(STRINGS[3]));
					}

					if ((flags & FLAG_BOOLEAN) == FLAG_BOOLEAN) {
						builder.append("\t");
						builder.append(jo
								.optBoolean(STRINGS[6]) ? 1 : 0);
					}
					if ((flags & 0x16) == 22) {
						builder.append("\t");
						builder.append("");
					}
				} catch (JSONException e) {
					// A purchase entry that is not valid JSON aborts the listing with 690017.
					throw new BillingException(MessageFormatter.format(
							STRINGS[10], new String[] {}),
							690017);
				}
				++current;
			}
			// Paging stops when the page carries no token or an empty one.
			continuationToken = ownedItems
					.getString(STRINGS[11]);
		} while ( !StringUtils.isEmpty( continuationToken ));
		return builder.toString();
	}


	/**
	 * Consumes one purchase by its token; an empty hash fails with 690024 before any binding, and
	 * a non-zero service code is mapped by getErrorCode.
	 */
	final synchronized static void consumePurchase(String productId, String hash)
			throws BillingException {
		if (StringUtils.isEmpty(hash)) {
			throw new BillingException(MessageFormatter.format(
					STRINGS[29], new String[0]),
					 690024);
		}
		bindService();
		try {
			int errCode = billingService.consumePurchase(
					API_VERSION, ApplicationManager.getInstance()
							.getPackageName(), hash);
			if (errCode != 0) {
				throw new BillingException(MessageFormatter.format(
						STRINGS[29],
						new String[0]), getErrorCode(errCode));
			}
		} catch (RemoteException e) {
			throw new BillingException((MessageFormatter.format(
					STRINGS[9], new String[0])),
					e.getMessage());
		} finally {
			// Unbinds whether consumption succeeded, failed or threw.
			unbindService2();
		}
	}


	/**
	 * Works on the array in place: each char is XORed with a char of a five-character literal
	 * picked by index modulo 5, and the result is interned.
	 */
	private static String decryptChars(char[] chars) 
	{

		int len = chars.length;

		for (int i = 0; i < len; i++)
			chars[i] ^= "Fp eI".charAt(i % 5);

		return new String(chars).intern();
	}

	/**
	 * Returns the characters of s; a one-character string first gets an extra XOR with 0x49.
	 */
	private static char[] toXorChars(String s) 
	{
		char[] chars = s.toCharArray();
		if (chars.length == 1)
		{ 
			chars[0] ^= 0x49;
		}
		return chars;
	}
	
}
