/*
 * Initialises the SDK and exposes a stored conversion flag. init keeps the application context in
 * FoxCore and fills the SdkSetting singleton; isConversionCompleted reads the flag from the
 * co.dalrizo.fox preferences. Code that calls FoxCore.getContext(), such as EventQueue and
 * IdentifierInfo, needs init to have run first.
 */
package co.dalrizo.fox;

import android.content.Context;
import android.content.pm.PackageManager;

import co.dalrizo.common.setting.SdkSetting;

/**
 * SDKの入口
 * 
 */
public final class Fox
{
  /**
   * アプリの設定ファイル
   */
  static final String PREFERENCES = "co.dalrizo.fox";

  /**
   * SDKの初期化（アプリ起動時に一度だけ呼ぶ）
   * 
   * @param context コンテキスト
   * @param appId アプリID
   * @param appKey アプリキー
   */
  public static void init(final Context context, final String appId, final String appKey)
  {
    final Context applicationContext = context.getApplicationContext();
    // The application context is kept rather than the one passed in, so the static reference does
    // not hold an activity alive.
    FoxCore.context = applicationContext;

    final SdkSetting setting = SdkSetting.getInstance();
    setting.applicationContext = applicationContext;
    setting.foxConfig = new SdkSetting.FoxConfig(appId, appKey);
    // The version name is assigned before the meta-data lookup, so if meta-data is missing
    // (metaData null) the version stays set and only eventServerUrl remains null; the exception is
    // printed, not thrown.
    try {
      final PackageManager pm = applicationContext.getPackageManager();
      setting.appVersionName = pm.getPackageInfo(applicationContext.getPackageName(), 0).versionName;
      setting.eventServerUrl = pm.getApplicationInfo(applicationContext.getPackageName(), PackageManager.GET_META_DATA)
          .metaData.getString("co.dalrizo.fox.EVENT_SERVER_URL");
    } catch (final Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * コンバージョン完了済みか（アプリに保存されたフラグ、既定はfalse）
   * 
   * @return 完了済みならtrue
   */
  public static boolean isConversionCompleted()
  {
    final Context context = FoxCore.getContext();
    // Returns false before init, when there is no context.
    return context != null && context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getBoolean("conversion_completed", false);
  }
}
