/*
 * Holds the SDK's process-wide settings in one shared, mutable instance created at class load;
 * Fox.init fills the context, app id and key, version name and event server URL, and other code
 * reads them through getInstance.
 */
package co.dalrizo.common.setting;

import android.content.Context;

/**
 * SDKの設定（Fox.initで設定される）
 * 
 */
public final class SdkSetting
{
  private static final SdkSetting instance = new SdkSetting();

  public Context   applicationContext;

  public FoxConfig foxConfig;

  public String    appVersionName;

  public String    extraParam;

  /**
   * イベントサーバーのURL（マニフェストのメタデータ co.dalrizo.fox.EVENT_SERVER_URL）
   */
  public String    eventServerUrl;

  public static SdkSetting getInstance()
  {
    return instance;
  }

  /**
   * アプリIDとアプリキー
   */
  public static final class FoxConfig
  {
    private final String appId;

    private final String appKey;

    /**
     * An immutable pair; both values are fixed at construction.
     */
    public FoxConfig(final String appId, final String appKey)
    {
      this.appId = appId;
      this.appKey = appKey;
    }

    public String getAppId()
    {
      return appId;
    }

    public String getAppKey()
    {
      return appKey;
    }
  }
}
