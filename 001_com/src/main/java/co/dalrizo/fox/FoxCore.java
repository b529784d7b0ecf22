package co.dalrizo.fox;

import android.content.Context;

/**
 * SDKのコア（初期化時のアプリコンテキストを保持）
 * 
 */
public final class FoxCore
{
  private static final FoxCore instance = new FoxCore();

  static Context context;

  public static FoxCore getInstance()
  {
    return instance;
  }

  public static Context getContext()
  {
    return context;
  }
}
