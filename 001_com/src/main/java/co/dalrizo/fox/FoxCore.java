/*
 * Holds the application context set by Fox.init; getContext returns null until then.
 */
package co.dalrizo.fox;

import android.content.Context;

/**
 * SDKのコア（初期化時のアプリコンテキストを保持）
 * 
 */
public final class FoxCore
{
  static Context context;

  public static Context getContext()
  {
    return context;
  }
}
