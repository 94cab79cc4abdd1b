package com.ss.android.local_http_server;

public final class R {
  public static final class string {
    public static final int app_name = 2131230773;
    public static final int hours_ago = 2131230902;
    public static final int just_now = 2131230934;
    public static final int minutes_ago = 2131230961;
  }
}
