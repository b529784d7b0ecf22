/*
 * Gives a random UUID per integer kind, created on first request and kept in the co.dalrizo.ids
 * preferences under id_<kind>, so later calls return the same value.
 */
package co.dalrizo.common.ids;

import android.content.Context;
import android.content.SharedPreferences;

import co.dalrizo.fox.FoxCore;

import java.util.UUID;

/**
 * インストールごとに保存される識別子
 * 
 */
public final class IdentifierInfo
{
  public final String id;

  private IdentifierInfo(final String id)
  {
    this.id = id;
  }

  /**
   * @param kind 識別子の種類
   * @return 初回に作られ、以後保存された識別子
   */
  public static synchronized IdentifierInfo get(final int kind)
  {
    // Needs Fox.init to have run: before it FoxCore.getContext() is null and this line throws
    // NullPointerException.
    final SharedPreferences preferences = FoxCore.getContext().getSharedPreferences("co.dalrizo.ids", Context.MODE_PRIVATE);
    final String key = "id_" + kind;
    String id = preferences.getString(key, null);
    if(id == null) {
      id = UUID.randomUUID().toString();
      preferences.edit().putString(key, id).commit();
    }
    return new IdentifierInfo(id);
  }
}
