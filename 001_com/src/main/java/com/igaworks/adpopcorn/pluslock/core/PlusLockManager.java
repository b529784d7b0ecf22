/*
 * Manages the lock screen's activation state and its stored settings for the host app. Activation
 * starts in requestActivationWithPermission, which checks two permissions and may ask for them
 * before it calls requestActivation. The server reply to request type 0 sets the stored activation
 * flag and package name, and it is handed to the callback held in the resultCallback field.
 * onRequestPermissionResult uses that same field when the host passes on the system permission
 * result. Most typed save/load helpers go through LocalStorage and first run migrateLegacyData,
 * which copies values once from an older preferences file; the campaign, in-house push and
 * custom-int helpers read and write SharedPreferences files directly.
 */
package com.igaworks.adpopcorn.pluslock.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;

import com.igaworks.adpopcorn.pluslock.IgawPlusLockService;
import com.igaworks.adpopcorn.pluslock.storage.LocalStorage;
import com.igaworks.adpopcorn.pluslock.parser.ResultParser;
import com.igaworks.adpopcorn.pluslock.dialog.DialogUtils;
import com.igaworks.adpopcorn.pluslock.dialog.ConfirmDialog;
import com.igaworks.adpopcorn.pluslock.favorites.RewardCallbackHolder;
import com.igaworks.adpopcorn.pluslock.favorites.Strings;
import com.igaworks.adpopcorn.pluslock.image.DeviceInfo;
import com.igaworks.adpopcorn.pluslock.image.LockScreenConfig;
import com.igaworks.adpopcorn.pluslock.image.PlusLockLogger;
import com.igaworks.adpopcorn.pluslock.model.ResultModel;
import com.igaworks.adpopcorn.pluslock.net.IPlusLockResultCallback;
import com.igaworks.adpopcorn.pluslock.net.IPlusLockRewardHistoryCallback;
import com.igaworks.adpopcorn.pluslock.net.IPlusLockRewardInfoCallback;
import com.igaworks.adpopcorn.pluslock.net.NetworkClient;
import com.igaworks.adpopcorn.pluslock.net.ResponseCallback;
import com.igaworks.impl.CommonFrameworkFactory;
import com.igaworks.impl.CommonFrameworkImpl;

import java.util.HashMap;
import java.util.Map;

public class PlusLockManager {
	/**
	 * The one shared instance, created on first use; it holds the callbacks, the open permission
	 * dialog and the migration flag for the whole process.
	 */
	private static PlusLockManager instance;
	
	/**
	 * The settings-explanation dialog that is showing now, if any; a new request dismisses it
	 * before building another, and both buttons dismiss it.
	 */
	ConfirmDialog permissionDialog;
							
	/**
	 * The context argument is not used here. The first call creates the instance and every later
	 * call returns that same object.
	 */
	public static PlusLockManager getInstance(Context context) {
		if (instance == null) {
			instance = new PlusLockManager();
		}
		return instance;
	}
	
	private CommonFrameworkImpl commonFramework;
	
			
	private IPlusLockRewardInfoCallback rewardInfoCallback;

	/**
	 * Each activation request overwrites this field. Server replies read it when they arrive, so a
	 * reply goes to the callback registered most recently, not necessarily to the one passed with
	 * that request.
	 */
	IPlusLockResultCallback resultCallback;
	
	/**
	 * Set once migration has been checked or done in this process, so later calls to
	 * migrateLegacyData return at once without reading storage again.
	 */
	private boolean migrated = false;
	
			
	public  void doNothing(final Context context) {};
	
	public void sendActionBroadcast(final Context context)
	{
		Intent intent = new Intent(IntentActions.BROADCAST_ACTION);
		context.sendBroadcast(intent);
	}
	
			
	/**
	 * Resets activation and wipes the cached lock screen data. Most keys go through LocalStorage,
	 * but the all-info model is written with saveCampaignData into the older preferences file. The
	 * in-house push file is cleared last. If any step throws, the method stops quietly and later
	 * keys keep their old values.
	 */
	public void logout(final Context context)
	{
		try 
		{

			PlusLockLogger.log(context, "PlusLockSDK", "logout", Log.DEBUG);

			this.saveBooleanData(context, "activate_lockcreen", false);
			this.saveStringData(context, "activate_package_name", "");
			
			this.saveCampaignData(context, "pluslock_all_info_model", "");
			this.saveStringData(context, "pluslock_non_reward_info_model", "");
			this.saveStringData(context, "pluslock_config_gauge", "");
		
			this.saveStringData(context, "pluslock_impression_contents_key_list", "");
			
			this.saveStringData(context, "pluslock_cph", "");
			this.saveStringData(context, "pluslock_rpl", "");
			this.saveStringData(context, "pluslock_current_cph", "");
			
			this.saveStringData(context, "pluslock_adid", "");
			
			this.saveLongData(context, "pluslock_validate_time_millis", 0);
			// The UX type is reset to 3, not to 0 like the validation time.
			this.saveLongData(context, "pluslock_lockscreen_ux_type", 3L);
			
			this.clearInHousePushData(context);
		}
		catch (Exception e) 
		{
			 
		   
		}
	}
	
			
	/**
	 * Writes one entry to the in-house push file. On API 11 and later, MODE_MULTI_PROCESS makes
	 * getSharedPreferences in another process reload the file from disk. commit writes it before
	 * the method returns.
	 */
	public void saveInHousePushData(final Context context, final String szKey, final String szValue)
	{
		try 
		{
			SharedPreferences pref = null;
			
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				pref = context.getSharedPreferences("pluslock_impress_inhouse_push_key", Context.MODE_MULTI_PROCESS);
			else
				pref = context.getSharedPreferences("pluslock_impress_inhouse_push_key", Context.MODE_PRIVATE);
			
			SharedPreferences.Editor ed = pref.edit();
			ed.putString(szKey, szValue);
			ed.commit();
			
			PlusLockLogger.log(context, "PlusLockSDK", "saveInHousePushData : key : " + szKey + ", value : " + szValue, Log.DEBUG);
			
		} 
		catch (Exception e) 
		{
			 
		   
		}
	}
	
	
	/**
	 * A null context returns the default unchanged. This method has no try block, so a storage
	 * error reaches the caller.
	 */
	public String loadInHousePushData(final Context context, final String szKey, final String szDefValue)
	{
		String szValue = szDefValue;
		
		if (context != null) 
		{
			SharedPreferences pref = null;
			
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				pref = context.getSharedPreferences("pluslock_impress_inhouse_push_key", Context.MODE_MULTI_PROCESS);
			else
				pref = context.getSharedPreferences("pluslock_impress_inhouse_push_key", Context.MODE_PRIVATE);
			
			szValue = pref.getString(szKey, szDefValue);
			
			PlusLockLogger.log(context, "PlusLockSDK", "loadInHousePushData : key : " + szKey + ", value : " + szValue, Log.DEBUG);
		}
		return szValue;
	}
	
	/**
	 * Removes every entry in the in-house push file, not just the entries this class wrote.
	 */
	public void clearInHousePushData(final Context context) 
	{
		try 
		{	
			SharedPreferences pref = null;
			
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				pref = context.getSharedPreferences("pluslock_impress_inhouse_push_key", Context.MODE_MULTI_PROCESS);
			else
				pref = context.getSharedPreferences("pluslock_impress_inhouse_push_key", Context.MODE_PRIVATE);
			
			
			SharedPreferences.Editor ed = pref.edit();
			ed.clear();
			ed.commit();
			
			PlusLockLogger.log(context, "PlusLockSDK", "clearInHousePushData", Log.DEBUG);
		} 
		catch (Exception e) 
		{
				   
		}
	}
						
	
	/**
	 * Returns true only when the stored flag is set and the stored package name equals the running
	 * app's package. For example, flag true with "com.a" stored, read from package "com.b", gives
	 * false.
	 */
	public boolean isActivated(final Context context)
	{
		boolean isActivated = false;
		boolean is_activate; 
		
		is_activate = loadBooleanData(context, "activate_lockcreen", false);
		
		// These lines write to Log directly, not through PlusLockLogger like the rest of the
		// class.
		Log.d("PlusLockSDK", "is_activate : " + is_activate);
		
		if(is_activate)
		{
			String servicePackageName = loadStringData(context, "activate_package_name", "");
			
			Log.d("PlusLockSDK", "servicePackageName : " + servicePackageName);
			Log.d("PlusLockSDK", "context.getPackageName() : " + context.getPackageName());
			
			if(servicePackageName.equals(context.getPackageName()))
				isActivated = true;
		}
		else
			isActivated = is_activate;
		
		return isActivated;
	}
	
			
	/**
	 * Clears activation locally only; unlike requestActivation(false), it sends nothing to the
	 * server and calls no callback.
	 */
	public void clearActivation(final Context context) {
		saveBooleanData(context, "activate_lockcreen", false);
		saveStringData(context, "activate_package_name", "");
	}
	
	/**
	 * Deactivation skips the permission check. Activation goes straight to requestActivation only
	 * when both permissions are already granted. Below API 23 with a permission missing, nothing
	 * happens and the callback is never called. An exception, such as a context that is not an
	 * Activity failing the cast, is swallowed.
	 */
	public void requestActivationWithPermission(final Context context, final boolean bActivate, IPlusLockResultCallback resultCallback) {
		try 
		{
			
			this.resultCallback =resultCallback;
			
			if(bActivate) 
			{
				boolean hasGetAccountsPermission = checkPermission2(context, "android.permission.GET_ACCOUNTS");
				boolean hasWritePermission = checkPermission2(context, "android.permission.WRITE_EXTERNAL_STORAGE");
				
				if(hasGetAccountsPermission && hasWritePermission) {
					requestActivation(context, bActivate, resultCallback);
				} else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					final LockScreenConfig lockScreenConfig = LockScreenConfig.getInstance(context);
					if(permissionDialog != null) {
						permissionDialog.dismiss();
						permissionDialog = null;
					}
					
					// The system permission prompt is shown only once; afterwards the user is pointed to the app settings.
					boolean showPermissionDesc = getInstance(context).loadBooleanData(context, "pluslock_show_permission_desc_popup", false);
					if(showPermissionDesc == false) 
					{
						getInstance(context).saveBooleanData(context, "pluslock_show_permission_desc_popup", true);
						
						// The answer arrives in the host Activity and must be passed to
						// onRequestPermissionResult, which then sends the activation request
						// itself; request code 0 is not checked there.
						String[] permissions = new String[] { "android.permission.GET_ACCOUNTS", "android.permission.WRITE_EXTERNAL_STORAGE" };
						((Activity)context).requestPermissions(permissions, 0);
					}
					else
					{
						// Shown on every later attempt while a permission is still missing.
						// Neither button reports to resultCallback, so cancelling leaves the
						// caller without a result.
						permissionDialog = new ConfirmDialog(context, 0.7f, true, DialogUtils.getDialogTheme(context), true, 
								lockScreenConfig.dialogTitle,
								lockScreenConfig.permissionDescription, 
								lockScreenConfig.settingsButtonText, 
								new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// If dismissing the dialog throws, the click ends here and
										// the settings screen is not opened.
										try {
											if(permissionDialog != null)
												permissionDialog.dismiss();
										} catch(Exception e) {
											return;
										}
										
										try {
											// Opens this app's details page in system settings.
											// FLAG_ACTIVITY_NEW_TASK lets the start succeed even
											// when the context is not an Activity.
											Intent intent=new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
											intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											context.startActivity(intent);
										} catch (ActivityNotFoundException e) {
											// When no activity handles the settings intent, a help
											// page is opened in a viewer instead; a failure there
											// is ignored.
											try {
												Intent intent=new Intent(Intent.ACTION_VIEW); 
												intent.setData(Uri.parse("http://help.example/faq.html"));
												context.startActivity(intent);
											} catch(Exception es1) {}
										} catch(Exception e) {
											// Any other failure to open settings falls back to the
											// same help page.
											try {
												Intent intent=new Intent(Intent.ACTION_VIEW); 
												intent.setData(Uri.parse("http://help.example/faq.html"));
												context.startActivity(intent);
											} catch(Exception es2) {}
										}
									}
								}, 
								lockScreenConfig.cancelButtonText, 
								new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										if(permissionDialog != null)
											permissionDialog.dismiss();
									}
								}, false);
						permissionDialog.show();
					}
				}
				
				
			} 
			else 
			{
				requestActivation(context, bActivate, resultCallback);
			}
			
			
		} 
		catch (Exception e) 
		{
			 
		   
		}
	}

	
			
	/**
	 * Sends the device identity and account fields with the requested state. Activation waits for
	 * the server; deactivation clears local state at once and reports success before its request
	 * is even sent.
	 */
	public void requestActivation(final Context context, final boolean bActivate, final IPlusLockResultCallback resultCallback)
	{
		this.resultCallback = resultCallback;
		
		NetworkClient client = new NetworkClient(context);
		DeviceInfo mDeviceInfo = new DeviceInfo(context);
		Map<String, String> params = new HashMap<String, String>();
		
		params.put("media_key", mDeviceInfo.getMediaKey(context));
		params.put("google_ad_id", mDeviceInfo.getGoogleAdId(context));
		params.put("usn", mDeviceInfo.getUsn(context));
		params.put("is_activate", String.valueOf(bActivate));
		params.put("use_acnt", "true");
		
		params.put("acnt", mDeviceInfo.getAccount(context));
		params.put("has_one_store", String.valueOf(mDeviceInfo.hasOneStore(context)));
		params.put("one_store_acnt", mDeviceInfo.getOneStoreAccount(context));
		
		if(bActivate) {
			client.request(0, params, true, 
					new ResponseCallback() {
						public void onResponse(int responseCode, String responseDataString, long responseTimeMillis) {
							try 
							{
								// A non-zero response code skips everything, so the callback is
								// not called at all in that case.
								if(responseCode == 0) {
									ResultModel resultModel = ResultParser.parseResult(responseDataString);	
									
									// The test-mode flag is stored whenever the reply parses, even
									// when the result is a failure.
									if(resultModel != null)
										PlusLockManager.this.saveBooleanData(context, "pluslock_test_mode", resultModel.isTest());
									
									if(resultModel != null && resultModel.isResult()) 
									{
										PlusLockManager.this.saveBooleanData(context, "activate_lockcreen", bActivate);
										
										if(bActivate)
											PlusLockManager.this.saveStringData(context, "activate_package_name", context.getPackageName());
										else
											PlusLockManager.this.saveStringData(context, "activate_package_name", "");
										
									}
									
									// Called even when parsing returned null, so the callback must
									// accept a null model.
									if(PlusLockManager.this.resultCallback != null) 
									{
										PlusLockManager.this.resultCallback.onResult(resultModel);
									}
								}
							}
							catch (Exception e) 
							{  e.printStackTrace();
							}
						}
					});
		} else {
			// Local state changes and success is reported before the server is told; the server
			// reply is not read, since no callback is passed.
			saveBooleanData(context, "activate_lockcreen", bActivate);
			
			PlusLockManager.this.saveStringData(context, "activate_package_name", "");
			
			ResultModel resultModel = new ResultModel();
			resultModel.setResult(true);
			
			if(PlusLockManager.this.resultCallback != null) 
			{
				PlusLockManager.this.resultCallback.onResult(resultModel);
			}
			
			client.request(0, params, false, null);
		}
		
		
	}
	
	
	/**
	 * Stored both here and in the static holder so that code reaching it through
	 * RewardCallbackHolder gets the same callback; notifyChanged uses only this instance's copy.
	 */
	public void setRewardInfoCallback(final Context context, final IPlusLockRewardInfoCallback rewardInfoCallback)
	{
		this.rewardInfoCallback = rewardInfoCallback;
		RewardCallbackHolder.rewardInfoCallback = rewardInfoCallback;
	}
	
	public Strings getStrings(final Context context)
	{
		// Builds a new Strings object on each call; nothing is cached.
		return new Strings(context);
	}
	
			
	/**
	 * Does nothing until setRewardInfoCallback has been called; an exception thrown by the
	 * callback is swallowed.
	 */
	public void notifyChanged()
	{
		try
		{
			if(rewardInfoCallback != null)
			{
				 
				rewardInfoCallback.OnChanged();
			}

		}
		catch(Exception ex) {}
		
	}
	
	
	public void clearListData(final Context context, final String szKey) 
	{
		try
		{
			// Stores an empty string instead of removing the key, and saveListData then treats the
			// list as empty.
			LocalStorage.putString(context, szKey, "");
			 
			PlusLockLogger.log(context, "PlusLockSDK", "clearListData : key : " + szKey, Log.DEBUG);
		}
		catch(Exception ex)
		{
		}
	}
	
	/**
	 * Keeps a "/"-separated list under the key. The duplicate check is isExistData's whole-entry
	 * match. With "abc/de" stored, saving "bc" adds it. A value that itself contains "/" is later
	 * read back as several entries.
	 */
	public void saveListData(final Context context, final String szKey, final String szValue)
	{
		try
		{
			String szSavedlistData;
			
			szSavedlistData = LocalStorage.getString(context, szKey, "");
			
			// An empty list takes the value as its first entry, with no separator and no duplicate
			// check.
			if(szSavedlistData != null && szSavedlistData.length() > 0)
			{
				// isExistData reads storage again and compares without regard to case, so "ABC"
				// already stored blocks "abc".
				if(!isExistData(context, szKey, szValue))
				{
					szSavedlistData = szSavedlistData + "/" + szValue;
					LocalStorage.putString(context, szKey, szSavedlistData);
				}
				
			}
			else
			{
				szSavedlistData = szValue;
				LocalStorage.putString(context, szKey, szValue);
			}
			
			PlusLockLogger.log(context, "PlusLockSDK", "saveListData : key : " + szKey + ", savedListData : " + szSavedlistData, Log.DEBUG);
		}
		catch(Exception ex)
		{
			 
		   
		}
	}
	
	
	/**
	 * Splits the stored list on "/" and compares each entry to the value, ignoring case. For
	 * example, with "a/B/c" stored, "b" gives true. An empty or missing list, a null value, or any
	 * exception gives false.
	 */
	public boolean isExistData(final Context context, final String szKey, final String szValue)
	{
		boolean bIsExist = false;
				
		try
		{
			String szSavedlistData;
			String[] arData;
			
			szSavedlistData = LocalStorage.getString(context, szKey, "");
			
			if(szSavedlistData != null && szSavedlistData.length() > 0)
			{
				PlusLockLogger.log(context, "PlusLockSDK", "isExistData : savedListData : " + szSavedlistData, Log.DEBUG);
				
				arData = szSavedlistData.split("/");
				
				for (int i = 0; i < arData.length; i++) 
				{
					if(arData[i].equalsIgnoreCase(szValue))
					{
						bIsExist = true;
						break;
					}
				}
			}
			
			
		}
		catch(Exception ex)
		{
			 
		}
		
		return bIsExist;
	}
	
	
	/**
	 * Copies settings once from the older preferences file into LocalStorage. The persisted flag
	 * means this happens once per install, and the field means storage is checked once per
	 * process.
	 */
	public void migrateLegacyData(final Context context)
	{
		try
		{  
			
			
			
			if(!migrated)
			{
				 
				
				migrated = LocalStorage.getBoolean(context, "pluslock_sp_migration", false);
				
				
				if(!migrated)
				{
					
					// migration 시작..
					PlusLockLogger.log(context, "PlusLockSDK", "migrationData...", Log.DEBUG);
					
					// Both flags are set before any copying. The save helpers used below call this
					// method again, and with the flag already true those calls return at once
					// instead of recursing.
					migrated = true;
			
					LocalStorage.putBoolean(context, "pluslock_sp_migration", true);
					
					SharedPreferences customSP = null;
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
						customSP = context.getSharedPreferences("com.igaworks.adpopcorn.pluslock", Context.MODE_MULTI_PROCESS);
					else
						customSP = context.getSharedPreferences("com.igaworks.adpopcorn.pluslock", Context.MODE_PRIVATE);
					
					// Only values that differ from the defaults are copied (activation true,
					// non-empty strings, auto play off). This keeps defaults from overwriting
					// LocalStorage.
					boolean bValue_IsActivate = customSP.getBoolean("activate_lockcreen", false);
					if(bValue_IsActivate)
						this.saveBooleanData(context, "activate_lockcreen", bValue_IsActivate);
					
					String szValue_ActivatePackageName = customSP.getString("activate_package_name", "");
					if(szValue_ActivatePackageName != null && szValue_ActivatePackageName.length() > 0)
						this.saveStringData(context, "activate_package_name", szValue_ActivatePackageName);
					
					String szValue_Adid = customSP.getString("pluslock_adid", "");
					if(szValue_Adid != null && szValue_Adid.length() > 0)
						this.saveStringData(context, "pluslock_adid", szValue_Adid);
					
					String szValue_FavoriteAppInfoList = customSP.getString("pluslock_favorite_app_info_list", "");
					if(szValue_FavoriteAppInfoList != null && szValue_FavoriteAppInfoList.length() > 0)
						this.saveStringData(context, "pluslock_favorite_app_info_list", szValue_FavoriteAppInfoList);
					
					boolean bValue_AutoPlayOnOff = customSP.getBoolean("pluslock_auto_play_onoff", true);
					if(!bValue_AutoPlayOnOff) 
						this.saveBooleanData(context, "pluslock_auto_play_onoff", bValue_AutoPlayOnOff);
					
					// The auto-download option is copied every time, including when it is 0.
					long nValue_AutoDownloadOnOff = customSP.getLong("pluslock_auto_download_options", 0L);
					this.saveLongData(context, "pluslock_auto_download_options", nValue_AutoDownloadOnOff);
					
					String szValue_ConfigGauge = customSP.getString("pluslock_config_gauge", "");
					if(szValue_ConfigGauge != null && szValue_ConfigGauge.length() > 0)
						this.saveStringData(context, "pluslock_config_gauge", szValue_ConfigGauge);
					
					
					 
				}
			}
		}
		catch(Exception ex)
		{
			// After an error the migration is still marked done, so it is never retried and values
			// copied before the error are kept.
			LocalStorage.putBoolean(context, "pluslock_sp_migration", true);
			migrated = true;
			
			 
		   
		}
	}
	
	/**
	 * Every typed save and load helper below runs migrateLegacyData first, so values from the
	 * older file are in place before any key is read or written.
	 */
	public void saveLongData(final Context context, final String szKey, final long nValue) 
	{
		try 
		{
			migrateLegacyData(context);
						
			LocalStorage.putLong(context, szKey, nValue);
			
			PlusLockLogger.log(context, "PlusLockSDK", "saveLongData : key : " + szKey + ", value : " + nValue, Log.DEBUG);
		} 
		catch (Exception e) 
		{
			 
		   
		}
	}
	
	/**
	 * A null context or any exception returns the default.
	 */
	public long loadLongData(final Context context, final String szKey, final long nDefValue) 
	{
		long retValue = nDefValue;
		
		if (context != null) 
		{
			try 
			{
				migrateLegacyData(context);
				
				retValue = LocalStorage.getLong(context, szKey, nDefValue);
				
				PlusLockLogger.log(context, "PlusLockSDK", "loadLongData : key : " + szKey + ", value : " + retValue, Log.DEBUG);
			} catch (Exception e) {}
		}
		return retValue;
	}
	
	/**
	 * A null value is passed to LocalStorage as is; any exception is swallowed.
	 */
	public void saveStringData(final Context context, final String szKey, final String szValue) 
	{
		try 
		{
			migrateLegacyData(context);
						
			LocalStorage.putString(context, szKey, szValue);
			
			PlusLockLogger.log(context, "PlusLockSDK", "saveStringData : key : " + szKey + ", value : " + szValue, Log.DEBUG);
		} 
		catch (Exception e) 
		{
			 
		   
		}
	}
	
	/**
	 * A null context or any exception returns the default.
	 */
	public String loadStringData(final Context context, final String szKey, final String szDefValue) 
	{
		String retValue = szDefValue;
		
		if (context != null) 
		{
			try 
			{
				migrateLegacyData(context);
				
				retValue = LocalStorage.getString(context, szKey, szDefValue);
				
				PlusLockLogger.log(context, "PlusLockSDK", "loadStringData : key : " + szKey + ", value : " + retValue, Log.DEBUG);
			} catch (Exception e) {}
		}
		return retValue;
	}
	
	
	public void saveBooleanData(final Context context, final String szKey, final boolean bValue) 
	{
		try 
		{
			migrateLegacyData(context);
						
			LocalStorage.putBoolean(context, szKey, bValue);
			
			PlusLockLogger.log(context, "PlusLockSDK", "saveBooleanData : key : " + szKey + ", value : " + bValue, Log.DEBUG);
		} 
		catch (Exception e) 
		{
			 
		   
		}
	}
	
	/**
	 * A null context or any exception returns the default.
	 */
	public boolean loadBooleanData(final Context context, final String szKey, final boolean bDefValue) 
	{
		boolean retValue = bDefValue;
		
		if (context != null) 
		{
			try 
			{
				migrateLegacyData(context);
				
				retValue = LocalStorage.getBoolean(context, szKey, bDefValue);
				
				PlusLockLogger.log(context, "PlusLockSDK", "loadBooleanData : key : " + szKey + ", value : " + retValue, Log.DEBUG);
			} 
			catch (Exception e) 
			{
				 
			   
			}
		}
		return retValue;
	}
	
	
	/**
	 * Writes straight into the same older file that migrateLegacyData reads, bypassing
	 * LocalStorage and migration; loadCampaignData must be used to read these keys back.
	 */
	public void saveCampaignData(final Context context, final String szKey, final String szValue)
	{
		try
		{

			
			SharedPreferences customSP = null;
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				customSP = context.getSharedPreferences("com.igaworks.adpopcorn.pluslock", Context.MODE_MULTI_PROCESS);
			else
				customSP = context.getSharedPreferences("com.igaworks.adpopcorn.pluslock", Context.MODE_PRIVATE);
			
			SharedPreferences.Editor ed = customSP.edit();
			ed.putString(szKey, szValue);
			ed.commit();
			
			PlusLockLogger.log(context, "PlusLockSDK", "saveCampaignData : key : " + szKey + ", value : " + szValue, Log.DEBUG);
		
		}
		catch (Exception e) 
		{
			 
		   
		}
	}
	
	/**
	 * A null context returns the default. There is no try block, so a storage error reaches the
	 * caller.
	 */
	public String loadCampaignData(final Context context, final String szKey, final String szDefValue) 
	{
		String szRetValue = szDefValue;
		
		if (context != null) 
		{
			SharedPreferences customSP = null;
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
				customSP = context.getSharedPreferences("com.igaworks.adpopcorn.pluslock", Context.MODE_MULTI_PROCESS);
			else
				customSP = context.getSharedPreferences("com.igaworks.adpopcorn.pluslock", Context.MODE_PRIVATE);
			
			szRetValue = customSP.getString(szKey, szDefValue);
			
			PlusLockLogger.log(context, "PlusLockSDK", "loadCampaignData : key : " + szKey + ", value : " + szRetValue, Log.DEBUG);
		}
		return szRetValue;
	}
	
	/**
	 * The file is named by the caller and opened with MODE_PRIVATE on every API level, unlike the
	 * multi-process files above.
	 */
	public void saveCustomIntData(final Context context, final String szSpname, final String szKey, final int nValue)
	{
		try
		{
			SharedPreferences customSP = null;
			customSP = context.getSharedPreferences(szSpname, Context.MODE_PRIVATE);
			 
			SharedPreferences.Editor ed = customSP.edit();
			ed.putInt(szKey, nValue);
			ed.commit();
			
			PlusLockLogger.log(context, "PlusLockSDK", "saveCustomIntData : key : " + szKey + ", value : " + nValue, Log.DEBUG);
		
		}
		catch (Exception e) 
		{
			 
		   
		}
	}
	
	/**
	 * A null context returns the default; a storage error, such as a non-int value under the key,
	 * reaches the caller.
	 */
	public int loadCustomIntData(final Context context, final String szSpname, final String szKey, final int nDefValue) 
	{
		int retValue = nDefValue;
		
		if (context != null) 
		{
			SharedPreferences customSP = null;
			customSP = context.getSharedPreferences(szSpname, Context.MODE_PRIVATE);
			retValue = customSP.getInt(szKey, nDefValue);
			
			PlusLockLogger.log(context, "PlusLockSDK", "loadCustomIntData : key : " + szKey + ", value : " + retValue, Log.DEBUG);
		}
		return retValue;
	}
	
	/**
	 * Removes every key in the named file.
	 */
	public void clearCustomData(final Context context, final String szSpname)
	{
		try
		{

			
			SharedPreferences customSP = null;
			customSP = context.getSharedPreferences(szSpname, Context.MODE_PRIVATE);
			
			SharedPreferences.Editor ed = customSP.edit();
			ed.clear();
			ed.commit();
			
			PlusLockLogger.log(context, "PlusLockSDK", "clearCustomData : spName : " + szSpname, Log.DEBUG);
		
		}
		catch (Exception e) 
		{
			 
		   
		}
	}
	
	
	public void startLockScreenService(final Context context)
	{
		PlusLockLogger.log(context, "PlusLockSDK", "startLockScreenService version_ " + PlusLockUpdateLog.SDK_VERSION, Log.VERBOSE);
		// The service component is resolved through the application context; the start itself uses
		// the context that was passed in.
		Intent redirectIntent = new Intent(context.getApplicationContext(), IgawPlusLockService.class);
		context.startService(redirectIntent);
	}
	
	
	
	/**
	 * Sends a custom event keyed by the SDK version. The second part is joined with "_" only when
	 * it is not empty; for example, "open" and "ok" give "open_ok", while "open" and null give
	 * "open". If the factory returns null, nothing is sent and the lookup is tried again on the
	 * next call.
	 */
	public void sendCustomLog(String szParam1, String szParam2)
	{
		try 
		{
			if(commonFramework == null)
				commonFramework = (CommonFrameworkImpl) CommonFrameworkFactory.getCommonFramework();
			
			String szKey = PlusLockUpdateLog.SDK_VERSION;
			String szValue = szParam1;
			
			if(szParam2 != null && szParam2.length() > 0)
			{
				szValue = szValue + "_" + szParam2;
			}
			
			if(commonFramework != null)
				commonFramework.custom("pluslock", szValue, szKey);
		} 
		catch (Exception e) 
		{
			 
		   
		}
	}
	
	
	/**
	 * Sends request type 6. Unlike activation, the response code is not checked: a reply that
	 * parses is turned into a history, and one that does not gives the callback null.
	 */
	public void requestRewardHistory(final Context context, final IPlusLockRewardHistoryCallback rewardHistoryCallback)
	{
		NetworkClient client = new NetworkClient(context);
		DeviceInfo mDeviceInfo = DeviceInfo.getInstance(context);
		Map<String, String> params = new HashMap<String, String>();
		
		params.put("media_key", mDeviceInfo.getMediaKey(context));
		params.put("usn", mDeviceInfo.getUsn(context));
		params.put("google_ad_id", mDeviceInfo.getGoogleAdId(context));
		
		client.request(6, params, true, new ResponseCallback() {
			public void onResponse(int responseCode, String responseDataString, long responseTimeMillis) {
				ResultModel resultModel = ResultParser.parseResult(responseDataString);
				
				if(resultModel != null)
				{
					if(rewardHistoryCallback != null) 
						rewardHistoryCallback.onResult(ResultParser.parseRewardHistory(responseDataString));
				} 
				else 
				{
					if(rewardHistoryCallback != null) 
						rewardHistoryCallback.onResult(null);
				}
			}
		});
		
	}
	
	/**
	 * Returns true only when the package manager reports PERMISSION_GRANTED for this app; any
	 * exception gives false.
	 */
	public boolean checkPermission2(final Context context, final String permissionStr) {
		boolean retBool = false;
		
		try
		{
			int nCheckValue = context.getPackageManager().checkPermission(permissionStr, context.getPackageName());
			
			PlusLockLogger.log(context, "PlusLockSDK", "checkPermission : " + permissionStr, Log.VERBOSE);
			
			if(nCheckValue == PackageManager.PERMISSION_GRANTED) 
			{
				PlusLockLogger.log(context, "PlusLockSDK", "checkPermission : PERMISSION_GRANTED", Log.VERBOSE);
				retBool = true;
			}
			else
				PlusLockLogger.log(context, "PlusLockSDK", "checkPermission : PERMISSION_DENIED", Log.VERBOSE);
		}
		catch (Exception e) {
		}
		
		return retBool;
	}
	
	/**
	 * Must be called by the host with the result of the prompt from
	 * requestActivationWithPermission. Only the two requested permissions are examined, and one
	 * denial fails the whole request. Empty arrays contain no denial, so the activation request is
	 * still sent. Below API 23 nothing happens.
	 */
	public void onRequestPermissionResult(final Context context, int requestCode, String permissions[], int[] grantResults) {
		try
		{
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			{
				boolean is_permission_failed = false;
				
				for(int i = 0; i < permissions.length; i++) {
					if(permissions[i].equals("android.permission.GET_ACCOUNTS") || permissions[i].equals("android.permission.WRITE_EXTERNAL_STORAGE")) {
						PlusLockLogger.log(context, "PlusLockSDK", "onRequestPermissionResult >> " + permissions[i] + " : " + grantResults[i], Log.VERBOSE);
						if(grantResults[i] == PackageManager.PERMISSION_DENIED) {
							is_permission_failed = true;
							break;
						}
					}
				}
				
				if(is_permission_failed == false)
				{
					// Builds the same parameters as requestActivation, with activation fixed to
					// true.
					NetworkClient client = new NetworkClient(context);
					DeviceInfo mDeviceInfo = new DeviceInfo(context);
					Map<String, String> params = new HashMap<String, String>();
					
					params.put("media_key", mDeviceInfo.getMediaKey(context));
					params.put("google_ad_id", mDeviceInfo.getGoogleAdId(context));
					params.put("usn", mDeviceInfo.getUsn(context));
					params.put("is_activate", "true");
					params.put("use_acnt", "true");
					
					params.put("acnt", mDeviceInfo.getAccount(context));
					params.put("has_one_store", String.valueOf(mDeviceInfo.hasOneStore(context)));
					params.put("one_store_acnt", mDeviceInfo.getOneStoreAccount(context));
					
					
					client.request(0, params, true, 
							new ResponseCallback() {
								public void onResponse(int responseCode, String responseDataString, long responseTimeMillis) {
									if(responseCode == 0) {
										try 
										{
											ResultModel resultModel = ResultParser.parseResult(responseDataString);	
											
											if(resultModel != null)
												PlusLockManager.this.saveBooleanData(context, "pluslock_test_mode", resultModel.isTest());
											
											if(resultModel != null && resultModel.isResult()) 
											{
												PlusLockManager.this.saveBooleanData(context, "activate_lockcreen", true);
												
												PlusLockManager.this.saveStringData(context, "activate_package_name", context.getPackageName());
												
											}
											
											if(PlusLockManager.this.resultCallback != null) 
											{
												PlusLockManager.this.resultCallback.onResult(resultModel);
											}
										}
										catch (Exception e) 
										{ 
											e.printStackTrace();
										}
									}
								}
							});
				}
				else
				{
					// A denial is reported through resultCallback with result code -1, and nothing
					// is sent to the server.
					ResultModel resultModel = new ResultModel();
					resultModel.setResult(false);
					resultModel.setResultCode(-1);
					resultModel.setResultMsg("No Permissions");
					
					if(PlusLockManager.this.resultCallback != null) 
						PlusLockManager.this.resultCallback.onResult(resultModel);
				}
					
			}
		}
		catch (Exception e) 
		{	
		   
		}
	}
}
